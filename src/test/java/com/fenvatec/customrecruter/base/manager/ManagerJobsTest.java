package com.fenvatec.customrecruter.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.activity.RecruitPeopleActivity;
import com.fenvatec.customrecruter.base.channel.activity.MyChannelActivity;
import com.fenvatec.customrecruter.base.company.activity.PushPeopleActivity;
import com.fenvatec.customrecruter.base.interview.activity.ChooseChannelActivity;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.zhiduoduo_people.activity.ZhiduoduoPeopleActivity;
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
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * [jobs-recruit] 4 and 5, and the [sdk] checks of the IM: notifications, voice input, a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerJobsTest {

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
    public void notificationsOpenTheirScreens() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        String brand = context.getString(R.string.xqyc);

        NotifyManager.showNewPeople(context, 5, 9, "", "");
        Notification people = notifications.getNotification(5);
        assertEquals(brand, people.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新工友提醒", people.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.xqyc, people.getSmallIcon().getResId());
        Intent push = shadowOf(people.contentIntent).getSavedIntent();
        assertEquals(PushPeopleActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("5", push.getStringExtra("userId"));
        assertEquals("9", push.getStringExtra("recruitId"));

        NotifyManager.showZhiduoduoPeople(context, "职多多", "新工友报名");
        Notification zhiduoduo = notifications.getNotification(last());
        assertEquals("新工友报名", zhiduoduo.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ZhiduoduoPeopleActivity.class.getName(),
                shadowOf(zhiduoduo.contentIntent).getSavedIntent().getComponent().getClassName());

        NotifyManager.showSPush(context, "招聘通知", "", "http://h5.staffing.example/push/1");
        Notification spush = notifications.getNotification(last());
        assertEquals(brand, spush.extras.getString(Notification.EXTRA_TEXT));
        Intent page = shadowOf(spush.contentIntent).getSavedIntent();
        assertEquals(RecruitPeopleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.staffing.example/push/1", page.getStringExtra("url"));

        NotifyManager.cancel(context);
        assertEquals(0, notifications.size());
    }

    @Test
    public void pushMessagesShowTheirNotifications() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        push("{\"type\":1,\"userid\":5,\"zhaopinid\":9,\"title\":\"新工友\",\"content\":\"张三报名了普工\"}");
        push("{\"type\":3,\"title\":\"招聘通知\",\"content\":\"新岗位\",\"url\":\"http://h5.staffing.example/push/1\"}");
        push("{\"type\":9,\"title\":\"未知\"}");
        assertEquals(2, notifications.size());

        Notification people = notifications.getNotification(5);
        assertEquals("新工友", people.extras.getString(Notification.EXTRA_TITLE));
        Intent screen = shadowOf(people.contentIntent).getSavedIntent();
        assertEquals(PushPeopleActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("5", screen.getStringExtra("userId"));
        assertEquals("9", screen.getStringExtra("recruitId"));

        Notification spush = notifications.getNotification(last());
        assertEquals("招聘通知", spush.extras.getString(Notification.EXTRA_TITLE));
        Intent page = shadowOf(spush.contentIntent).getSavedIntent();
        assertEquals(RecruitPeopleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.staffing.example/push/1", page.getStringExtra("url"));
    }

    /** A message as the push service broadcasts it. */
    private void push(String message) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The id of the last notification posted. */
    private static int last() {
        return NotifyManager.mIds.get(NotifyManager.mIds.size() - 1);
    }

    @Test
    public void voiceInputAppendsTheWordsToTheField() {
        DataManager.getInstance().mUser.setUserid("7");
        Company company = new Company();
        company.setName("甲厂");
        Post post = new Post();
        post.setName("普工");
        Intent intent = new Intent(context, ChooseChannelActivity.class).putExtra("company", company).putExtra("post", post);
        ChooseChannelActivity screen = Robolectric.buildActivity(ChooseChannelActivity.class, intent).setup().get();
        EditText search = screen.findViewById(R.id.choose_channel_et_search);
        search.setText("东");

        screen.findViewById(R.id.choose_channel_btn_voice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecognizerDialog && dialog.isShowing());
        assertEquals("请开始讲话", ShadowToast.getTextOfLatestToast());
        ((RecognizerDialog) dialog).onResult(new RecognizerResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"门\"}]},{\"cw\":[{\"w\":\"店\"}]}]}"), false);
        ((RecognizerDialog) dialog).onResult(new RecognizerResult("{\"sn\":2,\"ws\":[{\"cw\":[{\"w\":\"。\"}]}]}"), true);
        assertEquals("东门店。", search.getText().toString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void channelChatOpensTheImConversation() {
        server.answer("zmendian/myChannel", "{\"state\":1,\"items\":[{\"id\":3,\"userid\":\"12\",\"truename\":\"李四\","
                + "\"mendianname\":\"东门店\",\"status\":1}]}");
        MyChannelActivity screen = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.my_channel_lv_display);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        list.getAdapter().getView(0, null, list).findViewById(R.id.listitem_my_channel_layout_chat).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("rong://com.fenvatec.customrecruiter.xqyc/conversation/private?targetId=12&title=%E6%9D%8E%E5%9B%9B-%E4%B8%9C%E9%97%A8%E5%BA%97",
                chat.getDataString());
    }
}
