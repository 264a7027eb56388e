/*
 * Drives the money screens end to end under Robolectric against a local test server. A reply is
 * set for each request path before the screen that asks for it. The screens covered are the bill
 * list on the home screen, bill search with its stored history, arrears, a bill's detail with
 * payment confirmed per channel group, a group's detail, and the workers on a bill. Each test
 * starts logged in as u1, so requests carry token t1. Replies arrive asynchronously, so checks
 * poll with TestServer.waitFor until a view or the recorded request params show the result.
 * Activities started by a screen are read from its shadow and built by hand to follow a flow to
 * the next screen.
 */
package com.fenvatec.customrecruter.base.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.activity.HomeActivity;
import com.fenvatec.customrecruter.base.activity.TimeActivity;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Bill;
import com.fenvatec.customrecruter.base.model.SearchAllBillRecord;
import com.fenvatec.customrecruter.base.money.activity.ArrearsBillAcvitity;
import com.fenvatec.customrecruter.base.money.activity.BillChannelDetailActivity;
import com.fenvatec.customrecruter.base.money.activity.BillDetailActivity;
import com.fenvatec.customrecruter.base.money.activity.BillWorkerActivity;
import com.fenvatec.customrecruter.base.money.activity.SearchAllBillActivity;
import com.fenvatec.customrecruter.base.money.activity.SearchAllBillResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Bills, search, arrears, a bill and paying it, and the workers on a bill. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Bill list reply with totals of 300, of which 100 is paid and 200 is waiting. It has one page
     * holding one bill for company 7 with fanfei_status 1, which the row shows as 待支付.
     */
    private static final String BILLS = "{\"state\":1,\"moneyitems\":{\"total\":\"300\",\"already_pay\":\"100\",\"wait_pay\":\"200\"},"
            + "\"pagecount\":1,\"items\":[{\"huangyeid\":\"7\",\"companyname\":\"A厂\",\"money\":\"300\",\"datetime\":\"2024-05\",\"fanfei_status\":1}]}";
    /**
     * Bill detail reply in which detail() fills %d with the edit flag. The first group has two
     * channels (ids 1,2, money 200), the second has none, and the third has one (id 9, money 100).
     */
    private static final String DETAIL = "{\"state\":1,\"items\":{\"isDuimingdanEdit\":%d,\"zhiduoduo_channel_count\":2,"
            + "\"private_channel_count\":0,\"worker_channel_count\":1,\"zhiduoduo_channel_ids\":\"1,2\",\"worker_channel_ids\":\"9\","
            + "\"zhiduoduo_channel_money\":\"200\",\"worker_channel_money\":\"100\"}}";
    /**
     * Worker list reply with 12 workers, their gender ratios and an 18 to 45 age range. It has one
     * worker whose baomingid b1 and bianhao F1 the fee change sends. It also has one channel type
     * holding one store with ids 1,2, used by the channel picker.
     */
    private static final String WORKERS = "{\"state\":1,\"quantity\":{\"total\":\"12\",\"manratio\":\"60%\",\"womanratio\":\"40%\","
            + "\"minage\":\"18\",\"maxage\":\"45\"},\"pagecount\":1,\"isManageJob\":1,\"items\":[{\"truename\":\"李四\",\"status_str\":\"在职\","
            + "\"ruzhi_time\":\"2024-05-01\",\"lizhi_time\":\"2024-05-20\",\"fanfei_type\":1,\"day\":30,\"pay\":500,\"baomingid\":\"b1\","
            + "\"bianhao\":\"F1\"}],\"channel\":[{\"channeltype\":\"1\",\"name\":\"职多多渠道\",\"items\":[{\"ids\":\"1,2\",\"songren_mendianname\":\"门店甲\"}]}]}";

    private TestServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Every test starts as user u1, so search records and requests belong to that user.
        login("u1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void login(String userId) {
        String json = "{\"state\":1,\"userid\":\"" + userId + "\",\"truename\":\"张三\",\"access\":{\"duimingdan\":1}}";
        // Stores the token and the user JSON in shared preferences and also hands the JSON to
        // DataManager, so both name the same user. Calling login again switches user, as the
        // search test does with u2.
        SharedPreferenceUtil.setSharedStringData(app, "sp_token", "t1");
        SharedPreferenceUtil.setSharedStringData(app, "sp_userinfo", json);
        DataManager.getInstance().getUser(json);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen's own adapter, without the list's header and footer. */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView wraps its adapter in a HeaderViewListAdapter once a header or footer is
        // added. Unwrapping gives counts and rows without the loading footer.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter with no view to reuse, so it reflects the
        // adapter's current data rather than what is on screen.
        return rows(list).getView(position, null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and returns the first of the given type
        // that is still showing, or null. The isShowing check skips earlier dialogs of the same
        // type that have since closed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static void confirm() {
        // Presses the right-hand button of the newest CustomDialog that is showing. With none
        // showing, shown returns null and this call throws.
        shown(CustomDialog.class).findViewById(R.id.dialog_custom_btn_right).performClick();
    }

    private static Bill bill(int status) {
        // A bill for company 7, with its status set after parsing so each test can choose it.
        // detail() sends it as the intent's bill extra.
        Bill bill = new Bill();
        bill.parse("{\"huangyeid\":\"7\",\"companyname\":\"A厂\",\"money\":\"300\",\"datetime\":\"2024-05\"}");
        bill.setReturnFeeStatus(status);
        return bill;
    }

    private BillDetailActivity detail(int status, int edit) {
        // The detail reply is set before the activity is built, so it is in place when the screen
        // requests it. The format call turns the edit argument into isDuimingdanEdit.
        server.answer("zfinance/billbyHuangye", String.format(DETAIL, edit));
        Intent intent = new Intent(app, BillDetailActivity.class).putExtra("bill", bill(status));
        BillDetailActivity activity = Robolectric.buildActivity(BillDetailActivity.class, intent).setup().get();
        // The first group's name reading two channels means the reply has been bound, so callers
        // can assert on the rest of the screen.
        TestServer.waitFor(() -> text(activity, R.id.bill_detail_tv_name_1).equals("2个职多多渠道"));
        return activity;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void billsShowTotalsAndListForTheChosenRange() {
        server.answer("zfinance/newbillIndex", BILLS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Selecting the money tab triggers the bill list request.
        home.findViewById(R.id.home_layout_money).performClick();
        TestServer.waitFor(() -> text(home, R.id.money_tv_count1).equals("300"));
        assertEquals("100", text(home, R.id.money_tv_count2));
        assertEquals("200", text(home, R.id.money_tv_count3));
        ListView list = home.findViewById(R.id.money_lv_display);
        assertEquals(1, rows(list).getCount());
        assertEquals("对账单(2024-05)", rowText(list, 0, R.id.listitem_bill_tv_time));
        assertEquals("待支付", rowText(list, 0, R.id.listitem_bill_tv_state));
        Map<String, String> sent = server.params("zfinance/newbillIndex");
        // The first load sends range type 2, page 1, page size 10 and the stored token.
        assertEquals("2", sent.get("time"));
        assertEquals("1", sent.get("page"));
        assertEquals("10", sent.get("pagesize"));
        assertEquals("t1", sent.get("token"));

        // the time range goes through TimeActivity; the server refuses this one
        home.findViewById(R.id.money_layout_date).performClick();
        // The date row starts TimeActivity for a result. The test plays back a result instead of
        // running that screen.
        Intent time = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(TimeActivity.class.getName(), time.getComponent().getClassName());
        server.answer("zfinance/newbillIndex", "{\"state\":0,\"msg\":\"时间范围有误\"}");
        // A custom range, type 0, whose start is after its end, answered by a refusal carrying a
        // msg.
        shadowOf(home).receiveResult(time, Activity.RESULT_OK, new Intent().putExtra("type", 0)
                .putExtra("start", "2024-01-01").putExtra("end", "2023-01-01"));
        // The refusal's msg shows as a toast, yet the range text still updates and the request
        // carried type 0 with the chosen end. The list keeps its earlier row, so a refusal does
        // not clear it.
        TestServer.waitFor(() -> "时间范围有误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2024-01-01至2023-01-01", text(home, R.id.money_tv_date));
        assertEquals("0", server.params("zfinance/newbillIndex").get("time"));
        assertEquals("2023-01-01", server.params("zfinance/newbillIndex").get("end"));
        assertEquals(1, rows(list).getCount());

        // a row opens the bill
        row(list, 0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its Bill as a parcelable extra, whose id is the company id 7 from the
        // list reply.
        assertEquals("7", next.<Bill>getParcelableExtra("bill").getId());
    }

    @Test
    public void searchBillsKeepsTheQueryAndShowsItsResults() {
        SearchAllBillActivity search = Robolectric.buildActivity(SearchAllBillActivity.class).setup().get();
        // With no saved records the record title is hidden, so waiting for GONE lets the history
        // load finish first.
        TestServer.waitFor(() -> search.findViewById(R.id.search_all_bill_layout_title).getVisibility() == View.GONE);
        search.findViewById(R.id.search_all_bill_btn_search).performClick();
        // An empty query only shows a toast and saves no record.
        assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(DBManager.getInstance(app).queryAllBillSearchRecords().isEmpty());

        ((EditText) search.findViewById(R.id.search_all_bill_et_input)).setText(" A厂 ");
        // The surrounding spaces are trimmed. The trimmed text is saved as a record and passed on
        // as content, and the search screen finishes after starting the result screen.
        search.findViewById(R.id.search_all_bill_btn_search).performClick();
        TestServer.waitFor(search::isFinishing);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchAllBillResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A厂", next.getStringExtra("content"));
        List<SearchAllBillRecord> records = DBManager.getInstance(app).queryAllBillSearchRecords();
        assertEquals("A厂", records.get(0).getContent());

        server.answer("zfinance/newbillIndex", BILLS);
        SearchAllBillResultActivity result = Robolectric.buildActivity(SearchAllBillResultActivity.class, next).setup().get();
        TestServer.waitFor(() -> text(result, R.id.search_all_bill_result_tv_count1).equals("300"));
        assertEquals("\"A厂\"搜索所有对账单", text(result, R.id.search_all_bill_result_tv_title));
        assertEquals("200", text(result, R.id.search_all_bill_result_tv_count3));
        // The result screen sends the query as keyword on the same bill list request and titles
        // itself with the quoted query.
        assertEquals("A厂", server.params("zfinance/newbillIndex").get("keyword"));
        assertEquals(1, rows(result.findViewById(R.id.search_all_bill_result_lv_display)).getCount());
    }

    @Test
    public void arrearsShowDebtsAndAllOpensTheMoneyTab() {
        ArrearsBillAcvitity arrears = Robolectric.buildActivity(ArrearsBillAcvitity.class).setup().get();
        // This first screen is built before any reply is set for newdebtbill and ends in the 网络错误
        // toast.
        TestServer.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));

        server.answer("zfinance/newdebtbill", "{\"state\":1,\"debtmoney\":{\"total\":\"500\",\"zhiduoduo_pay\":\"100\","
                + "\"private_pay\":\"150\",\"salesman_pay\":\"250\"},\"pagecount\":2,\"items\":[{\"huangyeid\":\"8\","
                + "\"companyname\":\"B厂\",\"money\":\"500\",\"datetime\":\"2024-04\",\"fanfei_status\":1}]}");
        // coming back to the screen loads it again
        ActivityController<ArrearsBillAcvitity> controller = Robolectric.buildActivity(ArrearsBillAcvitity.class);
        controller.setup().pause().resume();
        ArrearsBillAcvitity again = controller.get();
        // The debt total of 500 is split into 100, 150 and 250 across the three payer fields.
        TestServer.waitFor(() -> text(again, R.id.arrears_bill_tv_total).equals("500"));
        assertEquals("100", text(again, R.id.arrears_bill_tv_count1));
        assertEquals("150", text(again, R.id.arrears_bill_tv_count2));
        assertEquals("250", text(again, R.id.arrears_bill_tv_count3));
        assertEquals("B厂", rowText(again.findViewById(R.id.arrears_bill_lv_display), 0, R.id.listitem_bill_tv_name));
        // With pagecount 2, reaching the bottom asks for page 2. The scroll is retried inside
        // waitFor until the recorded request shows page 2.
        TestServer.waitFor(() -> {
            again.onScrollToBottom(); // refused while a reload still runs
            return "2".equals(server.params("zfinance/newdebtbill").get("page"));
        });

        // The all link starts HomeActivity with action 2 and finishes this screen. Delivering that
        // intent to a running HomeActivity through newIntent selects the money tab and shows its
        // totals.
        again.findViewById(R.id.arrears_bill_tv_all).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("action", -1));
        assertTrue(again.isFinishing());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.newIntent(next);
        assertTrue(home.get().findViewById(R.id.home_layout_money).isSelected());
        TestServer.waitFor(() -> home.get().findViewById(R.id.money_tv_count1).isShown());
    }

    @Test
    public void aBillIsPaidPerChannelGroup() {
        BillDetailActivity activity = detail(1, 1);
        // With status 1 and edit flag 1, the request carries the bill's company id, status and
        // month, and the pay buttons show.
        Map<String, String> sent = server.params("zfinance/billbyHuangye");
        assertEquals("7", sent.get("huangyeid"));
        assertEquals("1", sent.get("fanfei_status"));
        assertEquals("2024-05", sent.get("datetime"));
        assertEquals("对账单(2024-05)", text(activity, R.id.bill_detail_tv_time));
        assertEquals("待支付", text(activity, R.id.bill_detail_tv_state));
        assertEquals("200", text(activity, R.id.bill_detail_tv_money_1));
        // The second group has zero channels, so its container is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.bill_detail_layout_container2).getVisibility());
        assertEquals("1个业务员渠道", text(activity, R.id.bill_detail_tv_name_3));
        assertEquals("我已支付", text(activity, R.id.bill_detail_btn_pay_1));

        // the server refuses the first confirmation
        server.answer("zfinance/confirmpay", "{\"state\":0,\"msg\":\"该款项尚未到账\"}");
        // Each pay button first asks through a CustomDialog, which confirm() accepts.
        activity.findViewById(R.id.bill_detail_btn_pay_1).performClick();
        confirm();
        TestServer.waitFor(() -> "该款项尚未到账".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the bill stays waiting.
        assertEquals("待支付", text(activity, R.id.bill_detail_tv_state));

        server.answer("zfinance/confirmpay", "{\"state\":1,\"no_pay_count\":0}");
        activity.findViewById(R.id.bill_detail_btn_pay_1).performClick();
        confirm();
        TestServer.waitFor(() -> "确认支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The confirmation sends the first group's ids 1,2 with channel type 1. With no_pay_count
        // 0 the bill turns paid, and the detail reloads with fanfei_status 2. The button then
        // becomes a disabled confirmed label.
        assertEquals("1,2", server.params("zfinance/confirmpay").get("ids"));
        assertEquals("1", server.params("zfinance/confirmpay").get("channeltype"));
        assertEquals("已支付", text(activity, R.id.bill_detail_tv_state));
        TestServer.waitFor(() -> "2".equals(server.params("zfinance/billbyHuangye").get("fanfei_status")));
        TestServer.waitFor(() -> text(activity, R.id.bill_detail_btn_pay_1).equals("已确认支付"));
        assertFalse(activity.findViewById(R.id.bill_detail_btn_pay_1).isEnabled());
    }

    @Test
    public void workersOnABillAndChangingAFee() {
        BillDetailActivity activity = detail(1, 1);
        activity.findViewById(R.id.bill_detail_tv_people).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillWorkerActivity.class.getName(), next.getComponent().getClassName());
        // The people row opens the worker list for the whole bill, marked by ids 0.
        assertEquals("0", next.getStringExtra("ids"));

        server.answer("zfinance/gongyouList", WORKERS);
        BillWorkerActivity workers = Robolectric.buildActivity(BillWorkerActivity.class, next).setup().get();
        TestServer.waitFor(() -> text(workers, R.id.bill_worker_tv_count).equals("12"));
        Map<String, String> sent = server.params("zfinance/gongyouList");
        // The first worker request sends ids 0 and channelType 0, the bill's company and month,
        // and page 1 of size 10.
        assertEquals("0", sent.get("ids"));
        assertEquals("0", sent.get("channelType"));
        assertEquals("7", sent.get("huangyeid"));
        assertEquals("2024-05", sent.get("datetime"));
        assertEquals("1", sent.get("page"));
        assertEquals("10", sent.get("pagesize"));
        // Gender joins the two ratios with a slash, and age joins the min and max with a dash.
        assertEquals("60%/40%", text(workers, R.id.bill_worker_tv_gender));
        assertEquals("18-45", text(workers, R.id.bill_worker_tv_age));
        ListView list = workers.findViewById(R.id.bill_worker_lv_display);
        View worker = row(list, 0);
        assertEquals("李四", ((TextView) worker.findViewById(R.id.listitem_bill_worker_tv_name)).getText().toString());
        // The time column shows the entry and leaving dates cut to month and day and joined by a
        // dash.
        assertEquals("05-01—05-20", ((TextView) worker.findViewById(R.id.listitem_bill_worker_tv_time)).getText().toString());

        // The change button opens the fee dialog. Pressing OK with an empty amount only shows a
        // toast and sends no reprice request.
        worker.findViewById(R.id.listitem_bill_worker_btn_change).performClick();
        Dialog dialog = shown(com.fenvatec.customrecruter.base.money.dialog.BillWorkerChangeReturnFeeDialog.class);
        dialog.findViewById(R.id.dialog_bill_worker_change_return_fee_btn_ok).performClick();
        assertEquals("请输入修改的返费金额", ShadowToast.getTextOfLatestToast());
        assertNull(server.params("zreprice/reprice"));

        server.answer("zreprice/reprice", "{\"state\":1}");
        // Counts the worker list requests so far, to show that the list reloads after a successful
        // change.
        int loads = server.bodies("zfinance/gongyouList").size();
        ((EditText) dialog.findViewById(R.id.dialog_bill_worker_change_return_fee_et_money)).setText("600");
        dialog.findViewById(R.id.dialog_bill_worker_change_return_fee_btn_ok).performClick();
        TestServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reprice request carries the row's baomingid and bianhao, with the typed amount as
        // pay1, and the dialog closes on success.
        assertEquals("b1", server.params("zreprice/reprice").get("baomingid"));
        assertEquals("600", server.params("zreprice/reprice").get("pay1"));
        assertEquals("F1", server.params("zreprice/reprice").get("bianhao"));
        assertFalse(dialog.isShowing());
        TestServer.waitFor(() -> server.bodies("zfinance/gongyouList").size() > loads);
    }

    // ---------------------------------------------------------------- branches

    @Test
    public void billsIgnoreStateMinus107ButShowOtherRefusals() {
        // State -107 is not shown as a toast. Waiting for at least three bill requests gives the
        // screen time to handle that reply before the no-toast check.
        server.answer("zfinance/newbillIndex", "{\"state\":-107,\"msg\":\"暂无账单\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_layout_money).performClick();
        TestServer.waitFor(() -> server.bodies("zfinance/newbillIndex").size() >= 3);
        assertFalse(ShadowToast.showedToast("暂无账单"));

        server.answer("zfinance/newbillIndex", "{\"state\":0,\"msg\":\"账单出错\"}");
        // Switching to the recruit tab and back reloads the bills, now answered by a state 0
        // refusal whose msg is shown.
        home.findViewById(R.id.home_layout_recruit).performClick();
        home.findViewById(R.id.home_layout_money).performClick();
        TestServer.waitFor(() -> ShadowToast.showedToast("账单出错"));
    }

    @Test
    public void billsLoadTheNextPageAtTheBottom() {
        // Same bill reply as before, but with two pages.
        server.answer("zfinance/newbillIndex", BILLS.replace("\"pagecount\":1", "\"pagecount\":2"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_layout_money).performClick();
        ListView list = home.findViewById(R.id.money_lv_display);
        // the short first page shows its end, which asks for page 2; the last page drops the footer
        TestServer.waitFor(() -> server.bodies("zfinance/newbillIndex").stream().anyMatch(body -> body.contains("page=2")));
        TestServer.waitFor(() -> list.getFooterViewsCount() == 0);
    }

    @Test
    public void searchKeepsTheFiveLatestOfThisUserRerunsAndClears() {
        DBManager db = DBManager.getInstance(app);
        // Six records for u1 plus one for u2. The history shows only u1's five newest, newest
        // first, so the first record is left out.
        for (int i = 1; i <= 6; i++) {
            SearchAllBillRecord record = new SearchAllBillRecord();
            record.setUserId("u1");
            record.setContent("厂" + i);
            db.insertAllBillSearchRecord(record);
        }
        SearchAllBillRecord other = new SearchAllBillRecord();
        other.setUserId("u2");
        other.setContent("别人的");
        db.insertAllBillSearchRecord(other);

        SearchAllBillActivity search = Robolectric.buildActivity(SearchAllBillActivity.class).setup().get();
        ListView list = search.findViewById(R.id.search_all_bill_lv_record);
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_all_bill_layout_title).getVisibility());
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("厂6", rowText(list, 0, R.id.listitem_search_record_tv_record));
        assertEquals("厂2", rowText(list, 4, R.id.listitem_search_record_tv_record));
        // Clicking a record reruns its query. Row 1 is the second newest record.
        row(list, 1).performClick();
        assertEquals("厂5", shadowOf(search).getNextStartedActivity().getStringExtra("content"));

        // Clear removes u1's records and hides the clear link. u2's record survives and is read
        // back once logged in as u2.
        search.findViewById(R.id.search_all_bill_layout_clear).performClick();
        TestServer.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.GONE, search.findViewById(R.id.search_all_bill_layout_clear).getVisibility());
        assertTrue(db.queryAllBillSearchRecords().isEmpty());
        login("u2");
        assertEquals("别人的", db.queryAllBillSearchRecords().get(0).getContent());
    }

    @Test
    public void payButtonsFollowTheEditFlagAndTheStatus() {
        // Edit flag 0 hides the pay buttons even while the bill is waiting. Status 2 marks the
        // bill paid and shows the third group's button as a disabled confirmed label.
        BillDetailActivity hidden = detail(1, 0);
        assertEquals(View.GONE, hidden.findViewById(R.id.bill_detail_btn_pay_1).getVisibility());
        BillDetailActivity paid = detail(2, 1);
        assertEquals("已支付", text(paid, R.id.bill_detail_tv_state));
        assertEquals("已确认支付", text(paid, R.id.bill_detail_btn_pay_3));
        assertFalse(paid.findViewById(R.id.bill_detail_btn_pay_3).isEnabled());
    }

    @Test
    public void aGroupsDetailShowsBankDetailsCallsAndPays() {
        BillDetailActivity activity = detail(1, 1);
        // The third group's detail button opens BillChannelDetailActivity for a result, with type
        // 3 and the group's ids 9.
        activity.findViewById(R.id.bill_detail_btn_detail_3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(3, next.getIntExtra("type", 0));
        assertEquals("9", next.getStringExtra("ids"));

        server.answer("zfinance/newbillInfo", "{\"state\":1,\"items\":[{\"songren_mendianname\":\"门店乙\",\"num\":\"5\",\"man_num\":\"3\","
                + "\"woman_num\":\"2\",\"mobile\":\"13800000000\",\"money\":\"100\",\"bank_card\":\"6222\",\"bank_name\":\"工商银行\","
                + "\"bank_truename\":\"王五\"}]}");
        BillChannelDetailActivity channel = Robolectric.buildActivity(BillChannelDetailActivity.class, next).setup().get();
        ListView list = channel.findViewById(R.id.bill_channel_detail_lv_display);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // Type 3 is sent as channelType and titles the screen 业务员渠道.
        assertEquals("3", server.params("zfinance/newbillInfo").get("channelType"));
        assertEquals("业务员渠道", text(channel, R.id.bill_channel_detail_tv_name));
        View store = row(list, 0);
        // The count reads num people, then man_num and woman_num split by a slash.
        assertEquals("5人(3男/2女)", ((TextView) store.findViewById(R.id.listitem_bill_channel_detail_tv_count)).getText().toString());
        assertEquals("工商银行", ((TextView) store.findViewById(R.id.listitem_bill_channel_detail_tv_bank)).getText().toString());
        assertEquals("王五", ((TextView) store.findViewById(R.id.listitem_bill_channel_detail_tv_bank_name)).getText().toString());

        // Calling asks for confirmation first, then starts ACTION_CALL with the store's mobile
        // number.
        store.findViewById(R.id.listitem_bill_channel_detail_layout_call).performClick();
        confirm();
        Intent call = shadowOf(channel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());

        // Tapping the store opens its workers with the group's ids.
        store.performClick();
        Intent people = shadowOf(channel).getNextStartedActivity();
        assertEquals(BillWorkerActivity.class.getName(), people.getComponent().getClassName());
        assertEquals("9", people.getStringExtra("ids"));

        // With no_pay_count 1, the screen finishes with RESULT_OK and returns a bill whose status
        // stays 1.
        server.answer("zfinance/confirmpay", "{\"state\":1,\"no_pay_count\":1}");
        channel.findViewById(R.id.bill_channel_detail_btn_pay).performClick();
        confirm();
        TestServer.waitFor(channel::isFinishing);
        assertEquals("确认支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", server.params("zfinance/confirmpay").get("channeltype"));
        Intent back = shadowOf(channel).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(channel).getResultCode());
        assertEquals(1, back.<Bill>getParcelableExtra("bill").getReturnFeeStatus());

        int loads = server.bodies("zfinance/billbyHuangye").size();
        // Playing that result back into the detail keeps the bill waiting and triggers a fresh
        // detail load.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, back);
        assertEquals("待支付", text(activity, R.id.bill_detail_tv_state));
        TestServer.waitFor(() -> server.bodies("zfinance/billbyHuangye").size() > loads);
    }

    @Test
    public void workersFilterByTypeThenChannel() {
        server.answer("zfinance/gongyouList", WORKERS);
        // Built directly with the extras BillWorkerActivity reads: type 0, ids 0, the month and
        // company 7.
        Intent intent = new Intent(app, BillWorkerActivity.class).putExtra("type", 0).putExtra("ids", "0")
                .putExtra("time", "2024-05").putExtra("id", "7");
        BillWorkerActivity workers = Robolectric.buildActivity(BillWorkerActivity.class, intent).setup().get();
        TestServer.waitFor(() -> text(workers, R.id.bill_worker_tv_count).equals("12"));
        ListView picker = workers.findViewById(R.id.bill_worker_lv_channel);

        // The type row opens a two-level picker. The first tap lists channel types, and choosing a
        // type lists its stores. Choosing a store hides the picker, shows the store's name, and
        // reloads with its ids 1,2 and channel type 1.
        workers.findViewById(R.id.bill_worker_tv_type).performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals("职多多渠道", rowText(picker, 0, R.id.listitem_bill_worker_channel_tv_name));
        row(picker, 0).performClick();
        assertEquals("门店甲", rowText(picker, 0, R.id.listitem_bill_worker_channel_tv_name));
        row(picker, 0).performClick();
        assertEquals("门店甲", text(workers, R.id.bill_worker_tv_channel));
        assertEquals(View.GONE, picker.getVisibility());
        TestServer.waitFor(() -> "1,2".equals(server.params("zfinance/gongyouList").get("ids")));
        assertEquals("1", server.params("zfinance/gongyouList").get("channelType"));

        // back closes an open picker before the screen
        workers.findViewById(R.id.bill_worker_tv_channel).performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        workers.onBackPressed();
        assertEquals(View.GONE, picker.getVisibility());
        assertFalse(workers.isFinishing());
    }
}
