/*
 * Walks the interview flow under Robolectric: choosing a company from the home screen, listing and
 * editing return fees, the interview hub's counts, entering workers through post, channel and
 * price screens, picking a phone contact, and reading ID cards over Bluetooth. State passes
 * between steps through the DataManager singleton (mPosts keyed by company id "c1"), DBManager's
 * local tables and the user that setUp stores. Screens are built either directly with start, which
 * puts the company, post and channel extras, or chained with follow from the intent the previous
 * screen started; results go back through receiveResult. Much of the work is asynchronous, so
 * tests poll with TestServer.waitFor and waitToast.
 */
package com.fenvatec.customrecruter.base.interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.don.libirary.utils.SharedPreferenceUtil;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.activity.HomeActivity;
import com.fenvatec.customrecruter.base.interview.activity.AddChannelActivity;
import com.fenvatec.customrecruter.base.interview.activity.AddChannelPeopleActivity;
import com.fenvatec.customrecruter.base.interview.activity.ChangeChannelPriceActivity;
import com.fenvatec.customrecruter.base.interview.activity.ChangePeopleStateActivity;
import com.fenvatec.customrecruter.base.interview.activity.ChooseChannelActivity;
import com.fenvatec.customrecruter.base.interview.activity.ChooseCompanyPostActivity;
import com.fenvatec.customrecruter.base.interview.activity.ContactsActivity;
import com.fenvatec.customrecruter.base.interview.activity.InterViewActivity;
import com.fenvatec.customrecruter.base.interview.activity.InterViewChangeReturnFeeActivity;
import com.fenvatec.customrecruter.base.interview.activity.InterViewHistoryActivity;
import com.fenvatec.customrecruter.base.interview.activity.InterViewResultActivity;
import com.fenvatec.customrecruter.base.interview.activity.InterViewReturnFeeActivity;
import com.fenvatec.customrecruter.base.interview.activity.ScanActivity;
import com.fenvatec.customrecruter.base.interview.activity.SearchChangePeopleStateActivity;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.People;
import com.fenvatec.customrecruter.base.model.PeopleHistory;
import com.fenvatec.customrecruter.base.model.Post;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Choose the company, check and change the return fees, the interview hub,
 * enter workers through post, channel and price, and scan ID cards, against the server stand-in
 * and the local tables.
 */
@RunWith(RobolectricTestRunner.class)
public class InterViewEntryJobsTest {
    /**
     * Tests flip isInterview or isManageJob with replace to reach the refusing branches.
     */
    private static final String C1 = "{\"huangyeid\":\"c1\",\"companyname\":\"甲厂\",\"isInterview\":true,\"isManageJob\":true}";
    /**
     * With day1 7 and pay1 500 the lists show "7天返500元"; settle_type 1 is the case that sends a
     * channel to the price screen.
     */
    private static final String P1 = "{\"jobid\":\"p1\",\"id\":\"r1\",\"jobname\":\"普工\",\"sex\":\"男\",\"settle_type\":1,"
            + "\"day1\":7,\"pay1\":500,\"ruzhi1\":30}";
    /**
     * P2 differs from P1 only in ids and job name, so the chooser shows two distinct rows.
     */
    private static final String P2 = P1.replace("p1", "p2").replace("r1", "r2").replace("普工", "焊工");
    /**
     * The tests expect MAN_ID to give sex 0 and WOMAN_ID sex 1; CARD_ID is used as the scanned
     * card.
     */
    private static final String MAN_ID = "110101199003070011", WOMAN_ID = "11010119900307002X", CARD_ID = "110101198505120037";

    private TestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        app = RuntimeEnvironment.getApplication();
        // The user id u1 is the owner that channels and workers are stored under; channels owned
        // by anyone else stay out of the lists.
        String user = "{\"userid\":\"u1\",\"truename\":\"王经理\",\"access\":{\"interview\":true}}";
        SharedPreferenceUtil.setSharedStringData(app, "sp_userinfo", user);
        DataManager.getInstance().getUser(user);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // 1. choose the company

    @Test
    public void chooseCompanyFromHomeMore() {
        // c1 gets P1 in its zhaopinitems and c2 gets none, and both count as interview companies,
        // so the helper waits for two.
        HomeActivity home = home(C1.replace("}", ",\"zhaopinitems\":[" + P1 + "]}") + ","
                + "{\"huangyeid\":\"c2\",\"companyname\":\"乙厂\",\"isInterview\":true}", 2);
        moreCell(home, "带人面试").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // c2 has no posts, so choosing it toasts, closes the dialog and starts nothing.
        click(row(find(dialog, R.id.dialog_choose_company_lv_display), 1), R.id.listitem_choose_company_btn_company);
        toast("乙厂暂无岗位,无法带人面试");
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        moreCell(home, "带人面试").performClick();
        click(row(find(ShadowDialog.getLatestDialog(), R.id.dialog_choose_company_lv_display), 0),
                R.id.listitem_choose_company_btn_company);
        assertEquals("c1", ((Company) next(home, InterViewReturnFeeActivity.class).getParcelableExtra("company")).getId());
    }

