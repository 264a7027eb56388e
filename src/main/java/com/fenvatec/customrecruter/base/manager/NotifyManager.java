/*
 * Posts three kinds of notifications, each opening its own activity, and records every posted id
 * in the shared static mIds list; cancel(Context) later walks that list to remove them all and
 * then empties it. The three show methods share the same steps: default the title and content,
 * build a PendingIntent keyed by the notification id, then set auto-cancel, sound and vibration.
 */
package com.fenvatec.customrecruter.base.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenvatec.customrecruter.base.activity.RecruitPeopleActivity;
import com.fenvatec.customrecruter.base.company.activity.PushPeopleActivity;
import com.fenvatec.customrecruter.base.util.From;
import com.fenvatec.customrecruter.base.zhiduoduo_people.activity.ZhiduoduoPeopleActivity;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class NotifyManager {
    /**
     * Ids of notifications posted by this class, created lazily by whichever show method runs
     * first; it can hold duplicates, and cancel(Context) clears it.
     */
    public static List<Integer> mIds;

    public static void showNewPeople(Context context, int userId, int recruitId, String title, String content) {
        if (mIds == null) {
            mIds = new ArrayList<Integer>();
        }
        mIds.add(userId);
        // A blank title falls back to the app name from From, and blank content falls back to a
        // fixed default text.
        if (EmptyUtil.isEmpty(title)) {
            title = From.getFromName(context);
        }
        if (EmptyUtil.isEmpty(content)) {
            content = "新工友提醒";
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent push = new Intent(context, PushPeopleActivity.class);
        push.putExtra("userId", userId + "");
        push.putExtra("recruitId", recruitId+"");
        push.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // userId serves as both the request code and the notification id, so a second alert for
        // the same user replaces the first, and FLAG_UPDATE_CURRENT swaps in the new recruitId
        // extra.
        PendingIntent pi = PendingIntent.getActivity(context, userId, push, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification mNotification = new Notification.Builder(context).setSmallIcon(From.getFromLogo(context)).setTicker(title)
                .setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(content).setContentIntent(pi).build();
        // Assigning rather than OR-ing replaces any flags the builder set with FLAG_AUTO_CANCEL
        // alone, so a tap dismisses the notification.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults |= Notification.DEFAULT_SOUND;//声音
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;//震动

        mNotificationManager.notify(userId, mNotification);
    }

    public static void showZhiduoduoPeople(Context context, String title, String content) {
        if (mIds == null) {
            mIds = new ArrayList<Integer>();
        }
        // Random id in 0..999; for example, Math.random() returning 0.4567 gives 456. When two
        // posts draw the same id, the later one replaces the earlier notification and its
        // PendingIntent.
        int id = (int) (Math.random() * 1000);
        mIds.add(id);
        if (EmptyUtil.isEmpty(title)) {
            title = From.getFromName(context);
        }
        if (EmptyUtil.isEmpty(content)) {
            content = "新工友提醒";
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent push = new Intent(context, ZhiduoduoPeopleActivity.class);
        push.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, id, push, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification mNotification = new Notification.Builder(context).setSmallIcon(From.getFromLogo(context)).setTicker(title)
                .setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(content).setContentIntent(pi).build();
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults |= Notification.DEFAULT_SOUND;//声音
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;//震动

        mNotificationManager.notify(id, mNotification);
    }

    public static void showSPush(Context context, String title, String content, String url) {
        if (mIds == null) {
            mIds = new ArrayList<Integer>();
        }
        int id = (int) (Math.random() * 1000);
        mIds.add(id);
        if (EmptyUtil.isEmpty(title)) {
            title = From.getFromName(context);
        }
        // Unlike the other two methods, blank content here also falls back to the app name.
        if (EmptyUtil.isEmpty(content)) {
            content = From.getFromName(context);
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent push = new Intent(context, RecruitPeopleActivity.class);
        // url is forwarded as an extra for RecruitPeopleActivity to read.
        push.putExtra("url", url);
        push.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, id, push, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification mNotification = new Notification.Builder(context).setSmallIcon(From.getFromLogo(context)).setTicker(title)
                .setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(content).setContentIntent(pi).build();
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults |= Notification.DEFAULT_SOUND;//声音
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;//震动

        mNotificationManager.notify(id, mNotification);
    }

    public static void cancel(Context context) {
        // Nothing to do when no notification has been posted yet or the list is already cleared.
        if (EmptyUtil.isEmpty(mIds)) {
            return;
        } else {
            for (int id : mIds) {
                cancel(context, id);
            }
            // Clearing afterwards keeps these ids from being cancelled again on the next call.
            mIds.clear();
        }
    }

    /**
     * Cancels one id whether or not it is in mIds, and leaves the list unchanged.
     */
    public static void cancel(Context context,int id){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);
    }
}
