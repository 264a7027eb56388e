/*
 * Drives the interview-result screens end to end under Robolectric. Each test seeds workers in the
 * local database through addPeople, registers canned JSON replies on a TestServer that is created
 * fresh for that test, and starts an activity. It then clicks views and dialog buttons and checks
 * list adapters, toasts, the request parameters the server recorded, and database rows. Database
 * and network work finish asynchronously, so every check after an action first polls through wait.
 * Screens that another screen opens are rebuilt from the recorded intent by next, which keeps the
 * navigation under the test's control.
 */
package com.fenvatec.customrecruter.base.interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.interview.activity.ChangePeopleStateActivity;
import com.fenvatec.customrecruter.base.interview.activity.InterViewActivity;
import com.fenvatec.customrecruter.base.interview.activity.InterViewHistoryActivity;
import com.fenvatec.customrecruter.base.interview.activity.InterViewResultActivity;
import com.fenvatec.customrecruter.base.interview.activity.SearchChangePeopleStateActivity;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.People;
import com.fenvatec.customrecruter.base.model.Post;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Handle results, search and handle, finish and upload, and the
 * interview history, against the server stand-in and the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class InterViewResultsJobsTest {

    /**
     * Recreated in setUp and shut down in tearDown, so replies registered with answer, and the
     * params and bodies it records, never leak from one test into the next.
     */
    private TestServer server;
    /**
     * Company c1, which most screens are started with; c2 is built inside single tests to check
     * that data of one company stays apart from another.
     */
    private Company company;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Loads the current user before any screen starts; its userid matches the u1 that
        // addPeople writes into each worker and channel.
        DataManager.getInstance().getUser("{\"userid\":\"u1\",\"truename\":\"Tester\"}");
        company = company("c1", "鸿发电子");
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server after every test so the next setUp starts from an empty set of replies.
        server.shutdown();
    }

    @Test
    public void handleResults() {
        // Three workers in one channel, all with state 0; the asserts below show a pass moving a
        // worker to state 1 and a fail moving it to state 2.
        addPeople(company, "张三渠道", "张三", "zhangsan", "1001", 0);
        addPeople(company, "张三渠道", "李四", "lisi", "1002", 0);
        addPeople(company, "张三渠道", "王五", "wangwu", "1003", 0);
        // The container holds one page per tab: child 0 is the list acted on here and child 2 is
        // the no-pass page read further down.
        Activity screen = start(ChangePeopleStateActivity.class, new Intent().putExtra("company", company));
        ViewGroup tabs = screen.findViewById(R.id.change_people_state_layout_container);
        ListView all = (ListView) tabs.getChildAt(0).findViewById(R.id.change_people_state_lv_display);
        // The adapter is set after the database load, so the test waits for it before reading
        // rows.
        wait(() -> all.getAdapter() != null && all.getAdapter().getCount() == 3);

        // With nothing ticked, the pass button only shows a toast and opens no dialog.
        click(screen, R.id.change_people_state_btn_passed);
        assertEquals("请勾选需要操作的工友", ShadowToast.getTextOfLatestToast());

        // row builds a detached view from the adapter, so this click only takes effect through the
        // listener that view is given, not through the list on screen.
        row(all, 0).findViewById(R.id.listitem_change_people_state_layout_content).performClick(); // lisi
        click(screen, R.id.change_people_state_btn_passed);
        // Answers the confirmation dialog; the ticked worker then leaves this page, so the count
        // drops from 3 to 2.
        confirm();
        wait(() -> all.getAdapter().getCount() == 2);
        // Exactly one c1 row now carries state 1.
        assertEquals(1, db().queryPeoples("c1", 1).size());

        // Select-all ticks both of the workers still on the page.
        tabs.getChildAt(0).findViewById(R.id.change_people_state_layout_select_all).performClick();
        click(screen, R.id.change_people_state_btn_no_passed);
        // The first confirm accepts the fail action and brings up a second dialog with a text
        // field for the remark.
        confirm();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_et_content)).setText("迟到");
        // Submits the remark, which is stored on every failed worker.
        confirm();
        wait(() -> all.getAdapter().getCount() == 0);
        // Both failed workers are in state 2 and carry the typed remark.
        List<People> noPassed = db().queryPeoples("c1", 2);
        assertEquals(2, noPassed.size());
        assertEquals("迟到", noPassed.get(0).getRemarks());
        TextView noPassedCount = tabs.getChildAt(2).findViewById(R.id.change_people_state_tv_count);
        // The count label of the no-pass page refreshes after the database write, so it is polled
        // rather than read at once.
        wait(() -> noPassedCount.getText().toString().equals("共2名工友信息"));

        // Switches to the no-pass tab so its delete button acts on that page's ticks.
        click(screen, R.id.change_people_state_layout_no_passed);
        ListView noPassedList = (ListView) tabs.getChildAt(2).findViewById(R.id.change_people_state_lv_display);
        row(noPassedList, 0).findViewById(R.id.listitem_change_people_state_layout_content).performClick();
        click(screen, R.id.change_people_state_btn_delete);
        confirm();
        // Deleting one of the two failed workers leaves one on the page.
        wait(() -> noPassedList.getAdapter().getCount() == 1);
        // Of three workers, one was deleted; the passed one and one failed one remain, so the
        // total is 2.
        assertEquals(2, db().queryPeoples("c1").size());
    }

    @Test
    public void searchAndHandle() {
        // Two c1 workers whose ID numbers both start with 44.
        addPeople(company, "渠道A", "Sam", "sam", "440101199001011234", 0);
        addPeople(company, "渠道A", "Tom", "tom", "440101199001015678", 0);
        // A same-named worker in c2, so a search for the name would return two rows if results
        // were not limited to the company in the intent.
        addPeople(company("c2", "别家"), "渠道A", "Sam", "sam", "440101199001019999", 0);
        Activity screen = start(SearchChangePeopleStateActivity.class, new Intent().putExtra("company", company));
        ListView results = screen.findViewById(R.id.search_change_people_state_lv_display);

        // search types the key and presses the search button; the one matching row must come from
        // c1 only.
        search(screen, "Sam");
        wait(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        assertEquals("Sam", text(row(results, 0), R.id.listitem_search_change_people_state_tv_name));
        // Clicking the row selects it for the action buttons below.
        row(results, 0).performClick();
        click(screen, R.id.search_change_people_state_btn_passed);
        confirm();
        // Waits for the success toast, since the state change finishes asynchronously.
        wait(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row label is rebuilt from the updated item, showing its new state.
        assertEquals("已通过", text(row(results, 0), R.id.listitem_search_change_people_state_tv_state));
        assertEquals("Sam", db().queryPeoples("c1", 1).get(0).getName());

        // Each key is saved as a search record; the wait makes sure one search has finished before
        // the next key is typed.
        for (String key : new String[] { "5678", "t", "o", "m", "44" }) {
            search(screen, key);
            wait(() -> screen.findViewById(R.id.search_change_people_state_layout_content).getVisibility() == View.VISIBLE);
        }
        // The last key, 44, is the shared prefix of both ID numbers, so two rows match.
        assertEquals(2, results.getAdapter().getCount());
        // The records come back newest first, the reverse of the typing order.
        assertEquals("44 m o t 5678", records());

        // Row 1 is selected and deleted; afterwards the list and the database each hold one
        // worker.
        row(results, 1).performClick();
        click(screen, R.id.search_change_people_state_btn_delete);
        confirm();
        wait(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, results.getAdapter().getCount());
        assertEquals(1, db().queryPeoples("c1").size());
        // The remaining row is the worker still in the database, which ties the list to the stored
        // data.
        assertEquals(db().queryPeoples("c1").get(0).getName(), text(row(results, 0), R.id.listitem_search_change_people_state_tv_name));

        // Clearing removes every search record for c1 and hides the clear control.
        click(screen, R.id.search_change_people_state_layout_clear);
        wait(() -> db().queryInterViewSearchRecords("c1").isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.search_change_people_state_layout_clear).getVisibility());
    }

    @Test
    public void searchByVoiceAndByScan() throws Exception {
        addPeople(company, "渠道A", "Sam", "sam", "440101199001011234", 0);
        addPeople(company, "渠道A", "Tom", "tom", "440101199001015678", 0);
        Activity screen = start(SearchChangePeopleStateActivity.class, new Intent().putExtra("company", company));
        ListView results = screen.findViewById(R.id.search_change_people_state_lv_display);
        TextView input = screen.findViewById(R.id.search_change_people_state_et_input);

        // The voice button shows a RecognizerDialog; its result is fed in directly with a
        // recognizer JSON whose only word is Tom.
        click(screen, R.id.search_change_people_state_btn_voice);
        ((RecognizerDialog) ShadowDialog.getLatestDialog())
                .onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"Tom\"}]}]}"), true);
        // The recognized word is written into the search field.
        assertEquals("Tom", input.getText().toString());

        // The adapter must be enabled and a device address stored under sp_bluetooth_mac before
        // the scan button can connect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SharedPreferenceUtil.setSharedStringData(screen, "sp_bluetooth_mac", "00:11:22:33:44:01");
        click(screen, R.id.search_change_people_state_btn_scan);
        // The bytes written to the socket's input feeder are what the app reads from the scanner:
        // a name, a tab, an ID number and a newline.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01")
                .createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder()
                .write("Sam\t440101199001011234\n".getBytes(StandardCharsets.UTF_8));
        wait(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        // The field after the tab becomes the search text, and the search runs without a button
        // press.
        assertEquals("440101199001011234", input.getText().toString());
        assertEquals("Sam", text(row(results, 0), R.id.listitem_search_change_people_state_tv_name));
    }

    @Test
    public void finishUploadsResults() throws Exception {
        // States 1, 0 and 2 spread over two channels: channel A has one passed and one untreated
        // worker, and channel B has one failed worker.
        addPeople(company, "渠道A", "张三", "zhangsan", "1001", 1);
        addPeople(company, "渠道A", "李四", "lisi", "1002", 0);
        addPeople(company, "渠道B", "王五", "wangwu", "1003", 2);
        // A reply with state 1 makes the upload count as a success.
        server.answer("zinterview/handleInteview", "{\"state\":1}");
        Activity screen = start(InterViewResultActivity.class, new Intent().putExtra("company", company));
        ListView channels = screen.findViewById(R.id.interview_result_lv_display);
        wait(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2);
        View rowA = row(channels, 0);
        assertEquals("渠道A", text(rowA, R.id.listitem_interview_tv_name));
        // Channel A shows a total of 2 and an untreated count of 1.
        assertEquals("共2人", text(rowA, R.id.listitem_interview_tv_total_count));
        assertEquals("未确认 : 1人", text(rowA, R.id.listitem_interview_tv_people_count));
        // Opening the row starts the detail screen for that channel, which lists its two workers
        // with one passed.
        rowA.performClick();
        Activity detail = next(screen);
        ListView detailList = detail.findViewById(R.id.interview_result_detail_lv_display);
        wait(() -> detailList.getAdapter() != null && detailList.getAdapter().getCount() == 2);
        assertEquals("通过 : 1人", text(detail.getWindow().getDecorView(), R.id.interview_result_detail_tv_passed_count));

        // One worker is still untreated, so finishing first shows a warning whose left button goes
        // back to handling.
        click(screen, R.id.interview_result_tv_finish);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(text(warning.getWindow().getDecorView(), R.id.dialog_custom_tv_content).startsWith("本次面试还有1人尚未处理面试结果!"));
        assertEquals("返回处理", text(warning.getWindow().getDecorView(), R.id.dialog_custom_btn_left));
        // The right button finishes the interview anyway and starts the upload.
        confirm(); // 完成本次面试
        wait(screen::isFinishing);
        assertEquals("上传面试结果成功", ShadowToast.getTextOfLatestToast());
        // The upload sends source 2 and the whole batch as JSON in interviewData.
        assertEquals("2", server.params("zinterview/handleInteview").get("source"));
        JSONObject data = new JSONObject(server.params("zinterview/handleInteview").get("interviewData"));
        // The payload holds all 3 workers, both channels, the untreated count of 1 and the company
        // id.
        assertEquals(3, data.getJSONArray("peoples").length());
        assertEquals(2, data.getJSONArray("channels").length());
        assertEquals(1, data.getJSONObject("count").getInt("untreated"));
        assertEquals("c1", data.getJSONObject("company").getString("companyId"));
        // After the upload the local workers are cleared and the batch is kept in the success
        // history.
        assertEquals(0, db().queryPeoples("c1").size());
        assertEquals(2, db().queryInterViewSuccessHistoryDetails(
                db().queryInterViewSuceessHistoryCompamies().get(0).getDate(), "c1").size());
        // After a successful upload, the pending-history query with the argument "0" returns null.
        assertNull(db().queryInterViewHistoryCompamies("0"));
    }

    /** Done: a failed upload is found again in the history and uploads from there. */
    @Test
    public void failedUploadIsUploadedFromHistory() {
        addPeople(company, "渠道A", "张三", "zhangsan", "1001", 1);
        // A reply with state 0 makes the upload fail.
        server.answer("zinterview/handleInteview", "{\"state\":0,\"msg\":\"服务器忙\"}");
        Activity result = start(InterViewResultActivity.class, new Intent().putExtra("company", company));
        wait(() -> ((ListView) result.findViewById(R.id.interview_result_lv_display)).getAdapter() != null);
        // The only worker is already passed, so finishing shows no warning and uploads at once.
        click(result, R.id.interview_result_tv_finish);
        wait(result::isFinishing);
        assertEquals("上传面试结果失败,可在历史记录中重新上传", ShadowToast.getTextOfLatestToast());
        // The workers are cleared from the local table even though the upload failed; the batch is
        // then found in the history.
        assertEquals(0, db().queryPeoples("c1").size());

        // The server's history list holds one record for c1.
        server.answer("zinterview/interviewRecord", "{\"state\":1,\"items\":[{\"id\":\"r9\",\"addtime\":\"2024-05-01\","
                + "\"huangyeid\":\"c1\",\"companyname\":\"鸿发电子\",\"untreated\":2,\"passed\":1,\"noPassed\":0}]}");
        Activity interview = start(InterViewActivity.class, new Intent().putExtra("company", company));
        TextView badge = interview.findViewById(R.id.interview_tv_count);
        // The badge is filled asynchronously, so the test waits for it before going on to the
        // history.
        wait(() -> "1".equals(badge.getText().toString()));
        click(interview, R.id.interview_tv_history);
        Activity history = next(interview);
        ListView list = history.findViewById(R.id.interview_history_lv_display);
        // The list shows two rows: the failed local batch first, then the server record.
        wait(() -> list.getAdapter().getCount() == 2);
        View local = row(list, 0);
        assertEquals("上传未成功 点击重新上传", text(local, R.id.listitem_interview_history_tv_bottom));
        assertEquals("安置未完成", text(row(list, 1), R.id.listitem_interview_history_tv_bottom));

        // The success reply is registered before the click so that the re-upload succeeds.
        server.answer("zinterview/handleInteview", "{\"state\":1}");
        local.findViewById(R.id.listitem_interview_history_layout_bottom).performClick();
        // Once the local batch uploads, it leaves the list and only the server record remains.
        wait(() -> "上传面试结果成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 1);
        assertEquals("2024-05-01", text(row(list, 0), R.id.listitem_interview_history_tv_date));
        // The c1 entry is gone from the pending history and one entry now sits in the success
        // history.
        assertNull(db().queryInterViewHistoryCompamies("c1"));
        assertEquals(1, db().queryInterViewSuceessHistoryCompamies().size());
    }

    /**
     * History, local batch: no server keeps the batch; opened from another company's history (no
     * "all", as InterViewActivity opens it), its states change and it uploads from its detail.
     */
    @Test
    public void changeAndUploadLocalBatch() throws Exception {
        // A batch for a second company with one untreated worker; no reply is registered for the
        // upload, and the test expects the failure toast.
        Company other = company("c2", "远航物流");
        addPeople(other, "渠道A", "张三", "zhangsan", "1001", 0);
        Activity result = start(InterViewResultActivity.class, new Intent().putExtra("company", other));
        wait(() -> ((ListView) result.findViewById(R.id.interview_result_lv_display)).getAdapter() != null);
        click(result, R.id.interview_result_tv_finish);
        // The untreated worker brings up the warning, which is confirmed so that the batch is
        // stored.
        confirm(); // 完成本次面试
        wait(result::isFinishing);
        assertEquals("上传面试结果失败,可在历史记录中重新上传", ShadowToast.getTextOfLatestToast());

        // The history is opened for c1 with no server reply registered, so the remote load shows a
        // network error toast.
        Activity history = start(InterViewHistoryActivity.class, new Intent().putExtra("company", company));
        ListView list = history.findViewById(R.id.interview_history_lv_display);
        wait(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // The list still shows the local c2 batch, which shows that local batches are listed
        // regardless of the company in the intent.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("远航物流", text(row(list, 0), R.id.listitem_interview_history_tv_name));
        row(list, 0).performClick();
        Activity detail = next(history);
        ListView channels = detail.findViewById(R.id.interview_history_detail_lv_display);
        wait(() -> channels.getAdapter().getCount() == 1);
        row(channels, 0).performClick();
        ListView batchPeople = next(detail).findViewById(R.id.interview_history_detail_people_lv_display);
        wait(() -> batchPeople.getAdapter().getCount() == 1);
        assertEquals("未处理", text(row(batchPeople, 0), R.id.listitem_interview_history_detail_people_tv_state));

        // peek keeps the started intent so it can be handed back through receiveResult; next then
        // takes it out of the queue.
        click(detail, R.id.interview_history_detail_btn_continue);
        Intent toChange = shadowOf(detail).peekNextStartedActivity();
        Activity change = next(detail);
        // Page 0 of the history change screen lists the batch's worker.
        ListView people = ((ViewGroup) change.findViewById(R.id.change_history_people_state_layout_container))
                .getChildAt(0).findViewById(R.id.change_history_people_state_lv_display);
        wait(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        row(people, 0).findViewById(R.id.listitem_change_history_people_state_layout_content).performClick();
        click(change, R.id.change_history_people_state_btn_passed);
        confirm();
        wait(() -> people.getAdapter().getCount() == 0);
        // Going back sets RESULT_OK, which is checked on the change screen's shadow.
        click(change, R.id.change_history_people_state_iv_back);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The result is delivered to the detail screen by hand, and the detail screen reloads its
        // channel counts from it.
        shadowOf(detail).receiveResult(toChange, Activity.RESULT_OK, null);
        wait(() -> "通过 : 1人".equals(text(row(channels, 0), R.id.listitem_interview_history_detail_tv_passed_count)));

        // A failing reply shows the server's msg as a toast and keeps the detail screen open.
        server.answer("zinterview/handleInteview", "{\"state\":0,\"msg\":\"稍后再试\"}");
        click(detail, R.id.interview_history_detail_btn_share_or_upload);
        wait(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The success reply is registered before the second click, and that upload finishes the
        // screen.
        server.answer("zinterview/handleInteview", "{\"state\":1}");
        click(detail, R.id.interview_history_detail_btn_share_or_upload);
        wait(detail::isFinishing);
        assertEquals("上传面试结果成功", ShadowToast.getTextOfLatestToast());
        // The uploaded counts include the worker passed on the change screen.
        assertEquals(1, new org.json.JSONObject(server.params("zinterview/handleInteview").get("interviewData"))
                .getJSONObject("count").getInt("passed"));
        // The detail screen reports RESULT_OK, the pending batch is gone, and the success history
        // holds the c2 entry.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNull(db().queryInterViewHistoryCompamies("0"));
        assertEquals("c2", db().queryInterViewSuceessHistoryCompamies().get(0).getCompanyId());
    }

    /** History, server record: its channel's people, and a state change through zinterview/interviewState. */
    @Test
    public void changeServerRecord() {
        // Replies for every server call along the path: the record list, the record's channels,
        // the channel's workers and the state change.
        server.answer("zinterview/interviewRecord", "{\"state\":1,\"items\":[{\"id\":\"r9\",\"addtime\":\"2024-05-01\","
                + "\"huangyeid\":\"c1\",\"companyname\":\"鸿发电子\",\"untreated\":1,\"passed\":1,\"noPassed\":0}]}");
        server.answer("zinterview/interviewRecordInfo", "{\"state\":1,\"items\":[{\"songren_mendianid\":\"m5\","
                + "\"songren_mendianname\":\"王老板\",\"channeltype\":1,\"online\":1,\"untreated\":1,\"passed\":1,\"noPassed\":0}]}");
        server.answer("zinterview/interviewGongyou", "{\"state\":1,\"items\":["
                + "{\"id\":\"g1\",\"zhaopinid\":\"p1\",\"jobname\":\"普工\",\"truename\":\"赵六\",\"idcard\":\"1006\",\"sort\":\"Z\",\"state\":0},"
                + "{\"id\":\"g2\",\"zhaopinid\":\"p1\",\"jobname\":\"普工\",\"truename\":\"钱七\",\"idcard\":\"1007\",\"sort\":\"Q\",\"state\":1}]}");
        server.answer("zinterview/interviewState", "{\"state\":1}");
        Activity history = start(InterViewHistoryActivity.class, new Intent().putExtra("company", company));
        ListView list = history.findViewById(R.id.interview_history_lv_display);
        wait(() -> list.getAdapter().getCount() == 1);
        row(list, 0).performClick();
        Activity detail = next(history);
        ListView channels = detail.findViewById(R.id.interview_history_detail_lv_display);
        wait(() -> channels.getAdapter().getCount() == 1);
        // The detail screen requests the channels of the record id taken from the history row.
        assertEquals("r9", server.params("zinterview/interviewRecordInfo").get("interview_record_id"));
        row(channels, 0).performClick();
        Activity peoplePage = next(detail);
        ListView people = peoplePage.findViewById(R.id.interview_history_detail_people_lv_display);
        wait(() -> people.getAdapter().getCount() == 2);
        // The people page requests workers by the id of the channel that was opened.
        assertEquals("m5", server.params("zinterview/interviewGongyou").get("songren_mendianid"));
        // Worker g2 has state 1 and is shown as passed.
        assertEquals("已通过", text(row(people, 1), R.id.listitem_interview_history_detail_people_tv_state));
        assertEquals(View.VISIBLE, peoplePage.findViewById(R.id.interview_history_detail_people_tv_private).getVisibility());

        click(peoplePage, R.id.interview_history_detail_people_btn_continue);
        Intent toChange = shadowOf(peoplePage).peekNextStartedActivity();
        Activity change = next(peoplePage);
        ListView online = change.findViewById(R.id.change_online_people_state_lv_display);
        wait(() -> online.getAdapter() != null && online.getAdapter().getCount() == 2);
        // The first row is g1, so the fail action below sends only its id.
        row(online, 0).findViewById(R.id.listitem_change_online_people_state_layout_content).performClick();
        click(change, R.id.change_online_people_state_btn_no_passed);
        // As on the local screen, failing takes two confirms, the second after a remark is typed.
        confirm();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_et_content)).setText("不合适");
        confirm();
        wait(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The request carries the ticked id, state 2 and the remark.
        assertEquals("g1", server.params("zinterview/interviewState").get("ids"));
        assertEquals("2", server.params("zinterview/interviewState").get("state"));
        assertEquals("不合适", server.params("zinterview/interviewState").get("remarks"));
        // Leaving the change screen sets RESULT_OK.
        change.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // the change screen reloads its list after a change; that load lands before the count
        wait(() -> server.bodies("zinterview/interviewGongyou").size() == 3);
        // The load count is recorded here so the next wait can look for exactly one more load
        // caused by the result.
        int loads = server.bodies("zinterview/interviewGongyou").size();
        // Handing back RESULT_OK makes the people page reload its workers once more and pass the
        // result on.
        shadowOf(peoplePage).receiveResult(toChange, Activity.RESULT_OK, null);
        wait(() -> server.bodies("zinterview/interviewGongyou").size() == loads + 1);
        assertEquals(Activity.RESULT_OK, shadowOf(peoplePage).getResultCode());
    }

    @Test
    public void finishWithoutWorkersOrWithUntreatedGoesBack() {
        // Caches one post for c1 in DataManager before the screen starts; no workers are added
        // yet.
        Post post = new Post();
        post.setId("p1");
        DataManager.getInstance().mPosts.put("c1", java.util.Collections.singletonList(post));
        Activity empty = start(InterViewResultActivity.class, new Intent().putExtra("company", company));
        wait(() -> ((ListView) empty.findViewById(R.id.interview_result_lv_display)).getAdapter() != null);
        // With no workers, finishing shows a dialog that offers entering workers instead of
        // uploading.
        click(empty, R.id.interview_result_tv_finish);
        assertEquals("还没有录入工友信息", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_custom_tv_content));
        confirm(); // 录入
        // Its right button opens the channel chooser.
        assertEquals("com.fenvatec.customrecruter.base.interview.activity.ChooseChannelActivity",
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        addPeople(company, "渠道A", "张三", "zhangsan", "1001", 0);
        Activity result = start(InterViewResultActivity.class, new Intent().putExtra("company", company));
        wait(() -> ((ListView) result.findViewById(R.id.interview_result_lv_display)).getAdapter().getCount() == 1);
        click(result, R.id.interview_result_tv_finish);
        // With an untreated worker, the left button of the warning opens ChangePeopleStateActivity
        // and closes the result screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_btn_left).performClick(); // 返回处理
        assertEquals(ChangePeopleStateActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
        // Going back to handle the workers leaves them in the database.
        assertEquals(1, db().queryPeoples("c1").size());
    }

    // ------------------------------------------------------------------ helpers

    private static Company company(String id, String name) {
        // Builds only the id and name that the screens and queries here use.
        Company company = new Company();
        company.setId(id);
        company.setName(name);
        return company;
    }

    /** A worker as AddChannelPeopleActivity stores one. */
    private static void addPeople(Company company, String channelName, String name, String pinYin, String idCard, int type) {
        // Every worker gets post p1 and the channel id "ch-" plus the channel name, so workers
        // with the same channel name are grouped into one channel row.
        Post post = new Post();
        post.setId("p1");
        post.setName("普工");
        Channel channel = new Channel();
        channel.setUserId("u1");
        channel.setId("ch-" + channelName);
        channel.setName(channelName);
        channel.setPhone("13800000000");
        // The last argument is the worker's state, which sets the tab and counts each worker is
        // shown under.
        db().insertPeople(new People("u1", name, idCard, "", 0, type, pinYin, company, post, channel));
    }

    private static DBManager db() {
        // Uses the database singleton of the Robolectric application, which the activities share
        // with the test.
        return DBManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through its start-up lifecycle, so its views exist and the
        // initial loads have begun when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen the activity opened last, with its intent. */
    private static Activity next(Activity activity) {
        // getNextStartedActivity takes the intent out of the shadow's queue, so tests that need
        // the intent later call peek first.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        try {
            // A class name that cannot be loaded fails the test as an AssertionError.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void wait(BooleanSupplier condition) {
        // Polls until the condition holds, leaving the timing to TestServer.waitFor.
        TestServer.waitFor(condition);
    }

    private static void click(Activity activity, int id) {
        // Clicks the view with that id in the activity's layout; the id must exist on that screen.
        activity.findViewById(id).performClick();
    }

    /** Presses the right-hand button of the dialog shown last. */
    private static void confirm() {
        // Every confirm here presses the right-hand button of the shared custom dialog layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_btn_right).performClick();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter on each call, so it shows the adapter's data at
        // that moment.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        // The view with that id must be a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void search(Activity screen, String key) {
        ((EditText) screen.findViewById(R.id.search_change_people_state_et_input)).setText(key);
        click(screen, R.id.search_change_people_state_btn_search);
    }

    private String records() {
        // Joins the c1 search records with single spaces in the order the database returns them.
        StringBuilder text = new StringBuilder();
        for (com.fenvatec.customrecruter.base.model.InterViewSearchRecord record : db().queryInterViewSearchRecords("c1")) {
            text.append(text.length() > 0 ? " " : "").append(record.getContent());
        }
        return text.toString();
    }
}
