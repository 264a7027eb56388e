/*
 * Drives the channel, notice and worker screens under Robolectric. Each test answers the screen's
 * request paths on a TestServer, builds the activity, and waits for the answer to reach the views.
 * It then taps rows, buttons and the top dialog, and asserts on toasts, started intents and the
 * params the server recorded. setUp logs in one user through DataManager before every test, and
 * tearDown shuts the server down after it. The small static helpers reach list rows, dialog
 * buttons, text fields and toasts.
 */
package com.fenvatec.customrecruter.base.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.activity.MessageActivity;
import com.fenvatec.customrecruter.base.channel.activity.AddMyChannelActivity;
import com.fenvatec.customrecruter.base.channel.activity.AddMyChannelShareActivity;
import com.fenvatec.customrecruter.base.channel.activity.ChangeMyChannelActivity;
import com.fenvatec.customrecruter.base.channel.activity.FindNewChannelActivity;
import com.fenvatec.customrecruter.base.channel.activity.MyChannelActivity;
import com.fenvatec.customrecruter.base.channel.activity.SendMessageActivity;
import com.fenvatec.customrecruter.base.channel.activity.SendMessageSuccessActivity;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Friend;
import com.fenvatec.customrecruter.base.model.MyChannel;
import com.fenvatec.customrecruter.base.notice.activity.AddNoticeActivity;
import com.fenvatec.customrecruter.base.notice.activity.NoticeActivity;
import com.fenvatec.customrecruter.base.zhiduoduo_people.activity.ZhiduoduoPeopleActivity;

