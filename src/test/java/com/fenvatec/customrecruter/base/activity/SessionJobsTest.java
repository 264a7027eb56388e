/*
 * Exercises the session under Robolectric: splash routing on a saved user, the login form and its
 * refusals, the remember-account switch, a forced re-login, home tabs and the more panel gated by
 * access flags, back handling, and logout. Session state is checked in three places together:
 * SharedPreferences keys such as sp_token and sp_userinfo, the user held by DataManager's
 * singleton, and private fields of the push and IM client classes read through stubField. USER is
 * a login answer whose access object each test fills in, and startHome seeds preferences and
 * DataManager with it before building HomeActivity. Timed steps run by idling or advancing the
 * main looper, not by real waiting.
 */
package com.fenvatec.customrecruter.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruiter.xqyc.activity.SplashActivity;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.channel.activity.MyChannelActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.notice.activity.NoticeActivity;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;
import com.fenvatec.customrecruter.base.zhiduoduo_people.activity.ZhiduoduoPeopleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import io.rong.imlib.RongIMClient;

/**
 * Start, log in, re-login, the home screen and log out, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * String.format puts the access JSON into %s. For example, format(USER, "{\"zhaopin\":1}")
     * ends in "access":{"zhaopin":1}}, and "{}" gives a user with no access flags.
     */
    private static final String USER = "{\"state\":1,\"token\":\"tk1\",\"userid\":\"7\",\"truename\":\"王店长\",\"rongyun_token\":\"rt7\",\"access\":%s}";

    /**
     * Fresh for each test and shut down after it. The network-error login case shuts it down
     * early.
     */
    private TestServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // ---- start

    @Test
    public void startWithoutUserStartsPushAndOpensLogin() throws Exception {
        // sWorkStarted is static and survives between tests in one JVM. Resetting it first means
        // the later assertion proves this splash started the push work.
        Field started = com.baidu.android.pushservice.PushManager.class.getDeclaredField("sWorkStarted");
        started.setAccessible(true);
        started.set(null, false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // A null target makes stubField read a static field.
        assertEquals("YOUR_PUSH_API_KEY", stubField(com.baidu.android.pushservice.PushManager.class, null, "sApiKey"));
        assertEquals(Boolean.TRUE, stubField(com.baidu.android.pushservice.PushManager.class, null, "sWorkStarted"));
        // The splash routes from work posted on the main looper. Advancing the clock two seconds
        // releases it, and without that no next activity would be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithSavedUserConnectsImAndOpensHome() throws Exception {
        // A saved sp_userinfo is what sends the splash to home instead of login.
        SharedPreferenceUtil.setSharedStringData(context, "sp_userinfo", String.format(USER, "{\"zhaopin\":1}"));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("王店长", DataManager.getInstance().mUser.getName());
        assertTrue(DataManager.getInstance().mUser.getAccess().isZhaopin());
        // The IM client ends up holding the rongyun_token from the saved user.
        assertEquals("rt7", stubField(RongIMClient.class, RongIMClient.getInstance(), "mToken"));
    }

    // ---- log in

    @Test
    public void loginSavesSessionAndOpensHome() throws Exception {
        server.answer("zcommon/login", String.format(USER, "{\"duimingdan\":1}"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login(login, "wang", "secret");
        // Login answers arrive asynchronously, so the test waits for the activity to finish before
        // reading what was stored.
        TestServer.waitFor(() -> login.isFinishing());

        Map<String, String> sent = server.params("zcommon/login");
        assertEquals("wang", sent.get("uname"));
        assertEquals("secret", sent.get("passwd"));
        // Besides the typed account and password, the request carries fixed mendiantype and source
        // values. The device and push ids are only checked for presence.
        assertEquals("2", sent.get("mendiantype"));
        assertEquals("xiaoqi", sent.get("source"));
        assertTrue(sent.containsKey("imei") && sent.containsKey("channel_id") && sent.containsKey("user_id"));
        assertEquals("tk1", SharedPreferenceUtil.getSharedStringData(context, "sp_token"));
        assertEquals("wang", SharedPreferenceUtil.getSharedStringData(context, "sp_account"));
        // Without the remember switch the password is stored empty, unlike in the
        // remembered-account test.
        assertEquals("", SharedPreferenceUtil.getSharedStringData(context, "sp_password"));
        // The answer body is stored verbatim as sp_userinfo, the value a later splash start reads
        // back.
        assertEquals(String.format(USER, "{\"duimingdan\":1}"), SharedPreferenceUtil.getSharedStringData(context, "sp_userinfo"));
        assertEquals("7", DataManager.getInstance().mUser.getUserid());
        assertTrue(DataManager.getInstance().mUser.getAccess().isDuimingdan());
        assertEquals("rt7", stubField(RongIMClient.class, RongIMClient.getInstance(), "mToken"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("action", -1));
    }

    @Test
    public void loginShowsEachRefusal() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login(login, "", "");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login(login, "wang", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.params("zcommon/login"));

        // Each row pairs a server answer with the toast it should give. State 0 shows the server's
        // msg verbatim. For state -2 the test expects 3 tries left after errorNum 2, and the -6
        // message names a limit of five. The null row stops the server, so it must stay last.
        String[][] cases = {
                { "{\"state\":-1}", "账号不存在" },
                { "{\"state\":-2,\"errorNum\":2}", "输入密码错误2次，还剩3次机会" },
                { "{\"state\":-6}", "密码输入错误超过5次，请过1小时后再试" },
                { "{\"state\":0,\"msg\":\"账号已停用\"}", "账号已停用" },
                { null, "网络错误" },
        };
        for (String[] c : cases) {
            if (c[0] != null) {
                server.answer("zcommon/login", c[0]);
            } else {
                server.shutdown();
            }
            // Clearing the toast makes waitFor wait for this round's toast and not match the
            // previous round's.
            ShadowToast.reset();
            login(login, "wang", "bad");
            TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(login.isFinishing());
        // No refusal, and not the network failure either, stores a token or finishes the screen.
        assertEquals("", SharedPreferenceUtil.getSharedStringData(context, "sp_token"));
    }

    @Test
    public void rememberedAccountIsFilledInAtNextStart() throws Exception {
        server.answer("zcommon/login", String.format(USER, "{}"));
        LoginActivity first = Robolectric.setupActivity(LoginActivity.class);
        // The remember flag is written when the switch is tapped, before any login.
        first.findViewById(R.id.login_layout_remeber).performClick();
        assertTrue(SharedPreferenceUtil.getSharedBooleanData(context, "sp_remember_account"));
        login(first, "wang", "secret");
        TestServer.waitFor(() -> first.isFinishing());

        // A second login screen reads the stored flag, account and password, and fills the form
        // from them.
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(next.findViewById(R.id.login_layout_remeber).isSelected());
        assertEquals("wang", ((EditText) next.findViewById(R.id.login_et_account)).getText().toString());
        assertEquals("secret", ((EditText) next.findViewById(R.id.login_et_password)).getText().toString());

        // Tapping the switch again clears the stored flag at once.
        next.findViewById(R.id.login_layout_remeber).performClick();
        assertFalse(SharedPreferenceUtil.getSharedBooleanData(context, "sp_remember_account"));
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }

    // ---- re-login

    @Test
    public void reLoginStateSendsTheUserBackToLogin() throws Exception {
        // A state of -100 on the home index request forces a re-login. Token, saved user,
        // DataManager's user and the IM token are all cleared.
        server.answer("zindex/getIndex", "{\"state\":-100}");
        HomeActivity home = startHome("{\"zhaopin\":1}");
        TestServer.waitFor(() -> home.isFinishing());

        assertEquals("", SharedPreferenceUtil.getSharedStringData(context, "sp_token"));
        assertEquals("", SharedPreferenceUtil.getSharedStringData(context, "sp_userinfo"));
        assertEquals(null, DataManager.getInstance().mUser.getUserid());
        assertEquals(null, stubField(RongIMClient.class, RongIMClient.getInstance(), "mToken"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("relogin", false));

        // Starting login with the relogin extra makes it toast that the account was signed in on
        // another device.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        assertEquals("该账号已在其他设备登录,请重新登录", ShadowToast.getTextOfLatestToast());
    }

    // ---- home

    @Test
    public void homeTabsFollowAccess() throws Exception {
        // With no access flags, home opens on the recruit tab. The report and finance tabs refuse
        // with a toast and leave the selection where it was.
        HomeActivity home = startHome("{}");
        assertTrue(home.findViewById(R.id.home_layout_recruit).isSelected());
        assertTrue(home.findViewById(R.id.recruit_tv_title).isShown());

        home.findViewById(R.id.home_layout_form).performClick();
        assertEquals("您没有查看报表权限", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.home_layout_money).performClick();
        assertEquals("您没有查看财务权限", ShadowToast.getTextOfLatestToast());
        assertTrue(home.findViewById(R.id.home_layout_recruit).isSelected());

        // Both flags are set on the live access object without restarting, and both tabs then
        // open, so access is read at click time.
        DataManager.getInstance().mUser.getAccess().setInterview_data(true);
        DataManager.getInstance().mUser.getAccess().setDuimingdan(true);
        home.findViewById(R.id.home_layout_form).performClick();
        // Idling runs the posted fragment switch. Without it the new tab's views would not be
        // shown yet.
        idle();
        assertTrue(home.findViewById(R.id.form_tv_time).isShown());
        home.findViewById(R.id.home_layout_money).performClick();
        idle();
        assertTrue(home.findViewById(R.id.money_tv_date).isShown());
        // Only the selected tab's content is visible, so the report view hides when finance opens.
        assertFalse(home.findViewById(R.id.form_tv_time).isShown());
        home.findViewById(R.id.home_layout_me).performClick();
        idle();
        assertTrue(home.findViewById(R.id.me_btn_logout).isShown());
    }

    @Test
    public void morePanelShowsOneCellPerAccess() throws Exception {
        // Five flags fill all six cells in a fixed order. names and opens are parallel arrays, and
        // a null in opens means the cell toasts instead of starting an activity.
        HomeActivity home = startHome("{\"zhaoren\":1,\"interview\":1,\"zdd_gongyou\":1,\"zhaopin\":1,\"gonggao_set\":1}");
        home.findViewById(R.id.home_iv_more).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_layout_more_root).getVisibility());

        String[] names = { "去招人", "带人面试", "渠道管理", "职多多工友", "添加企业", "公告管理" };
        Class<?>[] opens = { RecruitPeopleActivity.class, null, MyChannelActivity.class,
                ZhiduoduoPeopleActivity.class, ReleaseRecruitActivity.class, NoticeActivity.class };
        for (int i = 0; i < names.length; i++) {
            View cell = moreCell(home, i);
            assertEquals(names[i], ((TextView) ((ViewGroup) cell).getChildAt(1)).getText().toString());
            cell.performClick();
            if (opens[i] == null) {
                assertEquals("暂无企业,无法带人面试", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(opens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }

        // With no flags, the channel cell moves to the first slot and the second cell is blank and
        // starts nothing when tapped.
        HomeActivity plain = startHome("{}");
        assertEquals("渠道管理", ((TextView) ((ViewGroup) moreCell(plain, 0)).getChildAt(1)).getText().toString());
        assertEquals("", ((TextView) ((ViewGroup) moreCell(plain, 1)).getChildAt(1)).getText().toString());
        moreCell(plain, 1).performClick();
        assertEquals(null, shadowOf(plain).getNextStartedActivity());
    }

    @Test
    public void newIntentActionShowsRecruitOrMoneyTab() throws Exception {
        // The user is parsed straight into DataManager without preferences, which is enough for
        // the home screen to build.
        DataManager.getInstance().mUser.parse(String.format(USER, "{}"));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // On the already running activity, action 2 selects the finance tab and action 1 the
        // recruit tab.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("action", 2));
        idle();
        assertTrue(home.findViewById(R.id.home_layout_money).isSelected());
        assertTrue(home.findViewById(R.id.money_tv_date).isShown());
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("action", 1));
        idle();
        assertTrue(home.findViewById(R.id.home_layout_recruit).isSelected());
        assertTrue(home.findViewById(R.id.recruit_tv_title).isShown());
    }

    @Test
    public void backClosesThePanelThenLeavesOnTheSecondPress() throws Exception {
        HomeActivity home = startHome("{}");
        home.findViewById(R.id.home_iv_more).performClick();
        home.onBackPressed();
        // The first back press only closes the more panel. The second of clock time lets the panel
        // reach GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, home.findViewById(R.id.home_layout_more_root).getVisibility());
        assertFalse(home.isFinishing());

        // Three seconds pass before the first exit press, which only toasts. A second press one
        // second later finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertEquals("再按一次返回键,可直接退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // ---- log out

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        // The token is seeded so that clearing it on logout can be seen.
        SharedPreferenceUtil.setSharedStringData(context, "sp_token", "tk1");
        HomeActivity home = startHome("{}");
        home.findViewById(R.id.home_layout_me).performClick();
        idle();
        home.findViewById(R.id.me_btn_logout).performClick();

        assertEquals("", SharedPreferenceUtil.getSharedStringData(context, "sp_token"));
        assertEquals("", SharedPreferenceUtil.getSharedStringData(context, "sp_userinfo"));
        assertEquals(null, DataManager.getInstance().mUser.getUserid());
        assertEquals(null, stubField(RongIMClient.class, RongIMClient.getInstance(), "mToken"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    // ---- helpers

    private static void login(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        // The activity reads both fields when the button is clicked, so setText must come first.
        login.findViewById(R.id.login_btn_login).performClick();
    }

    /** A logged-in user as SplashActivity leaves one, then the home screen. */
    private HomeActivity startHome(String access) {
        String userInfo = String.format(USER, access);
        SharedPreferenceUtil.setSharedStringData(context, "sp_userinfo", userInfo);
        // getUser parses the same JSON into DataManager's singleton, matching what the preferences
        // hold.
        DataManager.getInstance().getUser(userInfo);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the posted start-up work, such as showing the first tab, before the caller
        // looks at views.
        idle();
        return home;
    }

    private static View moreCell(Activity home, int i) {
        // Cells 0 to 2 sit in the first row container and 3 to 5 in the second. For example, i = 4
        // picks the second container and child 4 % 3 = 1.
        ViewGroup row = home.findViewById(i < 3 ? R.id.home_layout_more_container1 : R.id.home_layout_more_container2);
        return row.getChildAt(i % 3);
    }

    private static void idle() {
        // idle runs only work that is already due and does not advance the clock. That is why the
        // timed tests use idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a stand-in recorded (they keep their state private, as the SDKs do). */
    private static Object stubField(Class<?> type, Object target, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones. A
        // null target reads a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
