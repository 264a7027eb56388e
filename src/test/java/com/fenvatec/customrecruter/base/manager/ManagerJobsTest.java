/*
 * Checks, under Robolectric, that messages broadcast with the push library's message action become
 * notifications that open the right screen. Each message is sent as a broadcast, and the main
 * looper is idled so the receiver has run before anything is checked. The shadow notification
 * manager then shows what was posted. A people message is posted under its userid and opens the
 * people screen with the user and recruit ids as string extras. A message carrying a page address
 * opens the recruit screen, and the type 9 message posts nothing.
 */
package com.fenvatec.customrecruter.base.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.fenvatec.customrecruter.base.TestServer;
import com.fenvatec.customrecruter.base.activity.RecruitPeopleActivity;
import com.fenvatec.customrecruter.base.company.activity.PushPeopleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The push service's messages show their notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerJobsTest {

    private TestServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown shuts it down after the test.
        server = new TestServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pushMessagesShowTheirNotifications() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        push("{\"type\":1,\"userid\":5001,\"zhaopinid\":9,\"title\":\"新工友\",\"content\":\"张三报名了普工\"}");
        push("{\"type\":3,\"title\":\"招聘通知\",\"content\":\"新岗位\",\"url\":\"http://h5.staffing.example/push/1\"}");
        push("{\"type\":9,\"title\":\"未知\"}");
        // Three pushes but only two notifications, because the type 9 message is dropped without
        // posting.
        assertEquals(2, notifications.size());

        // The people notification uses the message's userid, 5001, as its id, so it can be fetched
        // directly.
        Notification people = notifications.getNotification(5001);
        assertEquals("新工友", people.extras.getString(Notification.EXTRA_TITLE));
        // The content intent is a PendingIntent, and its shadow gives back the Intent it wraps.
        // The numeric JSON ids arrive on that Intent as string extras.
        Intent screen = shadowOf(people.contentIntent).getSavedIntent();
        assertEquals(PushPeopleActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("5001", screen.getStringExtra("userId"));
        assertEquals("9", screen.getStringExtra("recruitId"));

        // This message has no id field, so its notification id is read as the final entry of
        // NotifyManager's id list.
        Notification spush = notifications.getNotification(last());
        assertEquals("招聘通知", spush.extras.getString(Notification.EXTRA_TITLE));
        Intent page = shadowOf(spush.contentIntent).getSavedIntent();
        assertEquals(RecruitPeopleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.staffing.example/push/1", page.getStringExtra("url"));
    }

    /** A message as the push service broadcasts it. */
    private void push(String message) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        // Idling the main looper delivers the broadcast and runs the receiver before push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The id of the last notification posted. */
    private static int last() {
        // If mIds is empty, the index is -1 and get throws.
        return NotifyManager.mIds.get(NotifyManager.mIds.size() - 1);
    }
}