    @Test
    public void oneInterviewCompanyGoesStraightOn() {
        // With one interview company the cell skips the chooser and checks that company directly.
        HomeActivity home = home(C1, 1);
        moreCell(home, "带人面试").performClick();
        toast("甲厂暂无岗位,无法带人面试");
        // Filling mPosts directly is enough for the second click to pass the post check.
        posts(post(P1));
        moreCell(home, "带人面试").performClick();
        next(home, InterViewReturnFeeActivity.class);
    }

    // 2. return fees

    @Test
    public void checkAndChangeReturnFees() {
        server.answer("zzhaopin/getAvgZhaopinMoney", "{\"state\":1,\"items\":\"650\"}");
        server.answer("zzhaopin/editJobFanfei", "{\"state\":1}");
        // "不限" makes both the men's and women's columns show; the added women's pay 400 and
        // glmonth 100 produce "7天返400元" and "100元/人/月".
        posts(post(P1.replace("\"男\"", "\"不限\"").replace("}", ",\"day1_woman\":7,\"pay1_woman\":400,"
                + "\"glmonth\":100,\"glday\":1,\"gljiesuan\":10,\"jiesuan\":15}")));
        // The null post and channel arguments leave those extras off the intent.
        InterViewReturnFeeActivity fees = start(InterViewReturnFeeActivity.class, company(C1), null, null);
        ListView list = find(fees, R.id.interview_return_fee_lv_display);
        View row = row(list, 0);
        assertEquals("7天返500元", text(row, R.id.listitem_interview_return_fee_tv_man_content1));
        assertEquals("7天返400元", text(row, R.id.listitem_interview_return_fee_tv_women_content1));
        assertEquals("100元/人/月", text(row, R.id.listitem_interview_return_fee_tv_manager));

        click(row, R.id.listitem_interview_return_fee_layout_change);
        Intent changeIntent = next(fees, InterViewChangeReturnFeeActivity.class);
        // The screen is built from the captured intent so that same intent can later carry the
        // result back.
        Activity change = Robolectric.buildActivity(InterViewChangeReturnFeeActivity.class, changeIntent).setup().get();
        // The average pay answer "650" is shown as the price line's "¥650" suffix once it arrives.
        TestServer.waitFor(() -> text(change, R.id.interview_change_return_fee_tv_price).endsWith("¥650"));
        assertEquals("4226", server.params("zzhaopin/getAvgZhaopinMoney").get("cityid"));
        assertEquals("甲厂-普工", text(change, R.id.interview_change_return_fee_tv_post));
        // The first money field inside the recruit1 layout starts with P1's pay1.
        TextView manPay1 = find(find(change, R.id.return_fee_layout_recruit1), R.id.return_fee_et_column1_money);
        assertEquals("500", manPay1.getText().toString());
        manPay1.setText("600");
        click(change, R.id.interview_change_return_fee_tv_finish);
        waitToast("修改成功");
        Map<String, String> sent = server.params("zzhaopin/editJobFanfei");
        // zhaopinid is taken from the post's "id" (r1), not its jobid; the women's pay is sent
        // unchanged and fanfei_type is "3" for this post.
        assertEquals(Arrays.asList("r1", "600", "400", "3"), Arrays.asList(sent.get("zhaopinid"), sent.get("pay1"),
                sent.get("pay1_woman"), sent.get("fanfei_type")));
        // A successful edit also updates the cached Post in mPosts, which the list screen reads.
        assertEquals(600, DataManager.getInstance().mPosts.get("c1").get(0).getPay1());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertTrue(change.isFinishing());

        // Returning RESULT_OK makes the list rebuild its rows from mPosts, so 500 becomes 600.
        shadowOf(fees).receiveResult(changeIntent, Activity.RESULT_OK, null);
        assertEquals("7天返600元", text(row(list, 0), R.id.listitem_interview_return_fee_tv_man_content1));
        // With interview access, OK opens the hub and closes the fee list.
        click(fees, R.id.interview_return_fee_btn_ok);
        next(fees, InterViewActivity.class);
        assertTrue(fees.isFinishing());

        // each day shows with its own amount, also where the first day pays nothing
        Post unpaid = post(P1.replace("\"pay1\":500", "\"pay1\":0,\"day2\":15,\"pay2\":300"));
        View men = find(start(InterViewChangeReturnFeeActivity.class, company(C1), unpaid, null), R.id.return_fee_layout_recruit1);
        assertEquals("7|0|15|300", text(men, R.id.return_fee_et_column1_day) + "|" + text(men, R.id.return_fee_et_column1_money)
                + "|" + text(men, R.id.return_fee_et_column2_day) + "|" + text(men, R.id.return_fee_et_column2_money));
    }

