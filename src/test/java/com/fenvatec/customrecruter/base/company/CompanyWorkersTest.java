/*
 * Drives the company's worker screens under Robolectric against a TestServer that answers each
 * endpoint with fixed JSON, then checks what the screens show and the exact parameters each
 * request carried. A test registers its answers with server.answer before the screen that calls
 * them is built or tapped, because every screen starts loading as soon as it opens. Screens are
 * walked the way a user would walk them: tap on one page, take the activity it started with open,
 * and wait with waitFor for each asynchronous load. TIMES, CHANNELS and WORKERS are the replies
 * shared by the tests, and with and workers build the intents the company page and the channel
 * list would pass.
 */
package com.fenvatec.customrecruter.base.company;

import static com.fenvatec.customrecruter.base.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.don.libirary.utils.TimeUtil;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.TimeActivity;
import com.fenvatec.customrecruter.base.company.activity.ChoosePeopleChannelActivity;
import com.fenvatec.customrecruter.base.company.activity.CompanyActivity;
import com.fenvatec.customrecruter.base.company.activity.EnrollPassedChannelActivity;
import com.fenvatec.customrecruter.base.company.activity.EnrollPassedPeopleActivity;
import com.fenvatec.customrecruter.base.company.activity.EnrollPassedTimeActivity;
import com.fenvatec.customrecruter.base.company.activity.JoinQuitDeleteActivity;
import com.fenvatec.customrecruter.base.company.activity.PushPeopleActivity;
import com.fenvatec.customrecruter.base.company.activity.ReturnFeeActivity;
import com.fenvatec.customrecruter.base.manager.NotifyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A company's workers by stage: enrolled and passed by day, channel and worker;
 * the hired, quit and lost lists; the pushed workers of a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyWorkersTest extends CompanyTestBase {

    /**
     * The only day in this reply has num 3, which is the count the day screen shows. pagecount 1
     * means one page; tests replace it with 2 so that scrolling to the bottom asks for page 2.
     */
    static final String TIMES = "{\"state\":1,\"pagecount\":1,\"statistics_items\":{\"num\":3,\"man_num\":2,\"woman_num\":1,"
            + "\"min_age\":19,\"max_age\":35,\"channel_num\":1},\"items\":[{\"datetime\":\"2024-05-02\",\"num\":3,\"man_num\":2,"
            + "\"woman_num\":1,\"min_age\":19,\"max_age\":35}]}";
    /**
     * A single channel. Its mobile, fuwuuserid and truename end up in the dial and chat intents
     * asserted below, and its fuwumendianid m9 comes back as songrenmendianid in the workers
     * request.
     */
    static final String CHANNELS = "{\"state\":1,\"items\":[{\"num\":3,\"man_num\":2,\"woman_num\":1,\"fuwuuserid\":\"u9\","
            + "\"fuwumendianid\":\"m9\",\"fuwuname\":\"张三门店\",\"channeltype\":1,\"mobile\":\"13800000000\",\"truename\":\"张三\"}]}";
    /**
     * Two workers. The first has two fee items, f1 with rest 0 and f2 with rest 10. The second has
     * only f3 with rest 5. So the fee screen for the first worker lists f1 alone, and picking only
     * the second worker gives the no-fee-due toast. songren_items supplies the channel chooser's
     * two groups, with m1 first.
     */
    static final String WORKERS = "{\"state\":1,\"pagecount\":1,\"statistics_items\":{\"num\":2},"
            + "\"songren_items\":{\"zhiduoduo_items\":[{\"mendianid\":\"m1\","
            + "\"mendianname\":\"甲门店\"}],\"private_items\":[{\"mendianid\":\"m2\",\"mendianname\":\"乙门店\"}]},\"items\":["
            + "{\"userid\":\"p1\",\"baomingid\":\"b1\",\"truename\":\"李四\","
            + "\"fanfei_items\":[{\"rest\":0,\"state\":0,\"fanfei_type\":1,\"day\":30,\"pay\":200,\"bianhao\":\"f1\"},"
            + "{\"rest\":10,\"state\":0,\"fanfei_type\":1,\"day\":60,\"pay\":300,\"bianhao\":\"f2\"}]},"
            + "{\"userid\":\"p2\",\"baomingid\":\"b2\",\"truename\":\"王五\","
            + "\"fanfei_items\":[{\"rest\":5,\"state\":0,\"fanfei_type\":1,\"day\":30,\"pay\":200,\"bianhao\":\"f3\"}]}]}";

    /**
     * Walks the enrolled list from the company page through day, channel and worker, and ends with
     * an interview pass that must reach the channel list again.
     */
    @Test
    public void enrolled_byDayChannelWorker_interviewPassed() throws Exception {
        CompanyActivity page = companyPage(COMPANY);
        server.answer("zgongyou/baomingPagesByTime", TIMES).answer("zgongyou/baomingPagesBychanneltype", CHANNELS)
                .answer("zgongyou/gongyoupages", WORKERS).answer("zgongyou/interviewPass", OK);
        tap(page, R.id.company_layout_enroll);
        EnrollPassedTimeActivity days = open(page, EnrollPassedTimeActivity.class);
        // The count text is only filled in after the asynchronous load, so the test waits on it
        // instead of reading it at once.
        waitFor(() -> "3".equals(text(days, R.id.enroll_passed_time_tv_count)));
        assertEquals("报名列表-按时间", text(days, R.id.enroll_passed_time_tv_title));
        // For the enrolled list the first request sends type 1, time 2, page 1 and pagesize 10.
        // Later pages change only page.
        assertEquals("z1|1|2|1|10", params("zgongyou/baomingPagesByTime", "zhaopinid", "type", "time", "page", "pagesize"));

        // Clicking the first day opens the channels for that day. The datetime of TIMES' item is
        // carried along and sent in the next request.
        row(days.findViewById(R.id.enroll_passed_time_lv_display), 0).performClick();
        EnrollPassedChannelActivity channels = open(days, EnrollPassedChannelActivity.class);
        ListView channelList = channels.findViewById(R.id.enroll_passed_channel_lv_display);
        waitFor(() -> channelList.getAdapter() != null && channelList.getAdapter().getCount() == 1);
        assertEquals("2024-05-02|1", params("zgongyou/baomingPagesBychanneltype", "datetime", "type"));
        View channel = row(channelList, 0);
        // The gender text is built from man_num 2 and woman_num 1 of the channel row.
        assertEquals("2男/1女", text(channel, R.id.listitem_enroll_passed_channel_tv_gender));
        // call the channel (confirm, then dial) and chat with it
        tap(channel, R.id.listitem_enroll_passed_channel_layout_call);
        // Dialing starts only after the confirm dialog is accepted. The number is the channel's
        // mobile.
        confirm();
        assertEquals("tel:13800000000", shadowOf(channels).getNextStartedActivity().getData().toString());
        tap(channel, R.id.listitem_enroll_passed_channel_layout_chat);
        Uri chat = shadowOf(channels).getNextStartedActivity().getData();
        // The chat link is a private conversation: targetId comes from fuwuuserid u9 and title
        // from truename.
        assertEquals("/conversation/private u9 张三", chat.getPath() + " " + chat.getQueryParameter("targetId") + " " + chat.getQueryParameter("title"));

        row(channelList, 0).performClick();
        EnrollPassedPeopleActivity workers = open(channels, EnrollPassedPeopleActivity.class);
        ListView workerList = workers.findViewById(R.id.enroll_passed_people_lv_display);
        waitFor(() -> workerList.getAdapter() != null);
        // The header repeats the chosen channel's name and phone, and for type 1 the second button
        // is the interview-pass action.
        assertEquals("张三门店|13800000000|面试通过", texts(workers, R.id.enroll_passed_people_tv_name,
                R.id.enroll_passed_people_tv_phone, R.id.enroll_passed_people_btn_2));
        assertEquals("2024-05-02|m9|1", params("zgongyou/gongyoupages", "datetime", "songrenmendianid", "type"));

        // the mistake: nothing ticked
        tap(workers, R.id.enroll_passed_people_btn_2);
        // With no row ticked the action only toasts, and no request is sent.
        assertEquals("请勾选需要操作的工友", toast());

        // Clicking a row ticks it. The first row is b1, which is why b1 is the id sent below.
        row(workerList, 0).performClick();
        tap(workers, R.id.enroll_passed_people_btn_2);
        // The confirm sends the request. reload is given the confirm as the step after which the
        // list should load again.
        reload(workerList, CompanyTestBase::confirm);
        assertEquals("面试通过成功", toast());
        // interview_time is today's date, so the expected value is computed at run time rather
        // than fixed.
        assertEquals("b1|" + TimeUtil.getCurrentTime("yyyy-MM-dd"), params("zgongyou/interviewPass", "baomingids", "interview_time"));

        // leaving hands the change up: the channels reload
        workers.onBackPressed();
        // After a successful action, going back returns RESULT_OK. The channel screen reloads on
        // that result; a refused action returns RESULT_CANCELED instead, as in the failure test.
        assertEquals(Activity.RESULT_OK, shadowOf(workers).getResultCode());
        reload(channelList, () -> returnTo(channels, workers));
        // Two channel requests: the first load and the reload after the workers screen returned.
        assertEquals(2, server.bodies("zgongyou/baomingPagesBychanneltype").size());
    }

    @Test
    public void enrolledWorkers_lostWithReason_passedHiredOnADate() throws Exception {
        server.answer("zgongyou/gongyoupages", WORKERS).answer("zgongyou/ruzhiFail", OK).answer("zgongyou/ruzhi", OK);
        // workers(1) opens the enrolled list directly, as the channel row would open it.
        EnrollPassedPeopleActivity enrolled = workers(1);
        // Row 1 is the second worker, b2, so b2 is the id that must be reported lost.
        row(enrolled.findViewById(R.id.enroll_passed_people_lv_display), 1).performClick();
        tap(enrolled, R.id.enroll_passed_people_btn_1);
        confirm();
        // Losing a worker takes two dialogs: a confirm, then a dialog with a text field for the
        // reason. The reason typed here is sent as reason.
        type(R.id.dialog_custom_et_content, "不想干了");
        reload(enrolled.findViewById(R.id.enroll_passed_people_lv_display), CompanyTestBase::confirm);
        assertEquals("流失成功", toast());
        assertEquals("b2|不想干了", params("zgongyou/ruzhiFail", "baomingids", "reason"));

        // Type 2 is the interview-passed list, and there the second button hires instead of
        // passing.
        EnrollPassedPeopleActivity passed = workers(2);
        assertEquals("入职", text(passed, R.id.enroll_passed_people_btn_2));
        row(passed.findViewById(R.id.enroll_passed_people_lv_display), 0).performClick();
        tap(passed, R.id.enroll_passed_people_btn_2);
        // Hiring asks for a date. Accepting the date dialog unchanged sends today's date as
        // ruzhi_time.
        reload(passed.findViewById(R.id.enroll_passed_people_lv_display), () -> click(R.id.dialog_date_btn_ok));
        assertEquals("入职成功", toast());
        assertEquals("b1|" + TimeUtil.getCurrentTime("yyyy-MM-dd"), params("zgongyou/ruzhi", "baomingids", "ruzhi_time"));
    }

    @Test
    public void enrolledDays_loadMoreAndPullToRefresh() throws Exception {
        // Raising pagecount to 2 lets load-more ask for a second page. Both pages return the same
        // single day.
        server.answer("zgongyou/baomingPagesByTime", TIMES.replace("\"pagecount\":1", "\"pagecount\":2"));
        EnrollPassedTimeActivity days = Robolectric.buildActivity(EnrollPassedTimeActivity.class,
                with(EnrollPassedTimeActivity.class).putExtra("type", 2)).setup().get();
        ListView list = days.findViewById(R.id.enroll_passed_time_lv_display);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("面试通过-按时间", text(days, R.id.enroll_passed_time_tv_title));
        // Scrolling to the bottom asks for page 2. That page is the last one, so afterwards the
        // list holds two rows and the loading footer is removed.
        days.onScrollToBottom();
        waitFor(() -> "2".equals(server.params("zgongyou/baomingPagesByTime").get("page")));
        waitFor(() -> rows(list) == 2 && list.getFooterViewsCount() == 0);
        // Refresh starts over at page 1 and replaces the rows instead of appending them, so one
        // row is left.
        reload(list, days::onRefresh);
        assertEquals("1", server.params("zgongyou/baomingPagesByTime").get("page"));
        assertEquals(1, rows(list));
    }

    @Test
    public void workerLists_refusedOrUnreachable_showWhy() throws Exception {
        // No answer is registered for this endpoint yet, so the load fails and the screen shows
        // the network-error toast.
        Robolectric.buildActivity(EnrollPassedPeopleActivity.class,
                with(EnrollPassedPeopleActivity.class).putExtra("type", 1)).setup().get();
        waitFor(() -> "网络错误".equals(toast()));

        // A reply with state 0 is a refusal, and its msg is what the screen toasts.
        server.answer("zgongyou/gongyoupages", WORKERS).answer("zgongyou/interviewPass", "{\"state\":0,\"msg\":\"工友已入职\"}");
        EnrollPassedPeopleActivity workers = workers(1);
        row(workers.findViewById(R.id.enroll_passed_people_lv_display), 0).performClick();
        tap(workers, R.id.enroll_passed_people_btn_2);
        confirm();
        waitFor(() -> "工友已入职".equals(toast()));
        workers.onBackPressed();
        // The action was refused, so going back reports RESULT_CANCELED and the caller has nothing
        // to reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(workers).getResultCode());
    }

    @Test
    public void hiredList_byChannel_returnFeeQuitAndDelete() throws Exception {
        CompanyActivity page = companyPage(COMPANY);
        server.answer("zgongyou/gongyoupages", WORKERS).answer("zgongyou/allfanfeibianhao", OK)
                .answer("zgongyou/lizhi", OK).answer("zgongyou/delBaoming", OK);
        tap(page, R.id.company_layout_job);
        JoinQuitDeleteActivity hired = open(page, JoinQuitDeleteActivity.class);
        ListView list = hired.findViewById(R.id.join_quit_delete_lv_display);
        waitFor(() -> "2".equals(text(hired, R.id.join_quit_delete_tv_count)));
        assertEquals("在职列表|全部渠道", texts(hired, R.id.join_quit_delete_tv_title, R.id.join_quit_delete_tv_name));
        // The hired list is type 3. An empty songrenmendianid means all channels, which the name
        // field shows as the all-channels label.
        assertEquals("z1|3|2|", params("zgongyou/gongyoupages", "zhaopinid", "type", "time", "songrenmendianid"));

        // the time range and one channel
        tap(hired, R.id.join_quit_delete_layout_date);
        TimeActivity time = open(hired, TimeActivity.class);
        // The third time option sends time 3 and shows its label once the list reloads.
        tap(time, R.id.time_layout_type3);
        tap(time, R.id.time_btn_ok);
        reload(list, () -> returnTo(hired, time));
        assertEquals("3", server.params("zgongyou/gongyoupages").get("time"));
        assertEquals("最近三月", text(hired, R.id.join_quit_delete_tv_date));
        tap(hired, R.id.join_quit_delete_layout_channel);
        ChoosePeopleChannelActivity choose = open(hired, ChoosePeopleChannelActivity.class);
        // The first row of the first group is m1 from zhiduoduo_items. Its id is sent and its name
        // shown after the return.
        row(choose.findViewById(R.id.choose_people_channel_lv_1), 0).performClick();
        tap(choose, R.id.choose_people_channel_tv_finish);
        reload(list, () -> returnTo(hired, choose));
        assertEquals("m1", server.params("zgongyou/gongyoupages").get("songrenmendianid"));
        assertEquals("甲门店", text(hired, R.id.join_quit_delete_tv_name));
        tap(hired, R.id.join_quit_delete_layout_channel); // opened again, the whole type shows chosen and stays so
        ChoosePeopleChannelActivity again = open(hired, ChoosePeopleChannelActivity.class);
        assertTrue(again.findViewById(R.id.choose_people_channel_layout_1).isSelected());
        tap(again, R.id.choose_people_channel_tv_finish);
        reload(list, () -> returnTo(hired, again));
        // Finishing the chooser a second time without any change keeps the channel chosen before.
        assertEquals("m1", server.params("zgongyou/gongyoupages").get("songrenmendianid"));

        // the mistake: a worker with no fee due yet
        row(list, 1).performClick();
        tap(hired, R.id.join_quit_delete_btn_return_fee);
        assertEquals("选中的工友无待确认的返费", toast());

        row(list, 0).performClick();
        tap(hired, R.id.join_quit_delete_btn_return_fee);
        ReturnFeeActivity fees = open(hired, ReturnFeeActivity.class);
        ListView feeList = fees.findViewById(R.id.return_fee_lv_display);
        View feeRow = row(feeList, 0);
        // Of the first worker's two fees, only f1 with rest 0 is listed; f2 with rest 10 is left
        // out.
        assertEquals(1, feeList.getAdapter().getCount());
        // The row text is built from day 30 and pay 200 of f1.
        assertEquals("30天返200元", text(feeRow, R.id.listitem_return_fee_tv_1));
        assertEquals(View.GONE, feeRow.findViewById(R.id.listitem_return_fee_layout_2).getVisibility());
        tap(fees, R.id.return_fee_btn_ok);
        assertEquals("请勾选需要操作的返费", toast());
        // Ticking the fee row is what makes the OK go through. The screen finishes after the
        // request succeeds.
        tap(feeRow, R.id.listitem_return_fee_layout_1);
        tap(fees, R.id.return_fee_btn_ok);
        waitFor(fees::isFinishing);
        assertEquals("f1", server.params("zgongyou/allfanfeibianhao").get("bianhaos"));
        // Returning from the fee screen makes the hired list load again.
        reload(list, () -> returnTo(hired, fees));

        // quit on a date, then delete
        row(list, 0).performClick();
        tap(hired, R.id.join_quit_delete_btn_quit);
        // Quitting asks for a date. Today's date is sent as lizhi_time.
        reload(list, () -> click(R.id.dialog_date_btn_ok));
        assertEquals("离职成功", toast());
        assertEquals("b1|" + TimeUtil.getCurrentTime("yyyy-MM-dd"), params("zgongyou/lizhi", "baomingids", "lizhi_time"));
        // Row 1 is b2, the worker that is deleted after a confirm.
        row(list, 1).performClick();
        tap(hired, R.id.join_quit_delete_btn_delete);
        reload(list, CompanyTestBase::confirm);
        assertEquals("删除成功", toast());
        assertEquals("b2", server.params("zgongyou/delBaoming").get("baomingids"));
        hired.onBackPressed();
        // Actions were done on this screen, so leaving it reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(hired).getResultCode());
    }

    @Test
    public void quitAndLostLists_haveNoQuitOrReturnFee() throws Exception {
        server.answer("zgongyou/gongyoupages", WORKERS);
        // Type 4 is the quit list and type 5 the lost list. Both are checked in one loop.
        for (int type : new int[] { 4, 5 }) {
            JoinQuitDeleteActivity list = Robolectric.buildActivity(JoinQuitDeleteActivity.class,
                    with(JoinQuitDeleteActivity.class).putExtra("type", type)).setup().get();
            waitFor(() -> ((ListView) list.findViewById(R.id.join_quit_delete_lv_display)).getAdapter() != null);
            assertEquals(type + "", server.params("zgongyou/gongyoupages").get("type"));
            assertEquals(type == 4 ? "离职列表" : "流失列表", text(list, R.id.join_quit_delete_tv_title));
            // Neither quit nor return fee is offered on these two lists, so both buttons are
            // hidden.
            assertEquals(View.GONE, list.findViewById(R.id.join_quit_delete_btn_quit).getVisibility());
            assertEquals(View.GONE, list.findViewById(R.id.join_quit_delete_btn_return_fee).getVisibility());
        }
    }

    @Test
    public void pushedWorkers_fromTheNotification_lostWithoutReasonAndPassed() throws Exception {
        // pagecount 2 makes a second page possible. Each page is the same two workers.
        server.answer("zgongyou/gongyoupages", WORKERS.replace("\"pagecount\":1", "\"pagecount\":2")).answer("zgongyou/ruzhiFail", OK).answer("zgongyou/interviewPass", OK);
        Context app = RuntimeEnvironment.getApplication();
        // Posts the new-people notification with id 9. Its saved content intent is what opens the
        // pushed screen, so the extras tested are the ones the notification carries.
        NotifyManager.showNewPeople(app, 9, 21, null, null);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = shadowOf(shadowOf(notifications).getNotification(9).contentIntent).getSavedIntent();
        PushPeopleActivity pushed = Robolectric.buildActivity(PushPeopleActivity.class, intent).setup().get();
        ListView list = pushed.findViewById(R.id.push_people_lv_display);
        waitFor(() -> list.getAdapter() != null);
        // The request carries zhiduoduo 21 and userid 9 from the arguments given to showNewPeople,
        // with type 1.
        assertEquals("21|9|1", params("zgongyou/gongyoupages", "zhaopinid", "userid", "type"));
        assertEquals("李四", text(row(list, 0), R.id.listitem_push_people_tv_name));
        pushed.onScrollToBottom(); // a short first page may already have asked for the next by itself
        // Two pages of the same two workers give four rows.
        waitFor(() -> "2".equals(server.params("zgongyou/gongyoupages").get("page")) && rows(list) == 4);

        // the mistake: nothing ticked
        tap(pushed, R.id.push_people_btn_1);
        assertEquals("请勾选需要操作的工友", toast());

        // lost, leaving the reason empty
        row(list, 0).performClick();
        tap(pushed, R.id.push_people_btn_1);
        confirm();
        // The reason dialog is confirmed with its field empty, so reason is sent as an empty
        // string.
        reload(list, CompanyTestBase::confirm);
        assertEquals("流失成功", toast());
        assertEquals("b1|", params("zgongyou/ruzhiFail", "baomingids", "reason"));

        row(list, 1).performClick();
        tap(pushed, R.id.push_people_btn_2);
        confirm();
        waitFor(() -> "面试通过成功".equals(toast()));
        // Passing the interview needs a single confirm. Row 1 is b2.
        assertEquals("b2", server.params("zgongyou/interviewPass").get("baomingids"));
    }

    // ---------------------------------------------------------------------------------------

    /** The company page's extras for a worker screen: the company (all access) and its first post. */
    static Intent with(Class<? extends Activity> screen) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        withCompany(intent, COMPANY, 0);
        return intent;
    }

    /** A channel's workers as EnrollPassedChannelAdapter opens them, after the first load. */
    EnrollPassedPeopleActivity workers(int type) throws Exception {
        // Counts the requests made so far, so that the wait below is satisfied only by this
        // screen's own first load and not by an earlier one.
        int loads = server.bodies("zgongyou/gongyoupages").size();
        EnrollPassedPeopleActivity workers = Robolectric.buildActivity(EnrollPassedPeopleActivity.class,
                with(EnrollPassedPeopleActivity.class).putExtra("type", type).putExtra("date", "2024-05-02")
                        .putExtra("channelId", "m9").putExtra("channelName", "张三门店")).setup().get();
        ListView list = workers.findViewById(R.id.enroll_passed_people_lv_display);
        // Waiting for both a new request and an adapter means the list is filled before the test
        // taps any row.
        waitFor(() -> server.bodies("zgongyou/gongyoupages").size() > loads && list.getAdapter() != null);
        return workers;
    }
}
