/*
 * Checks the web screens under Robolectric through ShadowWebView: WebActivity's title, URL, link
 * handling and back steps, RecruitPeopleActivity's token login URL and its "web" JavaScript
 * interface, and the WeChat answer screen. The interface methods are called directly, as the
 * page's script would call them, and their effects are read from dialogs, loaded URLs, started
 * intents and preferences. Sharing goes through ShareDialog: each share call opens a fresh dialog,
 * the share helper taps one target, and the result is an intent to the WeChat or QQ package. A
 * TestServer is created and shut down around every test even though these pages make their
 * requests through the WebView.
 */
package com.fenvatec.customrecruter.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruiter.xqyc.wxapi.WXEntryActivity;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.dialog.ShareDialog;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web pages, and sharing through the WeChat stand-in and the QQ app.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * Created and shut down around each test like the other suites.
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

    @Test
    public void webPageShowsTitleLoadsUrlAndStepsBack() {
        // The screen takes its title and its starting URL from these two extras.
        Intent intent = new Intent(context, WebActivity.class).putExtra("title", "系统公告").putExtra("url", "http://h5.staffing.example/gg/3");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_wv_display);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("系统公告", ((TextView) web.findViewById(R.id.web_tv_title)).getText().toString());
        assertEquals("http://h5.staffing.example/gg/3", shadow.getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        // a link opens in the page (the engine keeps the history); a phone number goes to the dialer
        shadow.pushEntryToHistory("http://h5.staffing.example/gg/3");
        // Calling the client's shouldOverrideUrlLoading directly stands for a link tap. An http
        // link is loaded in the same view.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://h5.staffing.example/gg/4");
        assertEquals("http://h5.staffing.example/gg/4", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("http://h5.staffing.example/gg/4");
        // A tel: link is not loaded in the view but started as an ACTION_VIEW intent with the same
        // data.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "tel:4001234567");
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());

        // With history present, the back key steps the page back once and leaves the activity
        // open. The title-bar back button finishes regardless of history.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertEquals(1, shadow.getGoBackInvocations());
        web.findViewById(R.id.web_iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void recruitPeoplePageLogsInWithTheTokenAndAnswersThePage() throws Exception {
        // The token goes into the login URL. The user info is seeded as the page finds it after a
        // login.
        SharedPreferenceUtil.setSharedStringData(context, "sp_token", "tk1");
        SharedPreferenceUtil.setSharedStringData(context, "sp_userinfo", "{\"userid\":\"7\"}");
        RecruitPeopleActivity page = startRecruitPeople();
        WebView view = page.findViewById(R.id.recruit_people_wv_display);
        // The page URL is wrapped in a login URL: the token as a query value and the original URL
        // percent-encoded as redirect, with ":" becoming %3A and "/" becoming %2F.
        assertEquals("http://h5.staffing.example/login/index/?token=tk1&redirect=http%3A%2F%2Fh5.staffing.example%2Fzhaoren",
                shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        // "web" is the name the page's script uses to reach this interface.
        RecruitPeopleActivity.URLInterface web = (RecruitPeopleActivity.URLInterface) shadowOf(view).getJavascriptInterface("web");

        // voice_enter: the recognizer's words go back to the page
        web.voice_enter();
        // voice_enter opens a recognizer dialog, the newest dialog at this point.
        Dialog voice = ShadowDialog.getLatestDialog();
        assertTrue(voice instanceof RecognizerDialog && voice.isShowing());
        ((RecognizerDialog) voice).onResult(new RecognizerResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"找\"}]},{\"cw\":[{\"w\":\"普工\"}]}]}"), true);
        // The words of each ws entry's cw are joined in order, "找" then "普工", and sent back to the
        // page as a javascript: call to voice_back.
        assertEquals("javascript:voice_back(\"找普工\")", shadowOf(view).getLastLoadedUrl());

        // share: the dialog, then WeChat friends / timeline through the SDK and QQ through its app
        web.share("招普工", "月薪五千", "http://h5.staffing.example/job/1");
        // Each share call opens a new dialog because choosing a target closes the previous one.
        share(R.id.dialog_share_layout_wechat);
        // The WeChat request shows up as a started intent for the WeChat package carrying title,
        // description, url and scene.
        Intent wx = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getPackage());
        assertEquals("招普工", wx.getStringExtra("title"));
        assertEquals("月薪五千", wx.getStringExtra("description"));
        assertEquals("http://h5.staffing.example/job/1", wx.getStringExtra("url"));
        // Friends use the session scene and the circle button the timeline scene, so only the
        // scene differs between the two.
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.getIntExtra("scene", -1));
        web.share("招普工", "月薪五千", "http://h5.staffing.example/job/1");
        share(R.id.dialog_share_layout_wxchat_circle);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, shadowOf(page).getNextStartedActivity().getIntExtra("scene", -1));
        web.share("招普工", "月薪五千", "http://h5.staffing.example/job/1");
        share(R.id.dialog_share_layout_qq);
        Intent qq = shadowOf(page).getNextStartedActivity();
        // QQ gets a plain ACTION_SEND whose text is title, description and URL joined by newlines.
        assertEquals(Intent.ACTION_SEND, qq.getAction());
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("招普工\n月薪五千\nhttp://h5.staffing.example/job/1", qq.getStringExtra(Intent.EXTRA_TEXT));
        web.share("招普工", "月薪五千", "http://h5.staffing.example/job/1");
        share(R.id.dialog_share_layout_qqzone);
        // QQ Zone goes to the same QQ package.
        assertEquals("com.tencent.mobileqq", shadowOf(page).getNextStartedActivity().getPackage());

        // back() closes the page
        web.back();
        // back() only finishes the page and sends no result.
        assertTrue(page.isFinishing());
    }

    @Test
    public void recruitPeoplePageLogoutReLogsIn() throws Exception {
        SharedPreferenceUtil.setSharedStringData(context, "sp_token", "tk1");
        RecruitPeopleActivity page = startRecruitPeople();
        ((RecruitPeopleActivity.URLInterface) shadowOf((WebView) page.findViewById(R.id.recruit_people_wv_display))
                .getJavascriptInterface("web")).logout();
        // logout clears the token and opens login with the relogin flag, as the forced re-login
        // from home does.
        assertEquals("", SharedPreferenceUtil.getSharedStringData(context, "sp_token"));
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("relogin", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatAnswerIsToastedByErrCode() {
        // Each errCode maps to its toast: 0 success, -2 cancelled, -4 failed.
        String[][] cases = { { "0", "分享成功" }, { "-2", "取消分享" }, { "-4", "分享失败" } };
        for (String[] c : cases) {
            Intent answer = new Intent(context, WXEntryActivity.class).putExtra("errCode", Integer.parseInt(c[0]));
            // Each case builds a fresh entry activity that toasts and finishes during setup.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }

    private RecruitPeopleActivity startRecruitPeople() {
        Intent intent = new Intent(context, RecruitPeopleActivity.class).putExtra("url", "http://h5.staffing.example/zhaoren");
        // setup() runs the activity through resume, so the WebView has loaded and registered its
        // interface before the test looks.
        return Robolectric.buildActivity(RecruitPeopleActivity.class, intent).setup().get();
    }

    private static void share(int target) {
        // The cast fails if the newest dialog is not a ShareDialog, for example when the share
        // call did not open one.
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(target).performClick();
        // Tapping any target closes the dialog, which the next share call depends on.
        assertFalse(dialog.isShowing());
    }
}
