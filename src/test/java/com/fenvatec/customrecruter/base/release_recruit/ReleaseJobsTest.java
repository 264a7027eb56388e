/*
 * Drives the job-ad screens under Robolectric against a local TestServer, whose per-path replies
 * are registered in setUp and added to or replaced inside each test. Each test clicks and types
 * through the real activity, then checks three things: the latest toast, the step title in
 * release_recruit_tv_title, and the parameters of the last request sent to each path. The flow
 * runs company, post requirements, return fee and title, and ids from one reply feed the next
 * request, such as huangyeid 77 and zhaopinid 900. The helpers share one rule: each screen change
 * or typed text is followed by idling the main looper, and answer() must follow a click that
 * started a picker. DataManager's mPosts map is the shared cache that edits and added posts must
 * update.
 */
package com.fenvatec.customrecruter.base.release_recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.activity.HomeActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyInfo;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitContactActivity;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitFinishActivity;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitPostActivity;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRercuitHighLightsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Publishing a job ad (ReleaseRecruitActivity type 0), editing one (types 1 to 4) and adding a post to a
 * company (type 5), through the real screens against the server stand-in; then the steps' branches.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseJobsTest {
    /**
     * Minimal success reply, for paths where a test only needs the call to succeed.
     */
    private static final String OK = "{\"state\":1}";
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test; answer() returns the server so replies chain, and a later
        // answer for the same path replaces the earlier one (addJob is refused this way further
        // down). The average fee "650" is what the fee step's price text must end with.
        server = new TestServer();
        server.answer("zzhaopin/getAvgZhaopinMoney", "{\"state\":1,\"items\":\"650\"}")
                .answer("zzhaopin/getTemp", OK)
                .answer("zzhaopin/tempSaveJobRequirement", OK)
                .answer("zzhaopin/tempSaveFanfei", OK)
                .answer("zzhaopin/addJob", "{\"state\":1,\"zhaopinid\":\"900\",\"zhaopinhistoryid\":\"901\"}");
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down after every test lets the next setUp start with only its own replies.
        server.shutdown();
    }

    @Test
    public void publishJobAd() throws Exception {
        // The upload reply's imgpath "up/a.jpg" is what addHuangye must later carry as
        // company_picture, and huangyeid 77 is the id that every later step's request carries.
        server.answer("zmendian/upimg", "{\"state\":1,\"imgpath\":\"up/a.jpg\"}")
                .answer("zzhaopin/addHuangye", "{\"state\":1,\"huangyeid\":\"77\"}");
        ReleaseRecruitActivity a = Robolectric.buildActivity(ReleaseRecruitActivity.class, new Intent()).setup().get();

        // company
        next(a);
        // Pressing next with nothing filled in stops at the company name first.
        assertEquals("请填写企业名称", toast());
        type(a, R.id.release_recruit_company_et_name, "宏达电子");
        a.findViewById(R.id.release_recruit_company_layout_area).performClick();
        // The area picker's reply carries province, city and area codes 1, 2 and 3. The area code
        // 3 is then passed to the street picker as "id", and the city code 2 is what the fee step
        // later sends as cityid.
        answer(a, new Intent().putExtra("p_code", "1").putExtra("c_code", "2").putExtra("area_code", "3")
                .putExtra("name", "江苏-苏州-吴中"));
        a.findViewById(R.id.release_recruit_company_layout_street).performClick();
        // peekNextStartedActivity leaves the intent queued, so answer() below can still take it.
        assertEquals(3, shadowOf(a).peekNextStartedActivity().getIntExtra("id", 0));
        answer(a, new Intent().putExtra("id", 4).putExtra("name", "长桥街道"));
        assertEquals("江苏-苏州-吴中", text(a, R.id.release_recruit_company_tv_area));
        type(a, R.id.release_recruit_company_et_address, "东吴北路1号");
        type(a, R.id.release_recruit_company_et_profile, "电子厂");
        // A photo is required before the company step passes, as the last check in
        // companyNameSearchFillsTheStepAndPhotosCanGo shows.
        addPhoto(a);
        next(a);
        onStep(a, "添加岗位要求");
        // cityid is 4, the street id from the street picker, not the city code; the picture is the
        // uploaded server path, not the local file.
        sent("zzhaopin/addHuangye", "companyname", "宏达电子", "cityid", "4", "address", "东吴北路1号", "content", "电子厂",
                "company_picture", "up/a.jpg");

        // post
        TestServer.waitFor(() -> server.params("zzhaopin/getTemp") != null);
        // Entering the post step loads the saved draft for huangyeid 77, the id from the
        // addHuangye reply.
        sent("zzhaopin/getTemp", "huangyeid", "77");
        next(a);
        // An empty post step is rejected on the post type before any other field.
        assertEquals("请选择岗位类型", toast());
        fillPost(a);
        next(a);
        onStep(a, "设定返费");
        // jobid 11 is the sonId fillPost returns from the type picker, and tags join the picked
        // highlights with a comma in their picked order.
        sent("zzhaopin/tempSaveJobRequirement", "huangyeid", "77", "jobid", "11", "sex", "男", "tags", "包吃住,加班多",
                "contact_userid", "c1");

        // return fee
        assertEquals("宏达电子-普工-操作工", text(a, R.id.release_recruit_return_fee_tv_post));
        // The average price arrives asynchronously, hence the wait; its request uses city code 2,
        // not street id 4.
        TestServer.waitFor(() -> text(a, R.id.release_recruit_return_fee_tv_price).endsWith("650"));
        sent("zzhaopin/getAvgZhaopinMoney", "cityid", "2");
        next(a);
        // The first tier's day is checked before the other fee fields.
        assertEquals("请填写返费天数", toast());
        fillFee(a, R.id.return_fee_layout_recruit1, "30", "500");
        // Recruit day 45 must exceed the tier day 30; returnFeeKindsAndTheirChecks shows 5 against
        // 7 being refused.
        type(a, R.id.return_fee_et_recruit_day, "45");
        next(a);
        onStep(a, "岗位标题");
        // day1 30 comes from the first column of the men's tier editor.
        sent("zzhaopin/tempSaveFanfei", "day1", "30");

        // title
        next(a);
        assertEquals("请输入岗位标题", toast());
        type(a, R.id.release_recruit_title_et_name, "急招操作工");
        next(a);
        // Publishing finishes the screen only after the addJob reply, so the test waits instead of
        // asserting at once.
        TestServer.waitFor(a::isFinishing);
        assertEquals("发布成功", toast());
        // The one addJob request carries fields from every step. They are parent id 10, pay 4000,
        // headcount 20, age 18, settle type 1 (never touched by fillPost, so the post step starts
        // there), tier pay 500, recruit day 45, fee kind 1 and the title.
        sent("zzhaopin/addJob", "huangyeid", "77", "job_first_id", "10", "gongzi1", "4000", "renshu", "20",
                "age1", "18", "settle_type", "1", "pay1", "500", "ruzhi", "45", "fanfei_type", "1", "title", "急招操作工");
        Intent finish = shadowOf(a).getNextStartedActivity();
        // The finish screen receives zhaopinid 900 from the addJob reply as its "id" extra.
        assertEquals(ReleaseRecruitFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("900", finish.getStringExtra("id"));
    }

    @Test
    public void editPublishedAd() throws Exception {
        // The requirement and fee edits return new history ids, 902 and 903, which must end up on
        // the cached post.
        server.answer("zzhaopin/editJobHuangye", OK).answer("zzhaopin/editJobTitle", OK)
                .answer("zzhaopin/editJobRequirement", "{\"state\":1,\"zhaopinhistoryid\":\"902\"}")
                .answer("zzhaopin/editJobFanfei", "{\"state\":1,\"zhaopinhistoryid\":\"903\"}");
        Post cached = post();
        // The assertions below read this cached instance under huangyeid 77, not the post passed
        // in the intent, so each edit must update the map entry.
        DataManager.getInstance().mPosts.put("77", new ArrayList<>(Arrays.asList(cached)));

        // 1: the company, filled from the company info
        ReleaseRecruitActivity a = edit(1);
        // Type 1 opens only the company step, retitled and prefilled from companyInfo's area
        // chain.
        assertEquals("修改企业", text(a, R.id.release_recruit_tv_title));
        assertEquals("江苏-苏州-吴中", text(a, R.id.release_recruit_company_tv_area));
        type(a, R.id.release_recruit_company_et_address, "东吴北路2号");
        saved(a);
        // zhaopinid 900 comes from companyInfo's recruitId, cityid 4 from its streetId, and the
        // picture from setPhotos' server paths rather than the display URLs.
        sent("zzhaopin/editJobHuangye", "zhaopinid", "900", "cityid", "4", "address", "东吴北路2号",
                "company_picture", "up/a.jpg");

        // 2: the requirements, then the return fee they keep
        a = edit(2);
        // Type 2 opens the post step prefilled with companyInfo's recruitCount 20.
        assertEquals("20", text(a, R.id.release_recruit_post_et_recruit_count));
        type(a, R.id.release_recruit_post_et_recruit_count, "30");
        next(a);
        // In type 2 next leads to the fee step, and its button then reads as a save.
        assertEquals("修改返费", text(a, R.id.release_recruit_tv_title));
        assertEquals("保存", text(a, R.id.release_recruit_tv_next));
        saved(a);
        // A single editJobRequirement request carries the new headcount and the kept fee values:
        // day1 30 and ruzhi 45, from post()'s day1 and ruzhi1.
        sent("zzhaopin/editJobRequirement", "renshu", "30", "day1", "30", "ruzhi", "45");
        // The history id in the reply replaces the cached post's one.
        assertEquals("902", cached.getHistoryRecruitId());

        // 3: the return fee alone
        a = edit(3);
        // Type 3 opens the fee step alone; only the first tier's pay changes, from 500 to 600.
        fillFee(a, R.id.return_fee_layout_recruit1, "30", "600");
        saved(a);
        sent("zzhaopin/editJobFanfei", "sex", "男");
        // The saved pay is copied onto the cached post, and so is the history id 903.
        assertEquals(600, cached.getPay1());
        assertEquals("903", cached.getHistoryRecruitId());

        // 4: the title
        a = edit(4);
        // Type 4 opens the title step prefilled with companyInfo's title.
        assertEquals("急招操作工", text(a, R.id.release_recruit_title_et_name));
        type(a, R.id.release_recruit_title_et_name, " ");
        next(a);
        // A single space is refused with the same message as an empty title.
        assertEquals("请输入岗位标题", toast());
        type(a, R.id.release_recruit_title_et_name, "高薪操作工");
        saved(a);
        sent("zzhaopin/editJobTitle", "title", "高薪操作工");
    }

    @Test
    public void addPostToCompany() throws Exception {
        // The cache starts with one post, so a successful add must grow the list to two.
        DataManager.getInstance().mPosts.put("77", new ArrayList<>(Arrays.asList(post())));
        // as CompanyMenu opens it
        Intent intent = new Intent().putExtra("type", 5).putExtra("company", company())
                .putExtra("post", post()).putExtra("companyInfo", companyInfo());
        // With a post and companyInfo given, type 5 skips the company step and opens on post
        // requirements.
        ReleaseRecruitActivity a = Robolectric.buildActivity(ReleaseRecruitActivity.class, intent).setup().get();
        assertEquals("添加岗位要求", text(a, R.id.release_recruit_tv_title));
        TestServer.waitFor(() -> server.params("zzhaopin/getTemp") != null);
        // The draft is still loaded for the company's huangyeid 77.
        sent("zzhaopin/getTemp", "huangyeid", "77");
        fillPost(a);
        next(a);
        onStep(a, "设定返费");
        assertEquals("宏达电子-普工-操作工", text(a, R.id.release_recruit_return_fee_tv_post));
        fillFee(a, R.id.return_fee_layout_recruit1, "7", "200");
        View men = a.findViewById(R.id.return_fee_layout_recruit1);
        // The add control in the men's editor opens a second column, giving two tiers: 7 days for
        // 200, then 15 days for 300.
        men.findViewById(R.id.return_fee_layout_add).performClick();
        type(men.findViewById(R.id.return_fee_et_column2_day), "15");
        type(men.findViewById(R.id.return_fee_et_column2_money), "300");
        // Recruit day 20 lies beyond both tier days.
        type(a, R.id.return_fee_et_recruit_day, "20");
        next(a);
        onStep(a, "岗位标题");
        type(a, R.id.release_recruit_title_et_name, "急招操作工");
        next(a);
        TestServer.waitFor(a::isFinishing);
        sent("zzhaopin/addJob", "huangyeid", "77");

        List<Post> posts = DataManager.getInstance().mPosts.get("77");
        // The new post is appended after the cached one rather than replacing it.
        assertEquals(2, posts.size());
        Post added = posts.get(1);
        // The id 11 is the picked child type, and the recruit and history ids 900 and 901 come
        // from setUp's addJob reply.
        assertEquals("11", added.getId());
        assertEquals("900", added.getRecruitId());
        assertEquals("901", added.getHistoryRecruitId());
        assertEquals("操作工", added.getName());
        // fillPost fills only the men's ages, and the post is recorded with the same sex value the
        // publish flow sends.
        assertEquals("男", added.getSex());
        assertEquals(1, added.getSettleType());
        assertEquals(20, added.getRecruitDay());
        assertEquals(7, added.getDay1());
        assertEquals(15, added.getDay2());
        assertEquals(200, added.getPay1());
        assertEquals(300, added.getPay2());
        // The women's third tier and the manager fee were never filled, so both stay 0.
        assertEquals(0, added.getWomenPay3());
        assertEquals(0, added.getManagerMoney());
        assertEquals(1, added.getState());
    }

    @Test
    public void addPostFromRecruitRowWithOnlyTheCompany() throws Exception {
        // as RercuitAdapter opens an unfinished company
        Intent intent = new Intent().putExtra("type", 5).putExtra("company", company());
        ReleaseRecruitActivity a = Robolectric.buildActivity(ReleaseRecruitActivity.class, intent).setup().get();
        fillPost(a);
        next(a);
        onStep(a, "设定返费");
        assertEquals("宏达电子-普工-操作工", text(a, R.id.release_recruit_return_fee_tv_post));
        TestServer.waitFor(() -> server.params("zzhaopin/getAvgZhaopinMoney") != null);
        // cityid is 0 because company() carries no area fields.
        sent("zzhaopin/getAvgZhaopinMoney", "cityid", "0");

        // on to publishing, which the server refuses
        server.answer("zzhaopin/addJob", "{\"state\":0,\"msg\":\"岗位已存在\"}");
        fillFee(a, R.id.return_fee_layout_recruit1, "7", "200");
        type(a, R.id.return_fee_et_recruit_day, "20");
        next(a);
        onStep(a, "岗位标题");
        type(a, R.id.release_recruit_title_et_name, "急招操作工");
        next(a);
        // The refusal's msg is shown as the toast, and the screen stays open.
        TestServer.waitFor(() -> "岗位已存在".equals(toast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void companyNameSearchFillsTheStepAndPhotosCanGo() throws Exception {
        // One matching company with a full four-level area chain and one image, which has both a
        // display URL and a server path.
        server.answer("zzhaopin/fuzzyHuangye", "{\"state\":1,\"items\":[{\"huangyeid\":\"55\",\"companyname\":\"宏达电子\","
                + "\"firstid\":1,\"firstname\":\"江苏\",\"secondid\":2,\"secondname\":\"苏州\",\"thirdid\":3,"
                + "\"thirdname\":\"吴中\",\"fourid\":4,\"fourname\":\"长桥街道\",\"address\":\"东吴北路1号\","
                + "\"content\":\"电子厂\",\"images\":[{\"imgurl\":\"http://img/b.jpg\",\"imgurl_str\":\"up/b.jpg\"}]}]}")
                .answer("zzhaopin/addHuangye", "{\"state\":0,\"msg\":\"企业已存在\"}")
                .answer("zmendian/upimg", "{\"state\":1,\"imgpath\":\"up/a.jpg\"}");
        ReleaseRecruitActivity a = Robolectric.buildActivity(ReleaseRecruitActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.release_recruit_company_layout_street).performClick();
        // The street picker refuses to open before an area is chosen.
        assertEquals("请选择区域", toast());
        addPhoto(a); // the company picked below brings its own photos in its place

        type(a, R.id.release_recruit_company_et_name, "宏达");
        TestServer.waitFor(() -> ShadowListPopupWindow.getLatestListPopupWindow() != null
                && ShadowListPopupWindow.getLatestListPopupWindow().isShowing());
        // Typing part of a name triggers the fuzzy search with the typed text, and its results
        // appear in a popup list.
        sent("zzhaopin/fuzzyHuangye", "companyname", "宏达");
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        // Picking the first row fills every company field, and the idle lets the filled views
        // settle before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("宏达电子", text(a, R.id.release_recruit_company_et_name));
        assertEquals("江苏-苏州-吴中", text(a, R.id.release_recruit_company_tv_area));
        assertEquals("长桥街道", text(a, R.id.release_recruit_company_tv_street));
        assertEquals("东吴北路1号", text(a, R.id.release_recruit_company_et_address));
        assertEquals("电子厂", text(a, R.id.release_recruit_company_et_profile));
        GridView grid = a.findViewById(R.id.release_recruit_company_gv_display);
        // The grid shows the picked company's display URL, not its server path.
        assertEquals("http://img/b.jpg", grid.getAdapter().getItem(0));

        next(a);
        TestServer.waitFor(() -> "企业已存在".equals(toast()));
        // The request sends the picked company's server path "up/b.jpg" as the picture; the
        // refusal's msg becomes the toast, and the title shows the company step is still open.
        sent("zzhaopin/addHuangye", "cityid", "4", "company_picture", "up/b.jpg");
        assertEquals("发布招聘", text(a, R.id.release_recruit_tv_title));

        grid.getChildAt(0).findViewById(R.id.griditem_release_recruit_company_iv_delete).performClick();
        // After the only photo is deleted, one grid tile remains, the add tile.
        assertEquals(1, grid.getAdapter().getCount());
        next(a);
        // With no photo left, next is refused.
        assertEquals("请添加企业图片", toast());
    }

    @Test
    public void postDraftLoadsAndNoReturnFeeSkipsTheFeeStep() throws Exception {
        // Settle type 0 means no return fee; the 6 and 4 ratios split the headcount between men
        // and women.
        server.answer("zzhaopin/getTemp", draft("\"settle_type\":0,\"man_ratio\":6,\"woman_ratio\":4"));
        ReleaseRecruitActivity a = Robolectric.buildActivity(ReleaseRecruitActivity.class,
                new Intent().putExtra("type", 5).putExtra("company", company())).setup().get();
        // The draft loads asynchronously, so the test waits for the contact label before reading
        // the other fields.
        TestServer.waitFor(() -> "李经理".equals(text(a, R.id.release_recruit_post_tv_contact)));
        // The type label joins the parent and child names with a dash.
        assertEquals("普工-操作工", text(a, R.id.release_recruit_post_tv_type));
        assertEquals("35", text(a, R.id.release_recruit_post_et_age4));
        assertEquals("6", text(a, R.id.release_recruit_post_et_ratio1));
        assertTrue(a.findViewById(R.id.release_recruit_post_layout_unlimited).isSelected());
        // The draft's unlimited sex and its settle type 0 select these two options.
        assertTrue(a.findViewById(R.id.release_recruit_post_layout_no_returnfee).isSelected());

        type(a, R.id.release_recruit_post_et_money1, "7000");
        next(a);
        // Minimum pay 7000 above the draft's maximum 6000 is refused.
        assertEquals("综合工资最低值不能高于最高值", toast());
        type(a, R.id.release_recruit_post_et_money1, "4000");
        type(a, R.id.release_recruit_post_et_age3, "");
        next(a);
        // With sex unlimited, the women's ages are required too.
        assertEquals("请填写女年龄要求", toast());
        type(a, R.id.release_recruit_post_et_age3, "18");
        next(a);
        // With no return fee, next skips the fee step and goes straight to the title.
        onStep(a, "岗位标题");
        sent("zzhaopin/tempSaveJobRequirement", "sex", "不限", "age2_woman", "35", "man_ratio", "6",
                "settle_type", "0");
        a.findViewById(R.id.release_recruit_iv_back).performClick();
        // Back from the title returns to the post step, since no fee step was shown.
        assertEquals("添加岗位要求", text(a, R.id.release_recruit_tv_title));
        next(a);
        onStep(a, "岗位标题");

        // "publish another post": sends this one and empties the post step for the next
        a.findViewById(R.id.release_recruit_title_tv_add).performClick();
        // The add-another control needs a title just as publishing does.
        assertEquals("请输入岗位标题", toast());
        type(a, R.id.release_recruit_title_et_name, "急招操作工");
        a.findViewById(R.id.release_recruit_title_tv_add).performClick();
        onStep(a, "添加岗位要求");
        assertEquals("发布成功", toast());
        // With no fee step, addJob carries settle type 0 and recruit day 0.
        sent("zzhaopin/addJob", "settle_type", "0", "ruzhi", "0");
        // The post step is emptied for the next post.
        assertEquals("", text(a, R.id.release_recruit_post_tv_type));
        // The cache under 77 holds just the one post published here.
        assertEquals(1, DataManager.getInstance().mPosts.get("77").size());

        // back from the post step saves the draft, then leaves
        int saved = server.bodies("zzhaopin/tempSaveJobRequirement").size();
        a.findViewById(R.id.release_recruit_iv_back).performClick();
        TestServer.waitFor(a::isFinishing);
        assertEquals(saved + 1, server.bodies("zzhaopin/tempSaveJobRequirement").size());
    }

    @Test
    public void returnFeeKindsAndTheirChecks() throws Exception {
        // Fee kind 2 and a manager fee of 300 in the draft select the manager-fee kind.
        server.answer("zzhaopin/getTemp", draft("\"settle_type\":1,\"fanfei_type\":2,\"glmonth\":300"));
        ReleaseRecruitActivity a = Robolectric.buildActivity(ReleaseRecruitActivity.class,
                new Intent().putExtra("type", 5).putExtra("company", company())).setup().get();
        TestServer.waitFor(() -> "李经理".equals(text(a, R.id.release_recruit_post_tv_contact)));
        // The draft's headcount 20 is replaced with 30 before moving on.
        type(a, R.id.release_recruit_post_et_recruit_count, "30");
        next(a);
        // the fee draft opens the manager-fee kind
        TestServer.waitFor(() -> a.findViewById(R.id.release_recruit_return_fee_layout_manager).isSelected());
        assertEquals("300", text(a, R.id.return_fee_et_manager_money));
        // The manager kind hides the tier editors.
        assertEquals(View.GONE, a.findViewById(R.id.return_fee_layout_recruit).getVisibility());
        next(a);
        // The manager date is the first field checked for that kind.
        assertEquals("请填写管理费对名单日期", toast());

        // a draft without tiers counts as the same for men and women
        assertTrue(a.findViewById(R.id.release_recruit_return_fee_btn_same).isSelected());
        a.findViewById(R.id.release_recruit_return_fee_layout_recruit).performClick();
        a.findViewById(R.id.release_recruit_return_fee_btn_no_same).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing different fees for men and women shows the women's editor recruit2.
        assertEquals(View.VISIBLE, a.findViewById(R.id.return_fee_layout_recruit2).getVisibility());
        next(a);
        // Both editors' days are then required.
        assertEquals("请填写男女返费天数", toast());

        a.findViewById(R.id.release_recruit_return_fee_layout_all).performClick();
        a.findViewById(R.id.release_recruit_return_fee_btn_same).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The "all" kind with the same fees hides the women's editor again.
        assertEquals(View.GONE, a.findViewById(R.id.return_fee_layout_recruit2).getVisibility());
        fillFee(a, R.id.return_fee_layout_recruit1, "7", "200");
        type(a, R.id.return_fee_et_recruit_day, "5");
        next(a);
        // Recruit day 5 is not greater than the tier day 7, so it is refused; 10 is then accepted.
        assertEquals("最晚报名多少天后对名单应大于返费天数", toast());
        type(a, R.id.return_fee_et_recruit_day, "10");
        type(a, R.id.return_fee_et_manager_date, "5");
        type(a, R.id.return_fee_et_manager_day, "15");
        next(a);
        onStep(a, "岗位标题");
        // The "all" kind is sent as fee kind 3. With the same fees, the one tier is sent under the
        // women's names too (7 and 200). glmonth 300 comes from the draft, and jiesuan 15 from the
        // manager day field.
        sent("zzhaopin/tempSaveFanfei", "fanfei_type", "3", "day1_woman", "7", "pay1_woman", "200", "ruzhi", "10",
                "glmonth", "300", "jiesuan", "15");
    }

    @Test
    public void pickersReturnTheChoice() throws Exception {
        // One parent, 10, with children 11 and 12; myjobitems marks 12 as already published for
        // this company.
        server.answer("zzhaopin/getPosition", "{\"state\":1,\"data\":[{\"id\":10,\"name\":\"普工\",\"items\":"
                + "[{\"id\":11,\"name\":\"操作工\"},{\"id\":12,\"name\":\"质检\"}]}],\"myjobitems\":[{\"id\":12}]}")
                .answer("zzhaopin/getHighlight", "{\"state\":1,\"items\":[\"包吃住\",\"加班多\"]}")
                .answer("zzhaopin/getContecter", "{\"state\":1,\"items\":[{\"contact_userid\":\"c1\",\"contacter\":\"李经理\"}]}");
        ReleaseRecruitPostActivity types = Robolectric.buildActivity(ReleaseRecruitPostActivity.class,
                new Intent().putExtra("companyName", "宏达电子")).setup().get();
        ListView parents = types.findViewById(R.id.release_recruit_post_lv_parent);
        TestServer.waitFor(() -> parents.getChildCount() == 1);
        sent("zzhaopin/getPosition", "companyname", "宏达电子");
        parents.getChildAt(0).performClick();
        ListView sons = types.findViewById(R.id.release_recruit_post_lv_son);
        TestServer.waitFor(() -> sons.getChildCount() == 2);
        sons.getChildAt(1).performClick();
        // The second child, 12, is refused because it is in myjobitems, and the picker stays open.
        assertEquals("已经发布过该岗位招聘,一个企业只能发布一个相同的岗位", toast());
        sons.getChildAt(0).performClick();
        Intent type = shadowOf(types).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        assertEquals(10, type.getIntExtra("parentId", 0));
        // Picking child 11 closes the picker with the parent id and child name that fillPost's
        // answers mimic.
        assertEquals("操作工", type.getStringExtra("sonName"));

        ReleaseRercuitHighLightsActivity highlights = Robolectric.buildActivity(ReleaseRercuitHighLightsActivity.class,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("五险")))).setup().get();
        ListView list = highlights.findViewById(R.id.release_recruit_highlights_lv_display);
        // Three rows show: the two highlights from the server plus the preselected one passed in
        // "data".
        TestServer.waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        // Tapping the second row gives two selected, the preselected one and the tapped one.
        assertEquals("2个", text(highlights, R.id.release_recruit_highlights_tv_count));
        highlights.findViewById(R.id.release_recruit_highlights_btn_add).performClick();
        Dialog own = ShadowDialog.getLatestDialog();
        ((TextView) own.findViewById(R.id.dialog_custom_et_content)).setText("环境好");
        own.findViewById(R.id.dialog_custom_btn_right).performClick();
        // The custom highlight entered in the dialog adds a fourth row.
        assertEquals(4, list.getAdapter().getCount());
        highlights.findViewById(R.id.release_recruit_highlights_btn_ok).performClick();
        // The result lists only the selected highlights in row order, without the newly added one.
        assertEquals(Arrays.asList("加班多", "五险"), shadowOf(highlights).getResultIntent().getStringArrayListExtra("data"));

        ReleaseRecruitContactActivity contacts = Robolectric.setupActivity(ReleaseRecruitContactActivity.class);
        ListView rows = contacts.findViewById(R.id.release_recruit_contact_lv_display);
        TestServer.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Tapping a contact row returns its contact_userid and name, the keys fillPost's answer
        // uses.
        assertEquals("c1", shadowOf(contacts).getResultIntent().getStringExtra("id"));
        assertEquals("李经理", shadowOf(contacts).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void finishScreenCallsADispatcherAndSwitchesTheDisplays() throws Exception {
        server.answer("zzhaopin/getAllocationer", "{\"state\":1,\"items\":[{\"truename\":\"王调度\",\"mobile\":\"13800000000\"}]}")
                .answer("zzhaopin/fangdanState", OK);
        ReleaseRecruitFinishActivity f = Robolectric.buildActivity(ReleaseRecruitFinishActivity.class,
                new Intent().putExtra("id", "900")).setup().get();
        ListView list = f.findViewById(R.id.release_recruit_finish_lv_display);
        TestServer.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("王调度", ((TextView) row.findViewById(R.id.listitem_release_recruit_finish_tv_name)).getText().toString());
        row.findViewById(R.id.listitem_release_recruit_finish_layout_call).performClick();
        // Calling first shows a confirm dialog; only its right button starts the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_btn_right).performClick();
        Intent call = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials the row's mobile number as a tel: URI.
        assertEquals("tel:13800000000", call.getDataString());

        View broker = f.findViewById(R.id.release_recruit_finish_layout_jingjiren);
        broker.performClick();
        TestServer.waitFor(broker::isSelected);
        // Turning the first display on sends isshow 1 with type 1 for zhaopinid 900.
        sent("zzhaopin/fangdanState", "zhaopinid", "900", "isshow", "1", "type", "1");
        View seekers = f.findViewById(R.id.release_recruit_finish_layout_zhiduoduo);
        seekers.performClick();
        TestServer.waitFor(seekers::isSelected);
        // The second display uses type 2.
        sent("zzhaopin/fangdanState", "type", "2");

        f.findViewById(R.id.release_recruit_finish_btn_back).performClick();
        Intent home = shadowOf(f).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Back opens HomeActivity with action 1 and finishes the finish screen.
        assertEquals(1, home.getIntExtra("action", 0));
        assertTrue(f.isFinishing());
    }

    // ---- helpers ----

    /** A saved draft of a post for men and women, with the given fields added. */
    private static String draft(String more) {
        // more is spliced in after the contacter field, so it must hold whole fields and must not
        // end with a comma.
        return "{\"state\":1,\"items\":{\"job_first_id\":10,\"job_first_name\":\"普工\",\"jobid\":11,"
                + "\"jobname\":\"操作工\",\"gongzi1\":4000,\"gongzi2\":6000,\"renshu\":20,\"sex\":\"不限\",\"age1\":18,"
                + "\"age2\":40,\"age1_woman\":18,\"age2_woman\":35,\"content2\":\"身体健康\",\"contact_userid\":\"c1\","
                + "\"contacter\":\"李经理\"," + more + "}}";
    }

    /**
     * Carries only huangyeid and name, with no area fields, which is why the fee step sends cityid
     * 0.
     */
    private static Company company() throws Exception {
        Company company = new Company();
        company.parse(new JSONObject("{\"huangyeid\":\"77\",\"companyname\":\"宏达电子\"}"));
        return company;
    }

    /**
     * The id 900 matches companyInfo's recruitId. ruzhi1 45, day1 30 and pay1 500 are the fee
     * values that type 2 edits keep and type 3 edits change.
     */
    private static Post post() throws Exception {
        Post post = new Post();
        post.parse(new JSONObject("{\"jobid\":\"11\",\"id\":\"900\",\"jobname\":\"普工-操作工\",\"sex\":\"男\","
                + "\"settle_type\":1,\"ruzhi1\":45,\"day1\":30,\"pay1\":500}"));
        return post;
    }

    /** A published ad as CompanyActivity loads it, photos being the server paths. */
    private static CompanyInfo companyInfo() throws Exception {
        // The photo paths and URLs are parallel lists, server path and display URL in the same
        // order.
        CompanyInfo info = new CompanyInfo();
        info.parse(new JSONObject("{\"id\":\"77\",\"name\":\"宏达电子\",\"proviceId\":1,\"proviceName\":\"江苏\","
                + "\"cityId\":2,\"cityName\":\"苏州\",\"areaId\":3,\"areaName\":\"吴中\",\"streetId\":4,"
                + "\"streetName\":\"长桥街道\",\"address\":\"东吴北路1号\",\"content\":\"电子厂\",\"recruitId\":\"900\","
                + "\"postParentId\":10,\"postParentName\":\"普工\",\"postSonId\":11,\"postSonName\":\"操作工\",\"money1\":4000,"
                + "\"money2\":6000,\"recruitCount\":20,\"sex\":\"男\",\"age1\":18,\"age2\":40,\"require\":\"身体健康\","
                + "\"highLight\":\"包吃住\",\"settleType\":1,\"contactId\":\"c1\",\"contactName\":\"李经理\","
                + "\"title\":\"急招操作工\",\"recruitDay\":45,\"day1\":30,\"pay1\":500}"));
        // The server paths are what editJobHuangye sends as company_picture.
        info.setPhotos(new ArrayList<>(Arrays.asList("up/a.jpg")));
        info.setPhotoUrls(new ArrayList<>(Arrays.asList("http://img/a.jpg")));
        return info;
    }

    /** Opens an edit of the published ad as CompanyDetailDialog does. */
    private static ReleaseRecruitActivity edit(int type) throws Exception {
        // Passes the same extras addPostToCompany uses; only the type differs and chooses which
        // step opens.
        Intent intent = new Intent().putExtra("type", type).putExtra("company", company())
                .putExtra("post", post()).putExtra("companyInfo", companyInfo());
        return Robolectric.buildActivity(ReleaseRecruitActivity.class, intent).setup().get();
    }

    /** Saves an edit and waits for "修改成功" and RESULT_OK. */
    private static void saved(ReleaseRecruitActivity a) {
        // Every save shows the same success toast, so the reset keeps an earlier edit's toast from
        // passing this check.
        ShadowToast.reset();
        next(a);
        TestServer.waitFor(a::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void onStep(Activity a, String title) {
        // Steps change after an asynchronous reply, so this waits for the title instead of reading
        // it once.
        TestServer.waitFor(() -> title.equals(text(a, R.id.release_recruit_tv_title)));
    }

    /** Checks the last request to a path: name, value, name, value... */
    private void sent(String path, String... pairs) {
        // Reads only the last request to the path; the assertion fails naming the path when none
        // was sent.
        Map<String, String> params = server.params(path);
        assertNotNull(path, params);
        // pairs must hold names and values alternately; an odd count would index past the end.
        for (int i = 0; i < pairs.length; i += 2) {
            // Each failure message is the parameter name.
            assertEquals(pairs[i], pairs[i + 1], params.get(pairs[i]));
        }
    }

    private static void next(Activity a) {
        a.findViewById(R.id.release_recruit_tv_next).performClick();
        // Idling runs the work the click posted, so the caller sees its result or toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        type(a.findViewById(id), text);
    }

    private static void type(View view, String text) {
        // Robolectric keeps the activity's current focus apart from the views' own.
        view.requestFocus();
        shadowOf((Activity) view.getContext()).setCurrentFocus(view);
        ((TextView) view).setText(text);
        // Idling runs work posted on text change, such as the fuzzy company search.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        // Only valid for ids whose views are TextViews, EditTexts included.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The picker the screen just opened answers RESULT_OK with the given data. */
    private static void answer(Activity a, Intent data) {
        // getNextStartedActivity removes the intent, so each answer pairs with exactly one started
        // picker.
        Intent started = shadowOf(a).getNextStartedActivity();
        // The result goes back as RESULT_OK with the given data, just as if the picker had
        // finished.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the grid's add tile, picks the album and returns a small image from it. */
    private void addPhoto(Activity a) throws Exception {
        GridView grid = a.findViewById(R.id.release_recruit_company_gv_display);
        // The add tile is the grid's last child.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_btn_album).performClick();
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 PNG in a temp file is enough for the screen to load and upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(a, new Intent().setData(Uri.fromFile(file)));
        // A count of 2 is the new photo plus the add tile.
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 2);
    }

    /** Fills the post step: type, pay, headcount, ages (men), requirement, highlights and contact. */
    private static void fillPost(Activity a) {
        a.findViewById(R.id.release_recruit_post_layout_type).performClick();
        assertEquals(ReleaseRecruitPostActivity.class.getName(),
                shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
        // The extras match what ReleaseRecruitPostActivity returns in pickersReturnTheChoice.
        answer(a, new Intent().putExtra("parentId", 10).putExtra("parentName", "普工")
                .putExtra("sonId", 11).putExtra("sonName", "操作工"));
        type(a, R.id.release_recruit_post_et_money1, "4000");
        type(a, R.id.release_recruit_post_et_money2, "6000");
        type(a, R.id.release_recruit_post_et_recruit_count, "20");
        type(a, R.id.release_recruit_post_et_age1, "18");
        // Only the men's ages are filled here.
        type(a, R.id.release_recruit_post_et_age2, "40");
        type(a, R.id.release_recruit_post_et_require, "身体健康");
        a.findViewById(R.id.release_recruit_post_layout_highlights).performClick();
        // The highlights are returned in this order, and the tags parameter joins them the same
        // way.
        answer(a, new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("包吃住", "加班多"))));
        a.findViewById(R.id.release_recruit_post_layout_contact).performClick();
        assertEquals(ReleaseRecruitContactActivity.class.getName(),
                shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
        answer(a, new Intent().putExtra("id", "c1").putExtra("name", "李经理"));
    }

    /** Types a day and an amount into the first row of a tier editor (men, women or both). */
    private static void fillFee(Activity a, int editor, String day, String pay) {
        // editor is the id of one tier editor; its column1 fields are the first tier.
        View item = a.findViewById(editor);
        type(item.findViewById(R.id.return_fee_et_column1_day), day);
        type(item.findViewById(R.id.return_fee_et_column1_money), pay);
    }
}
