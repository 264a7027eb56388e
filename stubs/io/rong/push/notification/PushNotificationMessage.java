// Stand-in for RongCloud push's PushNotificationMessage: the text of a pushed notification.
package io.rong.push.notification;

public class PushNotificationMessage {
	public PushNotificationMessage(String content) {
	}
}