    @Test
    public void okWithoutInterviewAccessStays() {
        posts(post(P1));
        // Without isInterview the screen must refuse and stay open.
        Activity fees = start(InterViewReturnFeeActivity.class, company(C1.replace("\"isInterview\":true", "\"isInterview\":false")), null, null);
        click(fees, R.id.interview_return_fee_btn_ok);
        toast("您没有该企业的带人面试权限");
        assertNull(shadowOf(fees).getNextStartedActivity());
        assertFalse(fees.isFinishing());
    }

    @Test
    public void changeReturnFeeChecksAndFailures() {
        // The answer's msg is shown as the toast when state is 0.
        server.answer("zzhaopin/editJobFanfei", "{\"state\":0,\"msg\":\"该岗位已结算\"}");
        Post post = post(P1);
        posts(post);
        Activity change = start(InterViewChangeReturnFeeActivity.class, company(C1), post, null);
        // Typing is only meaningful once the price line has loaded.
        TestServer.waitFor(() -> text(change, R.id.interview_change_return_fee_tv_price).endsWith("¥500"));
        // Each case sets day, money and recruit day and expects one toast; the third fails because
        // the recruit day must be greater than the return-fee day, and 7 is not greater than 7.
        String[][] cases = { { "", "500", "30", "请填写返费天数" }, { "7", "", "30", "请填写返费金额" },
                { "7", "500", "7", "最晚报名多少天后对名单应大于返费天数" } };
        for (String[] c : cases) {
            type(change, R.id.return_fee_et_column1_day, c[0]);
            type(change, R.id.return_fee_et_column1_money, c[1]);
            type(change, R.id.return_fee_et_recruit_day, c[2]);
            click(change, R.id.interview_change_return_fee_tv_finish);
            toast(c[3]);
        }
        // No recorded params means none of the invalid cases reached the server.
        assertNull(server.params("zzhaopin/editJobFanfei"));

        // The last case left day 7 and money 500, so a recruit day of 30 passes every check.
        type(change, R.id.return_fee_et_recruit_day, "30");
        click(change, R.id.interview_change_return_fee_tv_finish);
        waitToast("该岗位已结算");
        // For plain P1, men only and no manager fee, fanfei_type is sent as "1".
        assertEquals("1", server.params("zzhaopin/editJobFanfei").get("fanfei_type"));
        // A server failure keeps the screen open for another try.
        assertFalse(change.isFinishing());

        // Turning on the manager-fee section makes its empty field block the save.
        click(change, R.id.interview_change_return_fee_layout_manager);
        shadowOf(Looper.getMainLooper()).idle();
        click(change, R.id.interview_change_return_fee_tv_finish);
        toast("请填写管理费");
    }

    // 3. the hub

    @Test
    public void hubShowsCountsFromLocalTableAndOpensItsScreens() {
        Company company = company(C1);
        posts(post(P1), post(P2));
        DBManager db = DBManager.getInstance(app);
        String[] ids = { MAN_ID, WOMAN_ID, CARD_ID };
        // Rows of types 0, 1 and 2 for c1, plus one row for c2 that the c1 hub must not count.
        for (int type = 0; type < 3; type++) {
            db.insertPeople(people(company, ids[type], type));
        }
        db.insertPeople(people(company(C1.replace("c1", "c2")), MAN_ID, 0));
        People batch = people(company, MAN_ID, 0);
        // Three history entries with two distinct timestamps; the hub's count badge is expected to
        // read "2".
        db.insertPeopleHistories(Arrays.asList(new PeopleHistory(batch, "2024-01-01 10:00"),
                new PeopleHistory(batch, "2024-01-01 10:00"), new PeopleHistory(batch, "2024-01-02 10:00")));

        Activity hub = start(InterViewActivity.class, company, null, null);
        TestServer.waitFor(() -> "3".equals(text(hub, R.id.interview_tv_total_count)) && "2".equals(text(hub, R.id.interview_tv_count)));
        // The passed and not-passed counts come to one each from the three c1 rows.
        assertEquals("1", text(hub, R.id.interview_tv_passed_count));
        assertEquals("1", text(hub, R.id.interview_tv_no_passed_count));
        assertEquals(View.VISIBLE, find(hub, R.id.interview_tv_count).getVisibility());

        // buttons and screens are parallel arrays: click i must open screens[i] with company c1.
        int[] buttons = { R.id.interview_tv_history, R.id.interview_btn_insert, R.id.interview_btn_handle,
                R.id.interview_btn_search, R.id.interview_btn_finish };
        Class<?>[] screens = { InterViewHistoryActivity.class, ChooseCompanyPostActivity.class, ChangePeopleStateActivity.class,
                SearchChangePeopleStateActivity.class, InterViewResultActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            click(hub, buttons[i]);
            assertEquals("c1", ((Company) next(hub, screens[i]).getParcelableExtra("company")).getId());
        }
        // with one post the post chooser is skipped
        DataManager.getInstance().mPosts.get("c1").remove(1);
        click(hub, R.id.interview_btn_insert);
        assertEquals("p1", ((Post) next(hub, ChooseChannelActivity.class).getParcelableExtra("post")).getId());
    }