import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Channels, messages to channels, notices, and the workers sent by Zhiduoduo. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    /**
     * This is the myChannel answer that several tests share. It holds two channels with ids 11 and
     * 12 and userids u11 and u12. The second channel has an empty username and truename, which the
     * edit test relies on to be asked for an account.
     */
    private static final String CHANNELS = "{\"state\":1,\"countItems\":{\"total_count\":\"2\",\"zhiduoduo_channel_count\":\"0\","
            + "\"private_channel_count\":\"2\",\"worker_channel_count\":\"0\"},\"items\":["
            + "{\"id\":11,\"mendianname\":\"东门店\",\"mobile\":\"13800000001\",\"username\":\"dong\",\"userid\":\"u11\",\"truename\":\"张三\",\"status\":1},"
            + "{\"id\":12,\"mendianname\":\"西门店\",\"mobile\":\"13800000002\",\"username\":\"\",\"userid\":\"u12\",\"truename\":\"\",\"status\":1}]}";

    /**
     * A new server is made for each test in setUp and shut down in tearDown, so answers and
     * recorded params never carry from one test to the next.
     */
    private TestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestServer();
        // The user is parsed into the DataManager singleton before any activity is built, with the
        // access flag channel_search set to 1. The my-channels test expects the new-channel view
        // to be visible under this user.
        DataManager.getInstance().getUser("{\"state\":1,\"userid\":\"7\",\"truename\":\"王店长\",\"access\":{\"channel_search\":1}}");
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    /** A row of the list's own adapter; past its rows, the list's footer. */
    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Positions below the wrapped adapter's count are unwrapped and give a plain row. A later
        // position stays on the HeaderViewListAdapter, so it returns a header or footer view. For
        // example, with two notice rows, position 2 reaches the footer that holds the add button.
        if (adapter instanceof HeaderViewListAdapter && position < ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount()) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A null convertView makes the adapter inflate and bind a new row, so click handlers set
        // during binding are on the returned view.
        return adapter.getView(position, null, list);
    }

    private static void clickDialogRight() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog.getLatestDialog is the dialog shown last, so this confirms whichever prompt
        // the previous click opened.
        dialog.findViewById(R.id.dialog_custom_btn_right).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void toast(String expected) {
        // Validation toasts are asserted directly after a click. A toast that follows a server
        // answer is checked through TestServer.waitFor on the latest toast text instead.
        TestServer.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myChannelsShowsCountsAndRowsOpenDetailChatAndDelete() {
        mServer.answer("zmendian/myChannel", CHANNELS).answer("zmendian/delChannel", "{\"state\":1}");
        MyChannelActivity activity = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.my_channel_lv_display);
        // The wait condition needs both an adapter and two rows, matching the two items in
        // CHANNELS.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The count view shows total_count from countItems, which is "2" here.
        assertEquals("2", text(activity, R.id.my_channel_tv_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_channel_tv_new).getVisibility());

        View first = row(list, 0);
        first.findViewById(R.id.listitem_my_channel_layout_detail).performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns, so each later click
        // is checked against its own intent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeMyChannelActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("东门店", ((MyChannel) detail.getParcelableExtra("channel")).getMenDianName());

        first.findViewById(R.id.listitem_my_channel_layout_chat).performClick();
        Uri chat = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("u11", chat.getQueryParameter("targetId"));
        // The chat title joins the channel's truename and store name with a hyphen. targetId is
        // the channel's userid, u11 for the first row.
        assertEquals("张三-东门店", chat.getQueryParameter("title"));

        first.findViewById(R.id.listitem_my_channel_layout_delete).performClick();
        // Deleting asks first; the right dialog button is the confirmation that sends delChannel.
        clickDialogRight();
        toast("删除成功");
        // The delete request carries the channel's numeric id, 11, not its userid.
        assertEquals("11", mServer.params("zmendian/delChannel").get("id"));
    }

    @Test
    public void addChannelChecksItsFieldsThenStoresItAndShowsTheShare() {
        mServer.answer("zmendian/addChannel", "{\"state\":1,\"mendianid\":\"99\"}");
        AddMyChannelActivity activity = Robolectric.buildActivity(AddMyChannelActivity.class).setup().get();
        View add = activity.findViewById(R.id.add_my_channel_btn_add);
        // Each click below fills in one more field, so the toasts show the order of the checks.
        // That order is: empty name, a name not in Chinese, a one-character name, empty username,
        // then empty password.
        add.performClick();
        assertEquals("请填写渠道名称", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.add_my_channel_et_name, "abc");
        add.performClick();
        assertEquals("渠道名称请输入中文", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.add_my_channel_et_name, "南");
        add.performClick();
        assertEquals("渠道名称长度必须大于两位", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.add_my_channel_et_name, "南门店");
        add.performClick();
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.add_my_channel_et_account, "nan");
        add.performClick();
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        // The mobile is filled in only together with the password, so no toast is asserted for a
        // missing mobile.
        type(activity, R.id.add_my_channel_et_mobile, "13900000000");
        type(activity, R.id.add_my_channel_et_password, "secret");
        add.performClick();
        toast("添加成功");

        // The add request is expected to carry source 2.
        assertEquals("2", mServer.params("zmendian/addChannel").get("source"));
        // After the add, the local database finds the new channel name, while a name that was
        // never added is not found.
        assertFalse(DBManager.getInstance(activity).querySameNameChannel("北门店"));
        assertTrue(DBManager.getInstance(activity).querySameNameChannel("南门店"));
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The intent the add screen started is used to build the share screen, which shows the
        // account and password just entered.
        AddMyChannelShareActivity shareActivity = Robolectric.buildActivity(AddMyChannelShareActivity.class, share).setup().get();
        assertEquals("nan", text(shareActivity, R.id.add_my_channel_share_tv_account));
        assertEquals("secret", text(shareActivity, R.id.add_my_channel_share_tv_password));
    }

    @Test
    public void editChannelAsksForAnAccountOnlyWhereItHasNone() throws Exception {
        mServer.answer("zmendian/modifyChannel", "{\"state\":1}");
        MyChannel channel = new MyChannel();
        // Item 1 has an empty username, so the edit screen asks for one.
        channel.parse(new JSONObject(CHANNELS).getJSONArray("items").getJSONObject(1));
        ChangeMyChannelActivity activity = Robolectric.buildActivity(ChangeMyChannelActivity.class,
                new Intent().putExtra("channel", channel)).setup().get();
        View change = activity.findViewById(R.id.change_my_channel_btn_change);
        change.performClick();
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.change_my_channel_et_account, "xi");
        type(activity, R.id.change_my_channel_et_password, "pw");
        type(activity, R.id.change_my_channel_et_mobile, "13700000000");
        change.performClick();
        toast("修改成功");
        assertEquals("12", mServer.params("zmendian/modifyChannel").get("id"));
        assertEquals("xi", mServer.params("zmendian/modifyChannel").get("username"));
        // The params expected for this channel are its id 12, the typed username and type 0.
        assertEquals("0", mServer.params("zmendian/modifyChannel").get("type"));
        // A success sets RESULT_OK on the edit screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void findNewChannelsShowsTheRefreshesLeftAndAddsOne() {
        // The answer carries times 2, which becomes the title count, and one channel with
        // mendianid 5.
        mServer.answer("zmendian/getAllChannel", "{\"state\":1,\"times\":2,\"items\":[{\"mendianid\":5,\"mendianname\":\"北门店\",\"iszhiying\":1}]}")
                .answer("zmendian/bind", "{\"state\":1}");
        FindNewChannelActivity activity = Robolectric.buildActivity(FindNewChannelActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.find_new_channel_lv_display);
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals("您还剩2次刷新机会", text(activity, R.id.find_new_channel_tv_title));
        row(list, 0).findViewById(R.id.listitem_find_new_channel_layout_add).performClick();
        // Confirming the add dialog sends bind with the row's mendianid.
        clickDialogRight();
        toast("添加成功");
        assertEquals("5", mServer.params("zmendian/bind").get("mendianid"));
        // After the bind succeeds, the list's only row is gone, so the adapter count is 0.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void messageToAllChannelsChecksTheTextAndAddsThemAsFriends() throws Exception {
        // Answers an empty channel list, so the send-to-all button has nothing to send to.
        mServer.answer("zmendian/myChannel", "{\"state\":1,\"items\":[]}");
        MyChannelActivity empty = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
        // The wait runs until two myChannel request bodies are recorded before the button is
        // tapped.
        TestServer.waitFor(() -> mServer.bodies("zmendian/myChannel").size() == 2);
        empty.findViewById(R.id.my_channel_btn_send).performClick();
        assertEquals("暂无渠道进行群发消息", ShadowToast.getTextOfLatestToast());

        mServer.answer("zmendian/addFriends", "{\"state\":1}");
        // Both fixture channels are parsed into MyChannel objects and passed to the send screen in
        // the "channels" extra.
        ArrayList<MyChannel> channels = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MyChannel channel = new MyChannel();
            channel.parse(new JSONObject(CHANNELS).getJSONArray("items").getJSONObject(i));
            channels.add(channel);
        }
        SendMessageActivity activity = Robolectric.buildActivity(SendMessageActivity.class,
                new Intent().putParcelableArrayListExtra("channels", channels)).setup().get();
        // The title names the first channel's store and the number of channels, 2.
        assertEquals("您正在给东门店等2人群发消息", text(activity, R.id.send_message_tv_title));
        activity.findViewById(R.id.send_message_btn_send).performClick();
        assertEquals("请输入发送的消息内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.send_message_et_content, "明天招工");
        activity.findViewById(R.id.send_message_btn_send).performClick();
        // Sending with text finishes the screen.
        TestServer.waitFor(activity::isFinishing);
        // The addFriends request sends every channel's userid joined by commas, in list order.
        assertEquals("u11,u12", mServer.params("zmendian/addFriends").get("userids"));
        assertEquals(SendMessageSuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatRecordsListTheChannelsMessaged() throws Exception {
        // RongIMClient's static mClient field is set to null through reflection before the first
        // MessageActivity is built. The record list is therefore checked with that field cleared
        // and is expected to be empty.
        Field held = RongIMClient.class.getDeclaredField("mClient");
        held.setAccessible(true);
        held.set(null, null); // nothing sent yet
        MessageActivity empty = Robolectric.buildActivity(MessageActivity.class).setup().get();
        empty.findViewById(R.id.message_tv_record).performClick();
        assertEquals(0, chats(empty).getCount());

        // Friends are cached in DataManager.mFriends, keyed by to_userid as a string (11 and 12).
        // The record rows take their names from these entries.
        for (String json : new String[] { "{\"to_userid\":11,\"truename\":\"张三\"}", "{\"to_userid\":12,\"truename\":\"李四\"}" }) {
            Friend friend = new Friend();
            friend.parse(new JSONObject(json));
            DataManager.getInstance().mFriends.put(friend.getToUserId() + "", friend);
        }
        mServer.answer("zmendian/addFriends", "{\"state\":1}");
        // The fixture's userids u11 and u12 are rewritten to 11 and 12, so the messaged targets
        // match the cached friend keys.
        JSONArray items = new JSONObject(CHANNELS.replace("\"u11\"", "\"11\"").replace("\"u12\"", "\"12\"")).getJSONArray("items");
        ArrayList<MyChannel> channels = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MyChannel channel = new MyChannel();
            channel.parse(items.getJSONObject(i));
            channels.add(channel);
        }
        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class,
                new Intent().putParcelableArrayListExtra("channels", channels)).setup().get();
        type(send, R.id.send_message_et_content, "明天招工");
        send.findViewById(R.id.send_message_btn_send).performClick();
        // The test waits both for the send screen to finish and for the client to list two
        // conversations, one for each channel.
        TestServer.waitFor(() -> send.isFinishing() && RongIMClient.getInstance().getConversationList().size() == 2);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        activity.findViewById(R.id.message_tv_record).performClick();
        ListView list = chats(activity);
        assertEquals(2, list.getCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + ":"
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        // Rows are sorted before comparing, so the assertion does not depend on the order the
        // conversation list returns. Each row is formatted as "name:last message".
        assertEquals(Arrays.asList("张三:明天招工", "李四:明天招工"), rows.stream().sorted().collect(Collectors.toList()));

        // The test clicks the row at position 0, whichever friend it happens to be. It then checks
        // the opened chat's title and targetId against that row's name: the first friend maps to
        // 11 and the other to 12.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Uri chat = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("/conversation/private", chat.getPath());
        assertEquals(rows.get(0).split(":")[0], chat.getQueryParameter("title"));
        assertEquals(rows.get(0).startsWith("张三") ? "11" : "12", chat.getQueryParameter("targetId"));
    }

    /** The chat records tab's list. */
    private static ListView chats(MessageActivity activity) {
        // Idling the main looper runs the work posted by the tab click, so the conversation list
        // fragment has its list view before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.conversationlist).findViewById(android.R.id.list);
    }

    @Test
    public void noticesAreListedDeletedAndAdded() {
        mServer.answer("zgonggao/myGonggao", "{\"state\":1,\"items\":[{\"id\":3,\"title\":\"放假\"},{\"id\":4,\"title\":\"开工\"}]}")
                .answer("zgonggao/delGonggao", "{\"state\":1}").answer("zgonggao/addGonggao", "{\"state\":1}");
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.notice_lv_display);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // Delete with no row selected only shows a toast and sends nothing.
        activity.findViewById(R.id.notice_btn_delete).performClick();
        assertEquals("请选择要删除的公告", ShadowToast.getTextOfLatestToast());
        // Clicking row 1 selects the second notice, id 4, which becomes the ids param of the
        // delete.
        row(list, 1).performClick();
        activity.findViewById(R.id.notice_btn_delete).performClick();
        toast("删除成功");
        assertEquals("4", mServer.params("zgonggao/delGonggao").get("ids"));
        // A successful delete reloads the list, which makes the second myGonggao request.
        TestServer.waitFor(() -> mServer.bodies("zgonggao/myGonggao").size() == 2);

        // The last position of the outer adapter is the footer, since row() passes positions past
        // the wrapped rows to the HeaderViewListAdapter. The add button lives in that footer.
        row(list, list.getAdapter().getCount() - 1).findViewById(R.id.notice_layout_add).performClick();
        // The add screen is started for a result. Its intent is reused both to build it and to
        // hand its result back at the end.
        Intent addIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddNoticeActivity add = Robolectric.buildActivity(AddNoticeActivity.class, addIntent).setup().get();
        add.findViewById(R.id.add_notice_btn_send).performClick();
        assertEquals("请输入公告标题", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_notice_et_title, "招工");
        add.findViewById(R.id.add_notice_btn_send).performClick();
        assertEquals("请输入公告内容", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_notice_et_content, "周一开始");
        add.findViewById(R.id.add_notice_btn_send).performClick();
        toast("添加成功");
        assertEquals("招工", mServer.params("zgonggao/addGonggao").get("title"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Passing RESULT_OK back to the notice list makes it load a third time.
        shadowOf(activity).receiveResult(addIntent, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> mServer.bodies("zgonggao/myGonggao").size() == 3);
    }

    @Test
    public void zhiduoduoWorkersAreClaimedAndBothTabsReload() {
        // The answer holds one worker with wapbaomingid 31, sex and age, plus a collecter entry.
        mServer.answer("zgongyou/receiveBaoming", "{\"state\":1,\"pagecount\":1,\"items\":[{\"userid\":21,\"wapbaomingid\":31,"
                + "\"truename\":\"李四\",\"sex\":\"男\",\"age\":\"30\",\"state\":0}],\"collecter\":[{\"collect_userid\":8,\"collect_name\":\"赵六\"}]}")
                .answer("zgongyou/collectGongyou", "{\"state\":1}");
        ActivityController<ZhiduoduoPeopleActivity> controller = Robolectric.buildActivity(ZhiduoduoPeopleActivity.class).setup();
        ZhiduoduoPeopleActivity activity = controller.get();
        // Two receiveBaoming requests are expected after setup, before the first fragment's list
        // is read.
        TestServer.waitFor(() -> mServer.bodies("zgongyou/receiveBaoming").size() == 2);
        ListView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.zhiduoduo_people_lv_display);
        TestServer.waitFor(() -> list.getAdapter() != null);
        View row = row(list, 0);
        // The age line joins sex and age with a hyphen and appends the age unit.
        assertEquals("男-30岁", ((TextView) row.findViewById(R.id.listitem_zhiduoduo_people_tv_age)).getText().toString());
        row.findViewById(R.id.listitem_zhiduoduo_people_tv_bottom).performClick();
        toast("领取成功");
        // Claiming sends the worker's wapbaomingid, not its userid.
        assertEquals("31", mServer.params("zgongyou/collectGongyou").get("wapbaomingid"));
        // A successful claim brings the receiveBaoming request count from 2 to 4, that is, two
        // more loads.
        TestServer.waitFor(() -> mServer.bodies("zgongyou/receiveBaoming").size() == 4);

        // the system re-creates the screen, and it shows its lists again
        controller.recreate();
        ListView again = controller.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.zhiduoduo_people_lv_display);
        TestServer.waitFor(() -> again.getAdapter() != null);
    }
}
