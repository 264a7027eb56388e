/*
 * Tests the search, worker detail, notes, timeline, fee-change and back-fill screens under
 * Robolectric against a fresh TestServer for each test, asserting toasts, which views are visible,
 * and the exact parameters each request posted. setUp stores a token and user info in shared
 * preferences and loads that user into DataManager before any screen is built: requests carry
 * token t1, and the search history is kept per user id. Each test registers its answers with
 * server.answer just before the action that needs them. An endpoint with no answer fails, and
 * tests use this to reach error branches. The helpers at the end build fixtures (worker, items,
 * company, post, openForm) and wrap the repeated steps of clicking, waiting, picking dates and
 * starting the next screen.
 */
package com.fenvatec.customrecruter.base.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.channel.activity.AddMyChannelActivity;
import com.fenvatec.customrecruter.base.company.activity.AddPeopleActivity;
import com.fenvatec.customrecruter.base.company.activity.AddPeopleChangeReturnFeeActivity;
import com.fenvatec.customrecruter.base.company.activity.AddPeopleChooseChannelActivity;
import com.fenvatec.customrecruter.base.company.activity.AddPeopleChoosePostActivity;
import com.fenvatec.customrecruter.base.company.activity.CompanyActivity;
import com.fenvatec.customrecruter.base.company.activity.PeopleDetailActivity;
import com.fenvatec.customrecruter.base.company.activity.PeopleDetailMoreActivity;
import com.fenvatec.customrecruter.base.company.activity.ReturnFeeActivity;
import com.fenvatec.customrecruter.base.company.activity.SearchPeopleActivity;
import com.fenvatec.customrecruter.base.dialog.DateDialog;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.AddPeopleChannel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.model.SearchPeopleRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Searching workers, a worker's details and notes, a worker's return fee and
 * back-filling a worker, through the real screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    /**
     * User u1 is the signed-in user. The search-history test checks that only u1's records are
     * shown and cleared.
     */
    private static final String USER = "{\"userid\":\"u1\",\"truename\":\"李经理\"}";
    /**
     * A plain success reply. Screens toast their own success text, not this msg.
     */
    private static final String OK = "{\"state\":1,\"msg\":\"成功\"}";
    /**
     * The ID card number the form accepts. The same number with a different last digit, or with
     * one digit fewer, is rejected in the back-fill tests.
     */
    private static final String MAN_ID = "110105199003071239";

    private TestServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so answers and recorded bodies never carry over from an
        // earlier test.
        server = new TestServer();
        app = RuntimeEnvironment.getApplication();
        // The token and user are set before any screen is built, because requests read the token
        // and DataManager's user decides whose search records are shown.
        SharedPreferenceUtil.setSharedStringData(app, "sp_token", "t1");
        SharedPreferenceUtil.setSharedStringData(app, "sp_userinfo", USER);
        DataManager.getInstance().getUser(USER);
    }

    @After
    public void tearDown() throws Exception {
        // Shuts the server down so the next test's server starts from nothing.
        server.shutdown();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void searchWorkersThenPassTheInterview() {
        // Checks the order of a search: an empty keyword is refused, then a real one finds a
        // worker in state 2 who can pass the interview.
        SearchPeopleActivity screen = openSearch();
        click(screen, R.id.search_people_btn_search);
        assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());
        // params is null for an endpoint that was never called, which proves the empty search sent
        // nothing.
        assertNull(server.params("zgongyou/allgongyoupages"));

        server.answer("zgongyou/allgongyoupages", items(worker("b1", 2, "")));
        View row = row(search(screen, "张三"), 0);
        assertEquals("张三", server.params("zgongyou/allgongyoupages").get("keyword"));
        assertEquals("张三", text(row, R.id.listitem_search_people_tv_name));
        assertEquals("报名", text(row, R.id.listitem_search_people_tv_status));
        // A successful search saves its keyword in the history. The save is asynchronous, so the
        // test waits for it.
        TestServer.waitFor(() -> contents().equals(List.of("张三")));

        server.answer("zgongyou/interviewPass", OK);
        // For state 2 the second action of the row passes the interview. It asks for a confirm
        // before sending.
        assertEquals("面试通过", text(row, R.id.listitem_search_people_tv_operation2));
        click(row, R.id.listitem_search_people_tv_operation2);
        confirm();
        TestServer.waitFor(() -> "面试通过成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.params("zgongyou/interviewPass");
        assertEquals("b1", sent.get("baomingids"));
        // interview_time is today's date formatted as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), sent.get("interview_time"));
        // After a successful action the search runs again, so there are two search requests.
        TestServer.waitFor(() -> server.bodies("zgongyou/allgongyoupages").size() == 2);
    }

    @Test
    public void workerDetailsCallAndNotes() {
        // The reply has no address field, and the job history's end is empty. Both branches are
        // checked below.
        server.answer("zgongyou/gongyouget", "{\"state\":1,\"items\":{\"truename\":\"张三\",\"sex\":\"男\",\"age\":25,"
                + "\"mobile\":\"13800000000\",\"idcard\":\"" + MAN_ID + "\",\"state\":\"在职\",\"qiwangcityname\":\"苏州\"},"
                + "\"jingliitems\":[{\"companyname\":\"甲厂\",\"start\":\"2015-01\",\"end\":\"\"}]}");
        PeopleDetailActivity detail = Robolectric.buildActivity(PeopleDetailActivity.class,
                new Intent(app, PeopleDetailActivity.class).putExtra("userId", "9")).setup().get();
        TestServer.waitFor(() -> text(detail, R.id.people_detail_tv_name).equals("张三"));
        assertEquals("9", server.params("zgongyou/gongyouget").get("userid"));
        // Sex and age are joined into one text.
        assertEquals("男-25岁", text(detail, R.id.people_detail_tv_gender_age));
        assertEquals(View.GONE, detail.findViewById(R.id.people_detail_layout_address).getVisibility());
        View work = row(detail.findViewById(R.id.people_detail_lv_work), 0);
        assertEquals("甲厂", text(work, R.id.listitem_people_detail_work_tv_company));
        // An empty end date is shown as the until-now suffix after the start.
        assertEquals("2015-01-至今", text(work, R.id.listitem_people_detail_work_tv_date));

        // Tapping the phone opens a confirm dialog with the number. Its right button starts
        // ACTION_CALL with a tel: URI.
        click(detail, R.id.people_detail_tv_phone);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("拨打电话 13800000000", text(call.findViewById(R.id.dialog_custom_tv_content)));
        click(call.findViewById(R.id.dialog_custom_btn_right));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        click(detail, R.id.people_detail_layout_record);
        Intent more = shadowOf(detail).getNextStartedActivity();
        // The record row opens the more screen with type 2, the notes list. Type 1 is the timeline
        // tested further down.
        assertEquals(2, more.getIntExtra("type", 0));
        server.answer("zgongyou/usersrecordpages", "{\"state\":1,\"pagecount\":1,\"items\":["
                + "{\"mendianname\":\"一店\",\"truename\":\"王五\",\"addtime\":\"2016-02-01\",\"content\":\"已面试\"}]}");
        PeopleDetailMoreActivity notes = Robolectric.buildActivity(PeopleDetailMoreActivity.class, more).setup().get();
        ListView list = notes.findViewById(R.id.people_detail_more_lv_display);
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals("备注记录", text(notes, R.id.people_detail_more_tv_title));
        // The notes request sends exactly these four parameters: page 1 and pagesize 20.
        assertEquals(Map.of("token", "t1", "userid", "9", "page", "1", "pagesize", "20"),
                server.params("zgongyou/usersrecordpages"));
        assertEquals("已面试", text(row(list, 0), R.id.listitem_people_detail_record_tv_descripation));

        click(notes, R.id.people_detail_more_tv_add);
        Dialog add = ShadowDialog.getLatestDialog();
        // An empty note is refused with a toast, and the dialog stays open.
        click(add.findViewById(R.id.dialog_addrecord_btn_ok));
        assertEquals("您还没有填写备注信息呢", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        server.answer("zgongyou/usersrecordadd", "{\"state\":1,\"msg\":\"添加成功\"}");
        ((EditText) add.findViewById(R.id.dialog_addrecord_et_content)).setText(" 明天入职 ");
        click(add.findViewById(R.id.dialog_addrecord_btn_ok));
        // A saved note makes the notes list load again, which is the second notes request. The
        // dialog closes.
        TestServer.waitFor(() -> server.bodies("zgongyou/usersrecordpages").size() == 2);
        assertFalse(add.isShowing());
        // The padded note is sent trimmed.
        assertEquals(Map.of("token", "t1", "userid", "9", "content", "明天入职"), server.params("zgongyou/usersrecordadd"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeAWorkersReturnFee() {
        SearchPeopleActivity screen = openSearch();
        // A hired worker (state 4) on a managed job with two fee tiers. state1 1 marks the first
        // tier, and that tier is shown locked.
        server.answer("zgongyou/allgongyoupages", items(worker("b4", 4, ",\"isManageJob\":1,\"channeltype\":1,"
                + "\"day1\":7,\"day2\":15,\"pay1\":300,\"pay2\":200,\"state1\":1,\"bianhao\":\"f1\",\"bianhao2\":\"f2\"")));
        View row = row(search(screen, "张三"), 0);
        View button = row.findViewById(R.id.listitem_search_people_btn_return_fee);
        assertEquals(View.VISIBLE, button.getVisibility());
        click(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only two tiers are given, so the third row of the dialog is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_change_people_return_fee_layout_3).getVisibility());
        assertEquals("7天返", text(dialog.findViewById(R.id.dialog_change_people_return_fee_tv_1)));
        EditText paid = dialog.findViewById(R.id.dialog_change_people_return_fee_et_1);
        assertFalse(paid.isEnabled());
        // The locked first tier shows its pay in the hint and cannot be edited, yet it is still
        // sent as pay1.
        assertEquals("300(不可修改)", paid.getHint().toString());
        EditText second = dialog.findViewById(R.id.dialog_change_people_return_fee_et_2);
        assertEquals("200", second.getText().toString());

        second.setText("");
        click(dialog.findViewById(R.id.dialog_change_people_return_fee_btn_right));
        assertEquals("请填写返费", ShadowToast.getTextOfLatestToast());
        // Clearing the editable tier is refused before any request is sent.
        assertNull(server.params("zreprice/reprice"));

        server.answer("zreprice/reprice", OK);
        second.setText("250");
        click(dialog.findViewById(R.id.dialog_change_people_return_fee_btn_right));
        TestServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.params("zreprice/reprice");
        // pay1 keeps 300 and pay2 takes the new 250. pay3 and glmonth go as 0 because the worker
        // has neither. Both fee numbers are passed through.
        assertEquals(Arrays.asList("b4", "300", "250", "0", "0", "f1", "f2"), Arrays.asList(sent.get("baomingid"),
                sent.get("pay1"), sent.get("pay2"), sent.get("pay3"), sent.get("glmonth"), sent.get("bianhao"), sent.get("bianhao2")));
        assertFalse(dialog.isShowing());
        // A successful change reruns the search.
        TestServer.waitFor(() -> server.bodies("zgongyou/allgongyoupages").size() == 2);
    }

    @Test
    public void backFillAWorkerWhoQuit() {
        Company company = company();
        Post post = post(1);
        // The post list of company c1 is put into DataManager directly, so the post chooser shows
        // it without a request.
        DataManager.getInstance().mPosts.put("c1", new ArrayList<>(List.of(post)));
        AddPeopleChoosePostActivity posts = Robolectric.buildActivity(AddPeopleChoosePostActivity.class,
                new Intent(app, AddPeopleChoosePostActivity.class).putExtra("company", company)).setup().get();
        View postRow = row(posts.findViewById(R.id.add_people_choose_post_lv_display), 0);
        assertEquals("普工", text(postRow, R.id.listitem_add_people_choose_post_btn_post));
        click(postRow, R.id.listitem_add_people_choose_post_btn_post);

        AddPeopleChooseChannelActivity channels = start(posts, AddPeopleChooseChannelActivity.class);
        // The channel screen's label joins company name and post name.
        assertEquals("甲厂-普工", text(channels, R.id.add_people_choose_channel_tv_post));
        server.answer("zmendian/searchChannel", "{\"state\":1,\"items\":[{\"mendianid\":\"m1\",\"bianhao\":\"q1\","
                + "\"mendianname\":\"一店\",\"mobile\":\"13900000000\",\"type\":1}]}");
        ((EditText) channels.findViewById(R.id.add_people_choose_channel_et_search)).setText("一店");
        click(channels, R.id.add_people_choose_channel_btn_search);
        ListView channelList = channels.findViewById(R.id.add_people_choose_channel_lv_display);
        TestServer.waitFor(() -> channelList.getAdapter() != null);
        assertEquals("一店", server.params("zmendian/searchChannel").get("keyword"));
        // The first channel found is clicked through the adapter. Clicking it starts the form with
        // that channel.
        channelList.getAdapter().getView(0, null, channelList).performClick();

        AddPeopleActivity form = start(channels, AddPeopleActivity.class);
        assertEquals("渠道名称    一店", text(form, R.id.add_people_tv_channel));
        // With channel type 1 and settle type 1 the form only offers next. The save button appears
        // only in the cases tested in backFillSavesAtOnceForChannelType3.
        assertEquals(View.GONE, form.findViewById(R.id.add_people_btn_save).getVisibility());
        fill(form, "张三", "110105199003071238", "13800000000");
        click(form, R.id.add_people_btn_next);
        // The changed last digit makes the ID check fail.
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        fill(form, "张三", MAN_ID, "13800000000");
        // The quit option asks for two dates, join and leave. The form sends state 5 for it.
        click(form, R.id.add_people_layout_quit);
        // The month is passed as it is written. For example, 2016, 1, 31 is sent as 2016-01-31.
        pickDate(form.findViewById(R.id.add_people_layout_time1_date), 2016, 1, 31);
        pickDate(form.findViewById(R.id.add_people_layout_time2_date), 2016, 2, 1);
        // Clearing the toasts first means a null latest toast proves that next raised no error.
        ShadowToast.reset();
        click(form, R.id.add_people_btn_next);
        assertNull(ShadowToast.getTextOfLatestToast());

        AddPeopleChangeReturnFeeActivity fee = start(form, AddPeopleChangeReturnFeeActivity.class);
        EditText recruitDay = fee.findViewById(R.id.return_fee_et_recruit_day);
        // The recruit-day field starts at the post's recruit day, 30.
        assertEquals("30", recruitDay.getText().toString());
        recruitDay.setText("7");
        click(fee, R.id.add_people_change_return_fee_btn_save_and_add);
        // A recruit day of 7 is not greater than the fee's 7 days, so the save is refused and
        // nothing is sent.
        assertEquals("最晚报名多少天后对名单应大于返费天数", ShadowToast.getTextOfLatestToast());
        assertNull(server.params("zbulu/inputWorker"));

        server.answer("zbulu/inputWorker", OK);
        recruitDay.setText("30");
        click(fee, R.id.add_people_change_return_fee_btn_save_and_add);
        TestServer.waitFor(fee::isFinishing);
        assertEquals("补录成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.params("zbulu/inputWorker");
        // zhaopinid r1 is the post's recruit id. State 5 is the quit choice. m1 and channel type 1
        // come from the chosen channel, day1 and pay1 from the post, and ruzhi is the recruit day
        // entered.
        assertEquals(Arrays.asList("r1", "张三", MAN_ID, "13800000000", "5", "2016-01-31", "2016-02-01", "m1", "1", "7", "300", "30"),
                Arrays.asList(sent.get("zhaopinid"), sent.get("truename"), sent.get("idcard"), sent.get("mobile"), sent.get("state"),
                        sent.get("ruzhi_time"), sent.get("lizhi_time"), sent.get("fuwumendianid"), sent.get("channelType"),
                        sent.get("day1"), sent.get("pay1"), sent.get("ruzhi")));
        // Save-and-add leads back to the post chooser for the next worker.
        assertEquals(AddPeopleChoosePostActivity.class.getName(),
                shadowOf(fee).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ branches: search

    @Test
    public void searchHistoryKeepsTheFiveLatestOfTheUserUntilCleared() {
        // A record of another user, u2, is stored first. It must stay out of u1's history and
        // survive u1's clear.
        SearchPeopleRecord other = new SearchPeopleRecord();
        other.setUserId("u2");
        other.setContent("别人");
        DBManager.getInstance(app).insertSearchRecord(other);
        SearchPeopleActivity screen = openSearch();
        // u1 has no history yet, so the history title is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.search_people_layout_title).getVisibility());
        server.answer("zgongyou/allgongyoupages", items());
        for (int i = 1; i <= 6; i++) {
            search(screen, "k" + i);
        }
        // Six searches keep only the five latest, newest first; k1 is dropped.
        TestServer.waitFor(() -> contents().equals(List.of("k6", "k5", "k4", "k3", "k2")));

        screen = openSearch();
        ListView records = screen.findViewById(R.id.search_people_lv_record);
        assertEquals(5, rows(records));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_people_layout_clear).getVisibility());
        // Tapping a history row searches its keyword again: the seventh request, with k6.
        click(row(records, 0));
        TestServer.waitFor(() -> server.bodies("zgongyou/allgongyoupages").size() == 7);
        assertEquals("k6", server.params("zgongyou/allgongyoupages").get("keyword"));

        // Clearing removes only u1's records. After switching the user to u2, u2's record is still
        // there.
        click(screen, R.id.search_people_layout_clear);
        TestServer.waitFor(() -> contents().isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.search_people_layout_title).getVisibility());
        DataManager.getInstance().getUser("{\"userid\":\"u2\"}");
        assertEquals(List.of("别人"), contents());
    }

    @Test
    public void searchFailureKeepsTheHistory() {
        // No answer is registered yet, so the first search fails with the network-error toast.
        SearchPeopleActivity screen = openSearch();
        ((EditText) screen.findViewById(R.id.search_people_et_input)).setText("张三");
        click(screen, R.id.search_people_btn_search);
        TestServer.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        server.answer("zgongyou/allgongyoupages", "{\"state\":0,\"msg\":\"无此工友\"}");
        click(screen, R.id.search_people_btn_search);
        TestServer.waitFor(() -> "无此工友".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused search the history stays in view and the result list stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_people_layout_record).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_people_lv_display).getVisibility());
    }

    @Test
    public void searchRowActionsFollowTheWorkersState() {
        SearchPeopleActivity screen = openSearch();
        // Workers in states 7, 4 and 8. Hired worker b4 has two fee items, one with rest 3 and
        // state 0, and one with rest 0 and state 1.
        server.answer("zgongyou/allgongyoupages", items(worker("b7", 7, ""),
                worker("b4", 4, ",\"fanfei_items\":[{\"rest\":3,\"state\":0},{\"rest\":0,\"state\":1}]"), worker("b8", 8, "")));
        ListView list = search(screen, "张三");
        View passed = row(list, 0);
        View hired = row(list, 1);
        View lost = row(list, 2);
        // Labels of status and actions for state 7.
        assertEquals(Arrays.asList("面试", "流失", "入职"), Arrays.asList(text(passed, R.id.listitem_search_people_tv_status),
                text(passed, R.id.listitem_search_people_tv_operation1), text(passed, R.id.listitem_search_people_tv_operation2)));
        // A hired worker gets a third action, the fee-reached check.
        assertEquals(Arrays.asList("入职", "删除", "离职", "达到返费条件"), Arrays.asList(text(hired, R.id.listitem_search_people_tv_status),
                text(hired, R.id.listitem_search_people_tv_operation1), text(hired, R.id.listitem_search_people_tv_operation2),
                text(hired, R.id.listitem_search_people_tv_operation3)));
        assertEquals("流失", text(lost, R.id.listitem_search_people_tv_status));
        // A lost worker (state 8) has only the first action, delete.
        assertEquals(View.GONE, lost.findViewById(R.id.listitem_search_people_tv_operation2).getVisibility());

        server.answer("zgongyou/ruzhiFail", OK).answer("zgongyou/ruzhi", OK).answer("zgongyou/lizhi", OK).answer("zgongyou/delBaoming", OK);
        // Losing a worker is a confirm, then a reason dialog whose text is sent as reason.
        click(passed, R.id.listitem_search_people_tv_operation1);
        confirm();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_et_content)).setText("没来");
        confirm();
        TestServer.waitFor(() -> "流失成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Map.of("token", "t1", "baomingids", "b7", "reason", "没来"), server.params("zgongyou/ruzhiFail"));
        // For state 7 the second action hires on the picked date.
        pickDate(passed.findViewById(R.id.listitem_search_people_tv_operation2), 2016, 3, 9);
        TestServer.waitFor(() -> "入职成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2016-03-09", server.params("zgongyou/ruzhi").get("ruzhi_time"));
        // For the hired worker the second action quits on the picked date.
        pickDate(hired.findViewById(R.id.listitem_search_people_tv_operation2), 2016, 12, 20);
        TestServer.waitFor(() -> "离职成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("b4", "2016-12-20"), Arrays.asList(server.params("zgongyou/lizhi").get("baomingids"),
                server.params("zgongyou/lizhi").get("lizhi_time")));
        click(lost, R.id.listitem_search_people_tv_operation1);
        confirm();
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("b8", server.params("zgongyou/delBaoming").get("baomingids"));
        click(hired, R.id.listitem_search_people_tv_operation3);
        // Neither fee item of b4 has both rest 0 and state 0, so nothing is due: only a toast, and
        // no screen starts. The next fixture's single such item opens the fee screen.
        assertEquals("暂无达到返费信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        server.answer("zgongyou/allgongyoupages", items(worker("b4", 4, ",\"fanfei_items\":[{\"rest\":0,\"state\":0}]")));
        SearchPeopleActivity again = openSearch(); // the first screen still reloads after each action
        click(row(search(again, "李四"), 0), R.id.listitem_search_people_tv_operation3);
        Intent fee = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(ReturnFeeActivity.class.getName(), fee.getComponent().getClassName());
        // The fee screen gets the worker in a one-element people list.
        assertEquals(1, fee.getParcelableArrayListExtra("people").size());
        int searches = server.bodies("zgongyou/allgongyoupages").size();
        // A RESULT_OK from the fee screen reruns the search once.
        shadowOf(again).receiveResult(fee, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> server.bodies("zgongyou/allgongyoupages").size() == searches + 1);
        again.onBackPressed();
        // Leaving after actions reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    // ------------------------------------------------------------------ branches: details, fee

    @Test
    public void timelinePagesOnScroll() {
        // pagecount 2 allows one more page. The item's type 7 and company name make up the
        // timeline text.
        server.answer("zgongyou/usersdongtaipages", "{\"state\":1,\"pagecount\":2,\"items\":"
                + "[{\"type\":7,\"addtime\":\"2016-02-01\",\"companyname\":\"甲厂\"}]}");
        // type 1 opens the timeline: a different title, and no add button.
        Intent intent = new Intent(app, PeopleDetailMoreActivity.class).putExtra("userId", "9").putExtra("type", 1);
        PeopleDetailMoreActivity screen = Robolectric.buildActivity(PeopleDetailMoreActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.people_detail_more_lv_display);
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals("动态轨迹", text(screen, R.id.people_detail_more_tv_title));
        assertEquals(View.GONE, screen.findViewById(R.id.people_detail_more_tv_add).getVisibility());
        assertEquals("在 甲厂 面试通过", text(row(list, 0), R.id.listitem_people_detail_dynamic_tv_content));

        screen.onScrollToBottom(); // a short first page may already have asked for the next by itself
        TestServer.waitFor(() -> rows(list) == 2);
        assertEquals("2", server.params("zgongyou/usersdongtaipages").get("page"));
        // Page 2 is the last, so the loading footer is removed.
        assertEquals(0, list.getFooterViewsCount());
        // A further scroll past the last page sends no request, so the count stays at two.
        screen.onScrollToBottom();
        TestServer.waitFor(() -> true);
        assertEquals(2, server.bodies("zgongyou/usersdongtaipages").size());
    }

    @Test
    public void returnFeeDialogShowsManagerFeeAndKeepsOpenOnRefusal() {
        SearchPeopleActivity screen = openSearch();
        // Two hired workers on managed jobs with fanfei_status 1. b4's channel type is 1 and it
        // has glmonth 50; b5's channel type is 3.
        server.answer("zgongyou/allgongyoupages", items(
                worker("b4", 4, ",\"isManageJob\":1,\"channeltype\":1,\"day1\":7,\"pay1\":300,\"glmonth\":50,\"fanfei_status\":1"),
                worker("b5", 4, ",\"isManageJob\":1,\"channeltype\":3,\"day1\":7,\"pay1\":300,\"fanfei_status\":1")));
        ListView list = search(screen, "张三");
        // For channel type 3 both the fee button and the fee state are hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.listitem_search_people_btn_return_fee).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.listitem_search_people_tv_state).getVisibility());
        // fanfei_status 1 shows the fee-possible state.
        assertEquals("可返费", text(row(list, 0), R.id.listitem_search_people_tv_state));
        click(row(list, 0), R.id.listitem_search_people_btn_return_fee);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only one tier (day1) is given, so the second tier row is hidden. The manager fee glmonth
        // shows in the fourth field.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_change_people_return_fee_layout_2).getVisibility());
        assertEquals("50", text(dialog.findViewById(R.id.dialog_change_people_return_fee_et_4)));

        // A refusal toasts its msg and leaves the dialog open. glmonth 50 was still sent.
        server.answer("zreprice/reprice", "{\"state\":0,\"msg\":\"已结算\"}");
        click(dialog.findViewById(R.id.dialog_change_people_return_fee_btn_right));
        TestServer.waitFor(() -> "已结算".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", server.params("zreprice/reprice").get("glmonth"));
        assertTrue(dialog.isShowing());
        // The left button only closes the dialog.
        click(dialog.findViewById(R.id.dialog_change_people_return_fee_btn_left));
        assertFalse(dialog.isShowing());
    }

    // ------------------------------------------------------------------ branches: back-fill

    @Test
    public void backFillFormChecksInOrder() {
        // Channel type 1 with settle type 1: the form with next and no save.
        AddPeopleActivity form = openForm(1, 1);
        // Each row holds name, ID, phone and the expected toast. The checks run in this order, so
        // each row fixes the fields an earlier row broke, and the last row fails only for the
        // missing enrollment date.
        String[][] steps = {
                { "", MAN_ID, "1", "请填写姓名" }, { "张", MAN_ID, "1", "姓名格式不正确" }, { "张三", "", "1", "请填写身份证" },
                { "张三", "11010519900307123", "1", "身份证格式不正确" }, { "张三", MAN_ID, "", "请填写联系方式" },
                { "张三", MAN_ID, "1", "请选择报名时间" } };
        for (String[] step : steps) {
            fill(form, step[0], step[1], step[2]);
            click(form, R.id.add_people_btn_next);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // Choosing quit relabels the second date as the leave date and makes it required.
        click(form, R.id.add_people_layout_quit);
        assertEquals("离职时间", text(form, R.id.add_people_tv_time2));
        pickDate(form.findViewById(R.id.add_people_layout_time1_date), 2016, 2, 1);
        click(form, R.id.add_people_btn_next);
        assertEquals("请选择离职时间", ShadowToast.getTextOfLatestToast());
        // A leave date before the join date is refused.
        pickDate(form.findViewById(R.id.add_people_layout_time2_date), 2016, 1, 31);
        click(form, R.id.add_people_btn_next);
        assertEquals("请选择入职时间必须早于离职时间", ShadowToast.getTextOfLatestToast());
        // No step passed, so no screen was started.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void backFillSavesAtOnceForChannelType3() {
        // With settle type 0 the save button shows, even for channel type 1.
        assertEquals(View.VISIBLE, openForm(1, 0).findViewById(R.id.add_people_btn_save).getVisibility());
        AddPeopleActivity form = openForm(3, 1);
        // Channel type 3 hides next and saves straight from the form.
        assertEquals(View.GONE, form.findViewById(R.id.add_people_btn_next).getVisibility());
        fill(form, "张三", MAN_ID, "13800000000");
        pickDate(form.findViewById(R.id.add_people_layout_time1_date), 2016, 1, 31);
        server.answer("zbulu/inputWorker", OK);
        click(form, R.id.add_people_btn_save);
        TestServer.waitFor(form::isFinishing);
        assertEquals("补录成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.params("zbulu/inputWorker");
        // With no join or quit chosen, the form sends state 2 and the date as baoming_time, with
        // ruzhi_time empty. day1 and pay1 come from the post.
        assertEquals(Arrays.asList("2", "2016-01-31", "", "3", "7", "300"), Arrays.asList(sent.get("state"),
                sent.get("baoming_time"), sent.get("ruzhi_time"), sent.get("channelType"), sent.get("day1"), sent.get("pay1")));
        // Saving from the form leads to the company page.
        assertEquals(CompanyActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFillChannelFromContactsOrANewChannel() {
        Intent intent = new Intent(app, AddPeopleChooseChannelActivity.class).putExtra("company", company()).putExtra("post", post(1));
        AddPeopleChooseChannelActivity screen = Robolectric.buildActivity(AddPeopleChooseChannelActivity.class, intent).setup().get();
        click(screen, R.id.add_people_choose_channel_btn_search);
        assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());
        // The contacts screen is started for a result. The phone it returns is searched as the
        // keyword.
        click(screen, R.id.add_people_choose_channel_btn_contacts);
        Intent contacts = shadowOf(screen).getNextStartedActivityForResult().intent;
        server.answer("zmendian/searchChannel", items());
        shadowOf(screen).receiveResult(contacts, Activity.RESULT_OK, new Intent().putExtra("phone", "13900000000"));
        TestServer.waitFor(() -> server.params("zmendian/searchChannel") != null);
        assertEquals("13900000000", server.params("zmendian/searchChannel").get("keyword"));
        // An empty search result shows the add-channel link.
        TestServer.waitFor(() -> screen.findViewById(R.id.add_people_choose_channel_tv_add).getVisibility() == View.VISIBLE);

        click(screen, R.id.add_people_choose_channel_tv_add);
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The add-channel screen is told with back true to return a result instead of going on.
        assertTrue(add.getBooleanExtra("back", false));
        AddMyChannelActivity addChannel = Robolectric.buildActivity(AddMyChannelActivity.class, add).setup().get();
        server.answer("zmendian/addChannel", "{\"state\":1,\"mendianid\":\"m9\"}");
        ((EditText) addChannel.findViewById(R.id.add_my_channel_et_name)).setText("二店");
        ((EditText) addChannel.findViewById(R.id.add_my_channel_et_account)).setText("er");
        ((EditText) addChannel.findViewById(R.id.add_my_channel_et_password)).setText("pw");
        click(addChannel, R.id.add_my_channel_btn_add);
        TestServer.waitFor(addChannel::isFinishing);
        // The new channel's result is handed back, and the form opens with it.
        shadowOf(screen).receiveResult(add, shadowOf(addChannel).getResultCode(), shadowOf(addChannel).getResultIntent());
        AddPeopleActivity form = start(screen, AddPeopleActivity.class);
        assertEquals("渠道名称    二店", text(form, R.id.add_people_tv_channel));
        // The new channel is not of type 3, so the form shows next.
        assertEquals(View.VISIBLE, form.findViewById(R.id.add_people_btn_next).getVisibility());
    }

    @Test
    public void feeSchemeChecksThenSaveGoesToTheCompany() {
        AddPeopleActivity form = openForm(1, 1);
        fill(form, "张三", MAN_ID, "13800000000");
        // Choosing join makes the fee screen receive state 4, and the date is sent as ruzhi_time.
        click(form, R.id.add_people_layout_join);
        pickDate(form.findViewById(R.id.add_people_layout_time1_date), 2016, 1, 31);
        click(form, R.id.add_people_btn_next);
        AddPeopleChangeReturnFeeActivity fee = start(form, AddPeopleChangeReturnFeeActivity.class);
        assertEquals(4, fee.getIntent().getIntExtra("state", 0));
        ((EditText) fee.findViewById(R.id.return_fee_et_column1_money)).setText("");
        click(fee, R.id.add_people_change_return_fee_btn_save);
        assertEquals("请填写返费金额", ShadowToast.getTextOfLatestToast());
        ((EditText) fee.findViewById(R.id.return_fee_et_column1_money)).setText("350");
        server.answer("zbulu/inputWorker", OK);
        click(fee, R.id.add_people_change_return_fee_btn_save);
        TestServer.waitFor(fee::isFinishing);
        assertEquals(Arrays.asList("2016-01-31", "350"), Arrays.asList(server.params("zbulu/inputWorker").get("ruzhi_time"),
                server.params("zbulu/inputWorker").get("pay1")));
        // Plain save, unlike save-and-add, leads to the company page.
        assertEquals(CompanyActivity.class.getName(), shadowOf(fee).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    static SearchPeopleActivity openSearch() {
        // The screen is ready once the history list has its adapter, that is, once the history
        // query has finished.
        SearchPeopleActivity screen = Robolectric.buildActivity(SearchPeopleActivity.class).setup().get();
        ListView records = screen.findViewById(R.id.search_people_lv_record);
        TestServer.waitFor(() -> records.getAdapter() != null);
        return screen;
    }

    /** Searches and returns the result list once it shows. */
    private ListView search(SearchPeopleActivity screen, String keyword) {
        ListView display = screen.findViewById(R.id.search_people_lv_display);
        // Keeps the old adapter, so that the wait ends only when this search has set a new one and
        // the list is shown.
        Adapter before = display.getAdapter();
        ((EditText) screen.findViewById(R.id.search_people_et_input)).setText(keyword);
        click(screen, R.id.search_people_btn_search);
        TestServer.waitFor(() -> display.getAdapter() != before && display.getVisibility() == View.VISIBLE);
        return display;
    }

    static List<String> contents() {
        // Reads the history through DBManager in the order it returns. The tests show this order
        // is newest first and limited to the current user.
        List<String> contents = new ArrayList<>();
        for (SearchPeopleRecord record : DBManager.getInstance(RuntimeEnvironment.getApplication()).querySearchRecords()) {
            contents.add(record.getContent());
        }
        return contents;
    }

    static String worker(String enrollId, int state, String more) {
        // A worker row with fixed user, name, sex and age, an empty fanfei and isDealGongyou 1.
        // more is added as raw JSON, so it must start with a comma, or be empty.
        return "{\"userid\":\"9\",\"baomingid\":\"" + enrollId + "\",\"truename\":\"张三\",\"sex\":\"男\",\"age\":\"25\","
                + "\"state\":" + state + ",\"isDealGongyou\":1,\"fanfei\":\"\"" + more + "}";
    }

    static String items(String... items) {
        // A success reply with no pagecount.
        return "{\"state\":1,\"items\":[" + String.join(",", items) + "]}";
    }

    static Company company() {
        // Id c1 matches the key under which the test stores this company's posts in DataManager.
        Company company = new Company();
        company.setId("c1");
        company.setName("甲厂");
        return company;
    }

    /** A men's post paying 300 after 7 days, list after 30 days. */
    static Post post(int settleType) {
        // recruitId r1 is what the back-fill sends as zhiduoduo.
        Post post = new Post();
        post.setId("p1");
        post.setRecruitId("r1");
        post.setHistoryRecruitId("h1");
        post.setName("普工");
        post.setSettleType(settleType);
        post.setDay1(7);
        post.setPay1(300);
        post.setRecruitDay(30);
        return post;
    }

    static AddPeopleActivity openForm(int channelType, int settleType) {
        // Channel m1; its type decides whether the form offers next, save or both.
        AddPeopleChannel channel = new AddPeopleChannel();
        channel.setMendianId("m1");
        channel.setName("一店");
        channel.setType(channelType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPeopleActivity.class)
                .putExtra("company", company()).putExtra("post", post(settleType)).putExtra("channel", channel);
        return Robolectric.buildActivity(AddPeopleActivity.class, intent).setup().get();
    }

    static void fill(Activity form, String name, String idCard, String phone) {
        ((EditText) form.findViewById(R.id.add_people_et_name)).setText(name);
        ((EditText) form.findViewById(R.id.add_people_et_idcard)).setText(idCard);
        ((EditText) form.findViewById(R.id.add_people_et_phone)).setText(phone);
    }

    static void pickDate(View trigger, int year, int month, int day) {
        // The trigger opens a DateDialog. init sets the date, and OK applies it, just as a user
        // would confirm a pick.
        click(trigger);
        DateDialog dialog = (DateDialog) ShadowDialog.getLatestDialog();
        dialog.init(year, month, day);
        click(dialog.findViewById(R.id.dialog_date_btn_ok));
    }

    /** Starts the screen the given one started last, with its intent. */
    static <T extends Activity> T start(Activity from, Class<T> type) {
        // Asserts which screen was started before building it, so a wrong navigation fails here
        // and not later.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void confirm() {
        // The right button of the latest dialog is its confirm.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_btn_right));
    }

    /** The row view a list's adapter makes for a position (headers and footers skipped). */
    static View row(ListView list, int position) {
        Adapter adapter = list.getAdapter();
        // A header or footer, such as the loading footer, wraps the adapter; unwrapping it lets
        // positions count data rows only.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(position, null, list);
    }

    static int rows(ListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getCount();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View parent, int id) {
        click(parent.findViewById(id));
    }

    static void click(View view) {
        // performClick is true only if a click listener ran, so a view that does nothing fails the
        // test. The waitFor that follows is satisfied at once, and is the step used after each
        // click before asserting.
        assertTrue(view.performClick());
        TestServer.waitFor(() -> true);
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    static String text(View view) {
        // The cast fails for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