    @Test
    public void hubWithoutRowsHidesTheBadge() {
        Activity hub = start(InterViewActivity.class, company(C1), null, null);
        // With no local rows the badge is hidden and the total reads "0".
        TestServer.waitFor(() -> find(hub, R.id.interview_tv_count).getVisibility() == View.GONE);
        assertEquals("0", text(hub, R.id.interview_tv_total_count));
    }

    // 4. enter workers

    @Test
    public void enterWorkersThroughPostChannelAndPrice() {
        posts(post(P1), post(P2));
        Activity hub = start(InterViewActivity.class, company(C1), null, null);
        click(hub, R.id.interview_btn_insert);
        Activity posts = follow(hub, ChooseCompanyPostActivity.class);
        // Row 1 is P2, so the channel screen's title joins company and post names as "甲厂-焊工".
        click(row(find(posts, R.id.choose_company_post_lv_display), 1), R.id.listitem_choose_company_post_btn_post);
        Activity channels = follow(posts, ChooseChannelActivity.class);
        assertEquals("甲厂-焊工", text(channels, R.id.choose_channel_tv_post));
        TestServer.waitFor(() -> ((ListView) find(channels, R.id.choose_channel_lv_display)).getAdapter() != null);

        click(channels, R.id.choose_channel_tv_add);
        Activity add = follow(channels, AddChannelActivity.class);
        type(add, R.id.add_channel_et_name, "张三");
        // The spaced phone is stored as bare digits, type1 stores type 1, and the owner is the
        // logged-in u1.
        type(add, R.id.add_channel_et_phone, "138 0000 1111");
        click(add, R.id.add_channel_layout_type1);
        click(add, R.id.add_channel_btn_add);
        waitToast("添加成功");
        Channel stored = DBManager.getInstance(app).queryChannel("张三").get(0);
        assertEquals(Arrays.asList("13800001111", 1, "u1"), Arrays.asList(stored.getPhone(), stored.getType(), stored.getUserId()));

        // A type 1 channel on a settle_type 1 post goes on to the price screen.
        Activity price = follow(add, ChangeChannelPriceActivity.class);
        assertEquals("7天返500元", text(price, R.id.change_channel_price_tv_column1_content2));
        click(price, R.id.change_channel_price_layout_add);
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        // The dialog adds 50 to the first men's amount: 500 + 50 = 550.
        type(priceDialog, R.id.dialog_change_channel_price_et_man_money1, "50");
        click(priceDialog, R.id.dialog_change_channel_price_btn_ok);
        assertEquals("7天返550元", text(price, R.id.change_channel_price_tv_column1_content2));
        click(price, R.id.change_channel_price_btn_ok);

        Activity people = follow(price, AddChannelPeopleActivity.class);
        // Name before ID and ID before a space and name are both accepted; the third argument is
        // the total to wait for.
        addWorker(people, "李四" + MAN_ID, "1");
        addWorker(people, WOMAN_ID + " 王芳", "2");
        assertEquals("1", text(people, R.id.add_channel_people_tv_man_count));
        assertEquals("1", text(people, R.id.add_channel_people_tv_women_count));
        // The query filters by company id, post id and channel name; the worker added second comes
        // back first.
        List<People> rows = DBManager.getInstance(app).queryPeoples("c1", "p2", "张三");
        assertEquals(2, rows.size());
        People li = rows.get(1);
        // Name and ID are split from the input, pinyin "lisi" and sort letter "L" derived, sex 0
        // from the ID, and addPay1 holds the 50 from the price dialog.
        assertEquals(Arrays.asList("李四", MAN_ID, "lisi", "L", 0, 50),
                Arrays.asList(li.getName(), li.getIdCard(), li.getPinYin(), li.getPinYinSort(), li.getSex(), li.getAddPay1()));
        assertEquals(1, rows.get(0).getSex());

        click(people, R.id.add_channel_people_btn_save);
        Activity back = follow(people, InterViewActivity.class);
        // The hub reloads its counts from the table, so both new workers appear.
        TestServer.waitFor(() -> "2".equals(text(back, R.id.interview_tv_total_count)));
        assertTrue(people.isFinishing());
    }

