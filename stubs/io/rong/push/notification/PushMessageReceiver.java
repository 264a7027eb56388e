// Stand-in for RongCloud push's PushMessageReceiver: the push service is not rebuilt; a broadcast with the extra "content" is a notification that arrived, or, with the extra "clicked" true, one the user tapped.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("content"));
		if (intent.getBooleanExtra("clicked", false)) {
			onNotificationMessageClicked(context, message);
		} else {
			onNotificationMessageArrived(context, message);
		}
	}

	public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

	public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
