/*
 * Drives HomeActivity's first tab under Robolectric against a TestServer that answers endpoint
 * paths with canned JSON, then checks the tab's views, the DataManager singleton, DBManager's
 * channel table and the intents the tab starts. Each test registers its answers before calling
 * startHome, because the tab starts its requests while the activity is being set up. startHome
 * writes the user JSON both to shared preferences and into DataManager, builds the activity and
 * idles the main looper. The four numbers formatted into INDEX decide which panels the tab shows.
 */
package com.fenvatec.customrecruter.base.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.activity.HomeActivity;
import com.fenvatec.customrecruter.base.activity.MessageActivity;
import com.fenvatec.customrecruter.base.activity.WebActivity;
import com.fenvatec.customrecruter.base.company.activity.CompanyActivity;
import com.fenvatec.customrecruter.base.company.activity.SearchPeopleActivity;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.money.activity.ArrearsBillAcvitity;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The recruit tab, HomeActivity's first tab, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitJobsTest {

    /**
     * The %s is filled with a raw JSON object, so startHome("{\"zhaopin\":1}") nests access as an
     * object rather than as a quoted string.
     */
    private static final String USER = "{\"state\":1,\"userid\":\"7\",\"truename\":\"王店长\",\"rongyun_token\":\"rt7\",\"access\":%s}";
    /**
     * The four placeholders are, in order, noreadCount, the notice id, the arrears companycount
     * and access.zhaopin. Of the three companies only c1 has posts (two of them); c2 has
     * zhaopin_state 2 and c3 has neither posts nor isInterview.
     */
    private static final String INDEX = "{\"state\":1,\"noreadCount\":%d,"
            + "\"gonggaoitems\":{\"id\":%d,\"title\":\"春节放假\",\"url\":\"http://h5.staffing.example/gg/3\"},"
            + "\"billitems\":{\"companycount\":%d,\"totalmoney\":1500},"
            + "\"access\":{\"zhaopin\":%d,\"zhaoren\":1},"
            + "\"friends\":[{\"to_userid\":12,\"truename\":\"李四\"}],"
            + "\"items\":["
            + "{\"huangyeid\":\"c1\",\"companyname\":\"甲厂\",\"zhaopin_state\":1,\"newbaoming\":2,\"isInterview\":1,"
            + "\"zhaopinitems\":[{\"id\":\"r1\",\"jobid\":\"p1\",\"jobname\":\"普工\"},{\"id\":\"r2\",\"jobid\":\"p2\",\"jobname\":\"质检\"}]},"
            + "{\"huangyeid\":\"c2\",\"companyname\":\"乙厂\",\"zhaopin_state\":2,\"isInterview\":1},"
            + "{\"huangyeid\":\"c3\",\"companyname\":\"丙厂\",\"zhaopin_state\":1}]}";

    private TestServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, so answers from one test never reach another.
        server = new TestServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void recruitTabShowsTheIndexAndOpensItsRows() throws Exception {
        server.answer("zindex/getIndexAds", "{\"state\":1,\"items\":[{\"title\":\"开工\",\"url\":\"http://h5.staffing.example/ad/1\",\"img\":\"\"}]}");
        server.answer("zmendian/myChannel", "{\"state\":1,\"items\":[{\"bianhao\":\"b1\",\"mendianname\":\"东门店\",\"mobile\":\"13800000000\"},"
                + "{\"bianhao\":\"b2\",\"mendianname\":\"西门店\",\"mobile\":\"13900000000\"}]}");
        // The values 1, 3, 2, 1 give one unread message, notice id 3, two arrears companies and
        // zhaopin access, so the badge, notice, money panel and company list should all show.
        server.answer("zindex/getIndex", String.format(INDEX, 1, 3, 2, 1));
        HomeActivity home = startHome("{\"zhaopin\":1}");
        // The index arrives asynchronously; three parsed companies means its answer has been
        // applied.
        TestServer.waitFor(() -> DataManager.getInstance().mCompanies.size() == 3);

        assertEquals(context.getString(R.string.xqyc) + "招聘系统", text(home, R.id.recruit_tv_title));
        // The channel request is expected to carry type "1".
        assertEquals("1", server.params("zmendian/myChannel").get("type"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.recruit_iv_new_msg).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.recruit_layout_notice).getVisibility());
        assertEquals("春节放假", text(home, R.id.recruit_tv_notice));
        assertEquals(View.VISIBLE, home.findViewById(R.id.recruit_layout_money).getVisibility());
        // "2" comes from companycount and "1500" from totalmoney in the index answer.
        assertEquals("2", text(home, R.id.recruit_tv_count));
        assertEquals("1500", text(home, R.id.recruit_tv_money));
        // the access is saved back and the "more" panel follows it
        JSONObject saved = new JSONObject(SharedPreferenceUtil.getSharedStringData(context, "sp_userinfo"));
        // zhaoren appears only in the index answer, so finding it here proves the stored user JSON
        // was rewritten from that answer.
        assertEquals(1, new JSONObject(saved.getString("access")).getInt("zhaoren"));
        assertTrue(DataManager.getInstance().mUser.getAccess().isZhaoren());
        // Child 1 of each cell in the "more" row is its label TextView.
        ViewGroup firstCell = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_layout_more_container1)).getChildAt(0);
        assertEquals("去招人", ((TextView) firstCell.getChildAt(1)).getText().toString());
        // friends and companies into DataManager
        assertEquals("李四", DataManager.getInstance().mFriends.get("12").getName());
        // c2 also carries isInterview, yet only c1 is expected in the interview list.
        assertEquals(1, DataManager.getInstance().mInterViewCompanies.size());
        assertEquals("c1", DataManager.getInstance().mInterViewCompanies.get(0).getId());
        assertEquals(2, DataManager.getInstance().mPosts.get("c1").size());
        // A company without zhaopinitems gets no entry at all in mPosts, not an empty list.
        assertEquals(null, DataManager.getInstance().mPosts.get("c3"));
        // the online channels, stored locally with the user's id
        TestServer.waitFor(() -> DBManager.getInstance(context).queryChannel("").size() == 2);
        Channel channel = DBManager.getInstance(context).queryChannel("东门店").get(0);
        assertEquals("7", channel.getUserId());
        // Channels from myChannel are stored as online (1) and tagged with the user id from USER.
        assertEquals(1, channel.getOnline());

        // the rows
        ListView list = home.findViewById(R.id.recruit_lv_display);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        // row builds a new view through the adapter, so the click reaches the listener the adapter
        // attaches; c1 has posts and opens CompanyActivity.
        row(list, 0).performClick();
        Intent company = shadowOf(home).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("c1", ((Company) company.getParcelableExtra("company")).getId());
        // c2, with zhaopin_state 2, opens ReleaseRecruitActivity with type 5 instead.
        row(list, 1).performClick();
        Intent release = shadowOf(home).getNextStartedActivity();
        assertEquals(ReleaseRecruitActivity.class.getName(), release.getComponent().getClassName());
        assertEquals(5, release.getIntExtra("type", 0));
        row(list, 2).performClick();
        assertEquals("丙厂暂无岗位,不能进入企业首页", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes each intent it returns, so null here means the click on
        // c3 started nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // the ad, the notice, the search, the messages and the arrears
        assertEquals(View.VISIBLE, home.findViewById(R.id.recruit_iv_ad).getVisibility());
        home.findViewById(R.id.recruit_iv_ad).performClick();
        assertWeb(home, "开工", "http://h5.staffing.example/ad/1");
        home.findViewById(R.id.recruit_layout_notice).performClick();
        // The notice always opens with the fixed title "系统公告", whatever its own title says.
        assertWeb(home, "系统公告", "http://h5.staffing.example/gg/3");
        home.findViewById(R.id.recruit_tv_search).performClick();
        assertEquals(SearchPeopleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.recruit_iv_msg).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.recruit_layout_money).performClick();
        assertEquals(ArrearsBillAcvitity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void severalAdsScrollWithDotsAndEmptyRowsHide() throws Exception {
        server.answer("zindex/getIndexAds", "{\"state\":1,\"items\":[{\"title\":\"一\",\"url\":\"http://a/1\"},"
                + "{\"title\":\"二\",\"url\":\"http://a/2\"},{\"title\":\"三\",\"url\":\"http://a/3\"}]}");
        // All four zeros hide the notice, the money panel, the badge and the company list.
        server.answer("zindex/getIndex", String.format(INDEX, 0, 0, 0, 0));
        HomeActivity home = startHome("{\"zhaopin\":1}");
        // The dots are added after the ads load, so the test waits for both the companies and
        // three dots.
        TestServer.waitFor(() -> DataManager.getInstance().mCompanies.size() == 3
                && ((ViewGroup) home.findViewById(R.id.recruit_layout_ad_point)).getChildCount() == 3);

        assertEquals(View.GONE, home.findViewById(R.id.recruit_iv_ad).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.recruit_layout_ad).getVisibility());
        ViewPager pager = home.findViewById(R.id.recruit_vp_ad);
        // The pager starts at 3000, which is divisible by the three ads, and dot 0 is the selected
        // one, matching the position taken modulo the ad count.
        assertEquals(3000, pager.getCurrentItem());
        assertEquals(R.drawable.ic_ad_ponit_selected, dot(home, 0));
        // the pager turns by itself after 3 s, and the dots follow it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 3001 mod 3 = 1, so dot 1 becomes the selected one and dot 0 turns normal.
        assertEquals(3001, pager.getCurrentItem());
        assertEquals(R.drawable.ic_ad_ponit_normal, dot(home, 0));
        assertEquals(R.drawable.ic_ad_ponit_selected, dot(home, 1));
        pager.getChildAt(0).performClick();
        // The pager's child 0 may hold any of the three pages, so only the url prefix is checked.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").startsWith("http://a/"));
        // no notice (id 0), no arrears (count 0), no new messages, and no company list without zhaopin
        assertEquals(View.GONE, home.findViewById(R.id.recruit_layout_notice).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recruit_layout_money).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recruit_iv_new_msg).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recruit_lv_display).getVisibility());
    }

    /**
     * Returns the drawable resource the dot's image was inflated from, so dots can be compared by
     * resource id.
     */
    private static int dot(Activity home, int i) {
        ImageView dot = (ImageView) ((ViewGroup) home.findViewById(R.id.recruit_layout_ad_point)).getChildAt(i);
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    private HomeActivity startHome(String access) {
        String userInfo = String.format(USER, access);
        SharedPreferenceUtil.setSharedStringData(context, "sp_userinfo", userInfo);
        // The user is loaded into DataManager as well as preferences, because the activity reads
        // it from the singleton.
        DataManager.getInstance().getUser(userInfo);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // setup() runs the lifecycle up to resume; idling then runs work the tab posted to the
        // main looper.
        idle();
        return home;
    }

    private static View row(ListView list, int position) {
        // Passing null as convertView always inflates a new row instead of reusing one the
        // ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void assertWeb(Activity home, String title, String url) {
        // Takes the next started intent, so calls must follow the click they check, in order.
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("title"));
        assertEquals(url, web.getStringExtra("url"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