    @Test
    public void saveAndAddGoesBackToTheChannelsOfThePost() {
        Activity people = start(AddChannelPeopleActivity.class, company(C1), post(P2), channel("张三", "", "u1"));
        // Save-and-add returns to the channel list of the same post and closes the worker screen.
        click(people, R.id.add_channel_people_btn_save_and_add);
        assertEquals("甲厂-焊工", text(follow(people, ChooseChannelActivity.class), R.id.choose_channel_tv_post));
        assertTrue(people.isFinishing());
    }

    @Test
    public void addChannelChecks() {
        DBManager.getInstance(app).insertChannel(channel("张三", "", "u1"));
        Activity add = start(AddChannelActivity.class, company(C1), post(P1), null);
        // Name checks run in this order: empty, non-Chinese, one character, then no type chosen;
        // no type is selected until after the loop.
        String[][] cases = { { "", "请填写渠道名称" }, { "Tom", "渠道名称请输入中文" }, { "张", "渠道名称长度必须大于两位" },
                { "张三", "请选择渠道类型" } };
        for (String[] c : cases) {
            type(add, R.id.add_channel_et_name, c[0]);
            click(add, R.id.add_channel_btn_add);
            toast(c[1]);
        }
        // With a type chosen, the name the setup stored is rejected as a duplicate.
        click(add, R.id.add_channel_layout_type3);
        click(add, R.id.add_channel_btn_add);
        toast("渠道名称已存在,请重新填写");

        // a recommending channel (type 3) skips the price screen
        type(add, R.id.add_channel_et_name, "李四");
        click(add, R.id.add_channel_btn_add);
        waitToast("添加成功");
        next(add, AddChannelPeopleActivity.class);
    }

