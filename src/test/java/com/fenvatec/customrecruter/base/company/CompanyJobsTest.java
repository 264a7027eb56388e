/*
 * Tests the company page and the screens it opens, using the fixtures and helpers of
 * CompanyTestBase. Each test answers the request paths the page uses and opens the page from a
 * company JSON. Taps on the page open child screens through open(). Their results are handed back
 * with returnTo or receiveResult, and the assertions read view texts, toasts and the params the
 * server recorded. Several steps first take a wrong turn, such as cancelling a dialog or a child
 * screen, and check that no request went out.
 */
package com.fenvatec.customrecruter.base.company;

import static com.fenvatec.customrecruter.base.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.HomeActivity;
import com.fenvatec.customrecruter.base.activity.TimeActivity;
import com.fenvatec.customrecruter.base.company.activity.CompanyActivity;
import com.fenvatec.customrecruter.base.company.activity.CompanyDetailActivity;
import com.fenvatec.customrecruter.base.company.activity.CompanyPostActivity;
import com.fenvatec.customrecruter.base.interview.activity.InterViewReturnFeeActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyInfo;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A company's page (CompanyActivity), its details (CompanyDetailActivity) and
 * its posts (CompanyPostActivity), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest extends CompanyTestBase {

    @Test
    public void companyPage_fromRecruitTab_showsAndChangesTheRecruit() throws Exception {
        // The index answer holds one company with the zhaopin access flag, so the recruit list
        // gets exactly one row.
        server.answer("zindex/getIndex", "{\"state\":1,\"access\":{\"zhaopin\":1},\"items\":[" + COMPANY + "]}")
                .answer("zzhaopin/getZhaopinInfo", INFO);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView companies = home.findViewById(R.id.recruit_lv_display);
        waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 1);
        row(companies, 0).performClick();
        CompanyActivity page = open(home, CompanyActivity.class);
        // Before getZhaopinInfo is answered the company name is empty, so its non-empty text marks
        // the first load.
        waitFor(() -> !"".equals(text(page, R.id.company_tv_company)));
        // The first load sends recruit z1 with time 2. Picking the first range later changes time
        // to 1.
        assertEquals("z1|2", params("zzhaopin/getZhaopinInfo", "zhaopinid", "time"));
        // The fee is expected as 500, the sum of pay1 300 and pay2 200 in INFO. The age line is
        // built from sex, age1 and age2.
        assertEquals("富士康|王经理|电子厂-普工|男:500元|男 18-40周岁|30人", texts(page, R.id.company_tv_company, R.id.company_tv_name,
                R.id.company_tv_post, R.id.company_tv_return_fee, R.id.company_tv_age, R.id.company_tv_recruit_count));
        assertEquals("正在招聘中|对职多多经纪人展示|不对求职者展示", texts(page, R.id.company_tv_recruit_state,
                R.id.company_tv_jingjiren_state, R.id.company_tv_zhiduoduo_state));
        // These follow INFO's countitems in order: newbaoming, baoming, interview, entry, quit and
        // fail.
        assertEquals("2|12|5|4|1|3", texts(page, R.id.company_tv_enroll_new_count, R.id.company_tv_enroll_count,
                R.id.company_tv_passed_count, R.id.company_tv_job_count, R.id.company_tv_quit_count, R.id.company_tv_loss_count));

        // stop recruiting (the cached post shows it too), then start again
        server.answer("zzhaopin/stopZhaopin", OK).answer("zzhaopin/restartZhaopin", OK);
        tap(page, R.id.company_btn_recruit_state);
        waitFor(() -> "已停止招聘".equals(text(page, R.id.company_tv_recruit_state)));
        assertEquals("z1", server.params("zzhaopin/stopZhaopin").get("zhaopinid"));
        // start() cached the company's posts under h1, and stopping the recruit sets the first
        // cached post's state to 0.
        assertEquals(0, DataManager.getInstance().mPosts.get("h1").get(0).getState());
        tap(page, R.id.company_btn_recruit_state);
        waitFor(() -> "正在招聘中".equals(text(page, R.id.company_tv_recruit_state)));

        // show to job seekers, hide from brokers
        server.answer("zzhaopin/fangdanState", OK);
        tap(page, R.id.company_btn_zhiduoduo_state);
        waitFor(() -> "对求职者展示".equals(text(page, R.id.company_tv_zhiduoduo_state)));
        // The job-seeker switch sends isshow 1 with type 2, and the broker switch sends isshow 0
        // with type 1.
        assertEquals("1|2", params("zzhaopin/fangdanState", "isshow", "type"));
        tap(page, R.id.company_btn_jingjiren_state);
        waitFor(() -> "不对职多多经纪人展示".equals(text(page, R.id.company_tv_jingjiren_state)));
        assertEquals("0|1", params("zzhaopin/fangdanState", "isshow", "type"));

        // the time range: the last week
        tap(page, R.id.company_layout_date);
        TimeActivity time = open(page, TimeActivity.class);
        tap(time, R.id.time_layout_type1);
        tap(time, R.id.time_btn_ok);
        returnTo(page, time);
        // Returning from the time screen reloads the page with time 1.
        waitFor(() -> "1".equals(server.params("zzhaopin/getZhaopinInfo").get("time")));
        assertEquals("最近一周", text(page, R.id.company_tv_date));

        // the mistake: delete, then think again
        tap(page, R.id.company_tv_delete);
        // The left dialog button cancels, so no delCompany request is recorded and the page stays
        // open.
        click(R.id.dialog_custom_btn_left);
        assertNull(server.params("zindex/delCompany"));
        assertFalse(page.isFinishing());

        server.answer("zindex/delCompany", OK);
        tap(page, R.id.company_tv_delete);
        confirm();
        waitFor(page::isFinishing);
        // The delete sends the company's huangyeid, after which the page finishes.
        assertEquals("h1", server.params("zindex/delCompany").get("huangyeid"));
        assertEquals("修改成功", toast());
    }

    @Test
    public void companyPage_menuOpensInterviewBackFillAndAddPost() throws Exception {
        CompanyActivity page = companyPage(COMPANY);
        tap(page, R.id.company_menu_layout_menu_1);
        tap(page, R.id.company_menu_layout_item_1);
        Intent interview = shadowOf(page).getNextStartedActivity();
        assertEquals(InterViewReturnFeeActivity.class.getName(), interview.getComponent().getClassName());
        assertEquals("h1", ((Company) interview.getParcelableExtra("company")).getId());
        tap(page, R.id.company_menu_layout_item_2);
        // The second menu item starts its screen with request code 8.
        assertEquals(8, shadowOf(page).getNextStartedActivityForResult().requestCode);
        tap(page, R.id.company_menu_layout_item_3);
        Intent addPost = shadowOf(page).getNextStartedActivity();
        assertEquals(ReleaseRecruitActivity.class.getName(), addPost.getComponent().getClassName());
        // Adding a post opens the release screen with type 5 and the current post, z1.
        assertEquals(5, addPost.getIntExtra("type", 0));
        assertEquals("z1", ((Post) addPost.getParcelableExtra("post")).getRecruitId());
    }

    @Test
    public void companyPage_accessFlagsHideSections() throws Exception {
        // The regex turns all four is... access flags to 0. Each hidden section below corresponds
        // to one of those flags being off.
        CompanyActivity page = companyPage(COMPANY.replaceAll("\"is(ManageJob|Interview|JobState|DealGongyou)\":1", "\"is$1\":0"));
        for (int id : new int[] { R.id.company_layout_container1, R.id.company_layout_container2, R.id.company_layout_container3,
                R.id.company_btn_history }) {
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, ((ViewGroup) page.findViewById(R.id.company_layout_menu)).getChildAt(0).getVisibility());
    }

    @Test
    public void companyPage_refusalsAndNetworkErrorsLeaveThePage() throws Exception {
        server.answer("zzhaopin/getZhaopinInfo", "{\"state\":0,\"msg\":\"招聘不存在\"}");
        // A state 0 answer shows its msg as a toast, and nothing is loaded.
        CompanyActivity page = start(COMPANY);
        waitFor(() -> "招聘不存在".equals(toast()));
        server.answer("zzhaopin/restartZhaopin", OK); // nothing loaded yet: the recruit button does nothing
        // This tap comes before any successful load. The assertion at 478 shows that no
        // restartZhaopin request was sent.
        tap(page, R.id.company_btn_recruit_state);

        server.answer("zzhaopin/getZhaopinInfo", INFO).answer("zzhaopin/stopZhaopin", "{\"state\":0,\"msg\":\"无权操作\"}");
        tap(page, R.id.company_layout_age); // an edit that comes back OK reloads
        // A RESULT_OK from the age editor makes the page load again, this time with INFO.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        waitFor(() -> "正在招聘中".equals(text(page, R.id.company_tv_recruit_state)));
        assertNull(server.params("zzhaopin/restartZhaopin"));
        tap(page, R.id.company_btn_recruit_state);
        waitFor(() -> "无权操作".equals(toast()));
        // A refused stop leaves the recruit label as it was.
        assertEquals("正在招聘中", text(page, R.id.company_tv_recruit_state));

        tap(page, R.id.company_btn_zhiduoduo_state); // fangdanState not answered: 404
        waitFor(() -> "网络错误".equals(toast()));
        // A request with no answer is expected to show the network-error toast and leave the label
        // unchanged.
        assertEquals("不对求职者展示", text(page, R.id.company_tv_zhiduoduo_state));
    }

    @Test
    public void companyDetail_showsThePage_editsAndShares() throws Exception {
        CompanyActivity page = companyPage(COMPANY);
        tap(page, R.id.company_layout_company);
        CompanyDetailActivity detail = open(page, CompanyDetailActivity.class);
        String url = shadowOf((WebView) detail.findViewById(R.id.company_detail_wv_display)).getLastLoadedUrl();
        // The detail screen loads a web page whose URL names the info path and the recruit id z1.
        assertTrue(url, url.contains("zcommon/zhaopinInfo") && url.contains("id=z1"));

        // share to QQ: the title, content and the page's url
        tap(detail, R.id.company_detail_tv_share);
        click(R.id.dialog_share_layout_qq);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the share title, the content and the page URL, each on its own line.
        assertEquals("高薪普工\n包吃住\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));

        // edit the title: the dialog's row opens the release screen, which comes back OK
        tap(detail, R.id.company_detail_tv_change);
        click(R.id.dialog_company_detail_layout_title);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivityForResult can
        // still read its request code, 0.
        Intent edit = shadowOf(detail).peekNextStartedActivity();
        assertEquals(ReleaseRecruitActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(4, edit.getIntExtra("type", 0));
        assertEquals("高薪普工", ((CompanyInfo) edit.getParcelableExtra("companyInfo")).getShareTitle());
        assertEquals(0, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        // A RESULT_OK from the release screen makes the detail screen set RESULT_OK and finish.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());

        // back on the company page, the OK reloads it
        int loads = server.bodies("zzhaopin/getZhaopinInfo").size();
        returnTo(page, detail);
        // Handing that OK back to the company page makes exactly one more getZhaopinInfo request.
        waitFor(() -> server.bodies("zzhaopin/getZhaopinInfo").size() == loads + 1);
    }

    @Test
    public void companyPosts_pickAnotherPost_pageShowsIt() throws Exception {
        CompanyActivity page = companyPage(COMPANY);
        tap(page, R.id.company_layout_post);
        CompanyPostActivity posts = open(page, CompanyPostActivity.class);
        ListView list = posts.findViewById(R.id.company_post_lv_display);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("质检", text(row(list, 1), R.id.listitem_company_post_tv_name));
        // Post z2 has state 0 in COMPANY and is listed as stopped.
        assertEquals("停招中", text(row(list, 1), R.id.listitem_company_post_tv_state));

        // the mistake: back without picking changes nothing
        int loads = server.bodies("zzhaopin/getZhaopinInfo").size();
        // A cancelled result comes before the pick. The count check at 539 allows only the one
        // load caused by the pick.
        shadowOf(page).receiveResult(posts.getIntent(), Activity.RESULT_CANCELED, null);

        row(list, 1).performClick();
        assertTrue(posts.isFinishing());
        returnTo(page, posts);
        // Picking row 1 makes the page reload with z2 as zhaopinid.
        waitFor(() -> "z2".equals(server.params("zzhaopin/getZhaopinInfo").get("zhaopinid")));
        assertEquals(loads + 1, server.bodies("zzhaopin/getZhaopinInfo").size());
    }
}