    @Test
    public void searchChannelsByNamePhoneAndVoice() {
        DBManager db = DBManager.getInstance(app);
        db.insertChannel(channel("Sam", "13700003333", "u1"));
        db.insertChannel(channel("Sue", "13600004444", "u1"));
        db.insertChannel(channel("张三", "13900002222", "u1"));
        // This channel belongs to u2, so the list shows only the other three.
        db.insertChannel(channel("Sammy", "13500005555", "u2"));
        Activity channels = start(ChooseChannelActivity.class, company(C1), post(P1), null);
        ListView list = find(channels, R.id.choose_channel_lv_display);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // Only u1's "Sam" is expected; "Sue" does not match.
        type(channels, R.id.choose_channel_et_search, "Sam");
        assertEquals(Arrays.asList("Sam"), search(channels, list));
        // Dashes and spaces in the search do not stop it matching the stored bare digits.
        type(channels, R.id.choose_channel_et_search, "139-0000 2222");
        assertEquals(Arrays.asList("张三"), search(channels, list));

        type(channels, R.id.choose_channel_et_search, "张");
        click(channels, R.id.choose_channel_btn_voice);
        // The voice button toasts first; the dialog's result is then fed by hand.
        toast("请开始讲话");
        ((RecognizerDialog) ShadowDialog.getLatestDialog())
                .onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"三\"}]}]}"), true);
        assertEquals("张三", text(channels, R.id.choose_channel_et_search));
        assertEquals(Arrays.asList("张三"), search(channels, list));

        // an ordinary channel on a paid post goes to the price screen; settle type 0 goes straight on
        row(list, 0).performClick();
        next(channels, ChangeChannelPriceActivity.class);
        // With settle_type 0 the same channel skips the price screen.
        Activity fixed = start(ChooseChannelActivity.class, company(C1), post(P1.replace("\"settle_type\":1", "\"settle_type\":0")), null);
        ListView fixedList = find(fixed, R.id.choose_channel_lv_display);
        TestServer.waitFor(() -> fixedList.getAdapter() != null && fixedList.getAdapter().getCount() == 3);
        row(fixedList, 0).performClick();
        next(fixed, AddChannelPeopleActivity.class);
    }

    @Test
    public void pickContactNumberWithLetterBar() {
        // Columns as ContactsActivity reads them: 25 rows under one sort key, then two rows with
        // the same display name and different numbers.
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name", "data1", "sort_key" });
        for (int i = 0; i < 25; i++) {
            cursor.addRow(new Object[] { i, "安" + i, "130000010" + (10 + i), "an " + i });
        }
        cursor.addRow(new Object[] { 30, "王五", "139-0000-2222", "wang wu" });
        cursor.addRow(new Object[] { 31, "王五", "13900003333", "wang wu" });
        // Registering under the "com.android.contacts" authority makes the screen's contact
        // queries return this cursor.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts").get().cursor = cursor;
        // The stored phone is the digits of the duplicated contact's first number.
        DBManager.getInstance(app).insertChannel(channel("张三", "13900002222", "u1"));

        Activity channels = start(ChooseChannelActivity.class, company(C1), post(P1), null);
        click(channels, R.id.choose_channel_btn_contacts);
        Intent contactsIntent = next(channels, ContactsActivity.class);
        Activity contacts = Robolectric.buildActivity(ContactsActivity.class, contactsIntent).setup().get();
        ListView list = find(contacts, R.id.contacts_lv_display);
        // 27 cursor rows become 26 list rows, because the two same-name rows merge into one.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 26);

        View letters = find(contacts, R.id.contacts_lv_letter);
        // The letter bar is taken as 27 equal slots; y = 22.5/27 of its height lands in the middle
        // of slot 22, the "W" slot.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 22.5f / 27, 0)); // "W"
        shadowOf(Looper.getMainLooper()).idle();
        // Jumping to W scrolls the list so its row, position 25, is the last one visible.
        assertEquals(25, list.getLastVisiblePosition());
        assertTrue(list.getFirstVisiblePosition() > 0);

        View wang = row(list, 25);
        assertEquals("W", text(wang, R.id.listitem_contacts_tv_title));
        // The merged row lists both numbers, one per line, in cursor order.
        assertEquals("139-0000-2222\n13900003333", text(wang, R.id.listitem_contacts_tv_phone));
        // With two numbers the row opens a dialog for choosing one instead of returning at once.
        click(wang, R.id.listitem_contacts_layout_content);
        click(row(find(ShadowDialog.getLatestDialog(), R.id.dialog_choose_contacts_phone_lv_display), 0),
                R.id.listitem_choose_contacts_phone_btn_phone);
        assertTrue(contacts.isFinishing());

        // The chosen number fills the search field and runs a search, which finds the channel
        // through its digits.
        shadowOf(channels).receiveResult(contactsIntent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("139-0000-2222", text(channels, R.id.choose_channel_et_search));
        ListView found = find(channels, R.id.choose_channel_lv_display);
        TestServer.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals("张三", text(row(found, 0), R.id.listitem_channel_tv_name));
    }

    @Test
    public void priceAdditionsNeedManageJobAccess() {
        Activity price = start(ChangeChannelPriceActivity.class,
                company(C1.replace("\"isManageJob\":true", "\"isManageJob\":false")), post(P1), channel("张三", "", "u1"));
        // Without isManageJob the screen hides the control for adding to the price.
        assertEquals(View.GONE, find(price, R.id.change_channel_price_layout_add).getVisibility());
    }

    @Test
    public void workerInputChecksPhoneAndDelete() {
        Activity people = start(AddChannelPeopleActivity.class, company(C1), post(P1), channel("张三", "", "u1"));
        // In order: empty input, a one-character name, a too-short ID, and an 18-character ID the
        // screen rejects.
        String[][] cases = { { "", "请输入工友姓名和身份证" }, { "李" + MAN_ID, "姓名格式不正确" }, { "李四 12345", "身份证格式不正确" },
                { "李四 110101199003070012", "身份证格式不正确" } };
        for (String[] c : cases) {
            type(people, R.id.add_channel_people_et_input, c[0]);
            click(people, R.id.add_channel_people_btn_add);
            toast(c[1]);
        }
        addWorker(people, "李四" + MAN_ID, "1");
        // A second worker with the same ID is refused even under another name.
        type(people, R.id.add_channel_people_et_input, "李四四" + MAN_ID);
        click(people, R.id.add_channel_people_btn_add);
        toast("身份证已存在");

        ListView list = find(people, R.id.add_channel_people_lv_display);
        click(row(list, 0), R.id.listitem_add_channel_people_btn_phone);
        Dialog phone = ShadowDialog.getLatestDialog();
        type(phone, R.id.dialog_custom_et_content, "13712345678");
        click(phone, R.id.dialog_custom_btn_right);
        // Once a phone is saved the row hides its phone button, and the number is written to the
        // table.
        assertEquals(View.GONE, find(row(list, 0), R.id.listitem_add_channel_people_btn_phone).getVisibility());
        assertEquals("13712345678", DBManager.getInstance(app).queryPeoples("c1").get(0).getPhone());

        click(row(list, 0), R.id.listitem_add_channel_people_btn_delete);
        // Deleting needs the confirm dialog's right button; then every count drops to 0 and the
        // table is empty.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_custom_btn_right);
        waitToast("删除成功");
        assertEquals("0", text(people, R.id.add_channel_people_tv_total_count));
        assertEquals("0", text(people, R.id.add_channel_people_tv_man_count));
        assertTrue(DBManager.getInstance(app).queryPeoples("c1").isEmpty());
    }

    // 5. scan ID cards

    @Test
    public void scanCardsFromTheReader() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The remembered address decides which device is listed first and marked.
        SharedPreferenceUtil.setSharedStringData(app, "sp_bluetooth_mac", "00:11:22:33:44:02");
        Activity people = start(AddChannelPeopleActivity.class, company(C1), post(P1), channel("张三", "", "u1"));
        click(people, R.id.add_channel_people_btn_scan);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("正在搜索身份证扫描设备", text(dialog, R.id.dialog_scan_tv_content));
        // Each ACTION_FOUND broadcast adds a device; the prompt changes once devices are listed.
        found("00:11:22:33:44:01", "读卡器A");
        found("00:11:22:33:44:02", "读卡器B");
        assertEquals("请选择身份证扫描设备进行连接", text(dialog, R.id.dialog_scan_tv_content));
        ListView devices = find(dialog, R.id.dialog_scan_lv_display);
        // The remembered device is listed first with the suffix "(上一次连接的设备)", which puts the other
        // device at row 1.
        assertEquals("读卡器B(上一次连接的设备)", text(row(devices, 0), R.id.listitem_scan_tv_name));

        // Connecting without a chosen device only toasts.
        click(dialog, R.id.dialog_scan_btn_2);
        toast("请选择蓝牙设备");
        row(devices, 1).performClick();
        click(dialog, R.id.dialog_scan_btn_2);
        assertFalse(dialog.isShowing());
        // The chosen device's address replaces the remembered one.
        assertEquals("00:11:22:33:44:01", SharedPreferenceUtil.getSharedStringData(app, "sp_bluetooth_mac"));
        Intent scanIntent = next(people, ScanActivity.class);
        Activity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        assertEquals("读卡器A(00:11:22:33:44:01)", text(scan, R.id.scan_tv_bluetooth));

        click(scan, R.id.scan_btn_start);
        // Two toasts come in turn: the first right after the click, the second once the connection
        // is made.
        toast("已连接成功,请放入身份证读取");
        waitToast("连接设备成功,请开始扫描");
        OutputStream reader = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01")
                .createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder();
        // Each card arrives as one UTF-8 line: name, tab, ID number, newline.
        reader.write(("王五\t" + CARD_ID + "\n").getBytes(StandardCharsets.UTF_8));
        waitToast("读卡成功");
        TestServer.waitFor(() -> !DBManager.getInstance(app).queryPeoples("c1").isEmpty());
        assertEquals("wangwu", DBManager.getInstance(app).queryPeoples("c1").get(0).getPinYin());
        // The same card read again is refused.
        reader.write(("王五\t" + CARD_ID + "\n").getBytes(StandardCharsets.UTF_8));
        waitToast("身份证已存在");
        reader.write(("李四\t" + MAN_ID + "\n").getBytes(StandardCharsets.UTF_8));
        waitToast("读卡成功");
        click(scan, R.id.scan_btn_stop);
        // After stopping, row 0, the card read last, is deleted, leaving only the first card.
        click(row(find(scan, R.id.scan_lv_display), 0), R.id.listitem_add_channel_people_btn_delete);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_custom_btn_right);

        click(scan, R.id.scan_tv_save);
        assertTrue(scan.isFinishing());
        // The scan screen's result makes the worker screen reload from the table.
        shadowOf(people).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        TestServer.waitFor(() -> "1".equals(text(people, R.id.add_channel_people_tv_total_count)));
        assertEquals("王五", DBManager.getInstance(app).queryPeoples("c1").get(0).getName());
        assertEquals(1, DBManager.getInstance(app).queryPeoples("c1").size());
    }

    @Test
    public void scanWithBluetoothOffOrABadAddress() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity people = start(AddChannelPeopleActivity.class, company(C1), post(P1), channel("张三", "", "u1"));
        click(people, R.id.add_channel_people_btn_scan);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您尚未开启蓝牙,请开启", text(dialog, R.id.dialog_scan_tv_content));
        // With Bluetooth off the second button asks the system to turn it on.
        click(dialog, R.id.dialog_scan_btn_2);
        Intent enable = shadowOf(people).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // A cancelled request only toasts.
        shadowOf(people).receiveResult(enable, Activity.RESULT_CANCELED, null);
        toast("请允许开启蓝牙");

        Intent bad = new Intent(app, ScanActivity.class).putExtra("name", "读卡器").putExtra("mac", "bad-mac")
                .putExtra("company", company(C1)).putExtra("post", post(P1)).putExtra("channel", channel("张三", "", "u1"));
        Activity scan = Robolectric.buildActivity(ScanActivity.class, bad).setup().get();
        click(scan, R.id.scan_btn_start);
        // A malformed address is refused before any connection is tried.
        toast("连接地址存在问题,请检查后重试");
    }

    // helpers

    /** The phone's contacts, as the contacts provider answers. */
    public static class Contacts extends ContentProvider {
        Cursor cursor;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The home screen after zindex/getIndex answered with these companies. */
    private HomeActivity home(String companies, int interviewCompanies) {
        // The answer grants interview access; the test then waits until DataManager holds the
        // expected number of interview companies.
        server.answer("zindex/getIndex", "{\"state\":1,\"access\":{\"interview\":true},\"items\":[" + companies + "]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitFor(() -> DataManager.getInstance().mInterViewCompanies.size() == interviewCompanies);
        // The empty body drains every intent the home screen started on its own, so later next
        // calls see only what clicks start.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        return home;
    }

    private static View moreCell(HomeActivity home, String name) {
        for (int id : new int[] { R.id.home_layout_more_container1, R.id.home_layout_more_container2 }) {
            ViewGroup row = find(home, id);
            for (int i = 0; i < row.getChildCount(); i++) {
                // Cells are matched by the text of their child 1; if no cell matches, an
                // AssertionError is thrown.
                if (name.contentEquals(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(1)).getText())) {
                    return row.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private void found(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // The name is set before the broadcast so the dialog lists it; idling runs the receiver.
        shadowOf(device).setName(name);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addWorker(Activity people, String input, String total) {
        // The worker list loads behind a dialog, and adding before it closes could race the load.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the list has loaded
        type(people, R.id.add_channel_people_et_input, input);
        click(people, R.id.add_channel_people_btn_add);
        // Waits until the total reaches the expected value and the input is cleared, the sign the
        // add finished.
        TestServer.waitFor(() -> total.equals(text(people, R.id.add_channel_people_tv_total_count))
                && text(people, R.id.add_channel_people_et_input).isEmpty());
    }

    private static List<String> search(Activity channels, ListView list) {
        click(channels, R.id.choose_channel_btn_search);
        // Idling runs the search click's posted work; the wait lets its loading dialog close
        // before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Channel) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static View row(ListView list, int position) {
        // convertView null always inflates a new row.
        return list.getAdapter().getView(position, null, list);
    }

    private static <T extends Activity> T start(Class<T> type, Company company, Post post, Channel channel) {
        // The company is always put; post and channel only when non-null, so screens see them
        // missing otherwise.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("company", company);
        if (post != null) {
            intent.putExtra("post", post);
        }
        if (channel != null) {
            intent.putExtra("channel", channel);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started last, checked to be of this type. */
    private static Intent next(Activity from, Class<?> type) {
        // Removes the intent it returns, so each started screen can be checked once; with nothing
        // started the call on next fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(Object parent, int id) {
        // Any parent that is not an Activity or Dialog is cast to View.
        return (V) (parent instanceof Activity ? ((Activity) parent).findViewById(id)
                : parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id));
    }

    private static void click(Object parent, int id) {
        find(parent, id).performClick();
    }

    private static void type(Object parent, int id, String text) {
        ((TextView) find(parent, id)).setText(text);
    }

    private static String text(Object parent, int id) {
        return ((TextView) find(parent, id)).getText().toString();
    }

    private static void toast(String text) {
        // toast checks the latest toast at once, for toasts shown synchronously by a click;
        // waitToast polls for ones shown after async work.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void waitToast(String text) {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void posts(Post... posts) {
        // A mutable copy, because a test removes a post from this list later.
        DataManager.getInstance().mPosts.put("c1", new ArrayList<>(Arrays.asList(posts)));
    }

    private static People people(Company company, String idCard, int type) {
        // Only the ID number and type vary; name, pinyin, post P1 and the channel are fixed.
        return new People("u1", "工友", idCard, "", 0, type, "gongyou", company, post(P1), channel("张三", "", "u1"));
    }

    private static Company company(String json) {
        Company company = new Company();
        company.parse(json);
        return company;
    }

    private static Post post(String json) {
        Post post = new Post();
        post.parse(json);
        return post;
    }

    private static Channel channel(String name, String phone, String userId) {
        Channel channel = new Channel();
        channel.setName(name);
        channel.setPhone(phone);
        // Every channel built here has type 1, the ordinary kind that goes to the price screen on
        // a paid post.
        channel.setType(1);
        channel.setUserId(userId);
        return channel;
    }
}
