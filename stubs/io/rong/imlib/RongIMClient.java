// Stand-in for RongCloud IM's RongIMClient: the IM server is not rebuilt; connect checks only that a token is there, sent messages are kept here.
package io.rong.imlib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
	private static RongIMClient mClient;

	private String mToken;
	private int mLastMessageId;
	private List<HeldMessage> mMessages = new ArrayList<HeldMessage>();

	private RongIMClient() {

	}

	public static synchronized RongIMClient getInstance() {
		if (mClient == null) {
			mClient = new RongIMClient();
		}
		return mClient;
	}

	public static void connect(String token, ConnectCallback callback) {
		RongIMClient client = getInstance();
		if (TextUtils.isEmpty(token)) {
			client.mToken = null;
			callback.onTokenIncorrect();
		} else {
			client.mToken = token;
			callback.onSuccess(token);
		}
	}

	public void disconnect() {
		mToken = null;
	}

	/**
	 * Messages of that type that were received and not read yet. Sent messages count as read.
	 */
	public synchronized int getUnreadCount(Conversation.ConversationType conversationType) {
		int count = 0;
		for (HeldMessage message : mMessages) {
			if (message.mType == conversationType && message.mUnread) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Keeps the message, hands its id to resultCallback (kept) and then to callback (sent).
	 */
	public void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content,
			String pushContent, String pushData, SendMessageCallback callback, ResultCallback<Integer> resultCallback) {
		int id;
		synchronized (this) {
			id = ++mLastMessageId;
			mMessages.add(new HeldMessage(id, conversationType, targetId, content, false));
		}
		if (resultCallback != null) {
			resultCallback.onSuccess(id);
		}
		if (callback != null) {
			callback.onSuccess(id);
		}
	}

	private static class HeldMessage {
		private int mId;
		private Conversation.ConversationType mType;
		private String mTargetId;
		private MessageContent mContent;
		private boolean mUnread;

		HeldMessage(int id, Conversation.ConversationType type, String targetId, MessageContent content, boolean unread) {
			mId = id;
			mType = type;
			mTargetId = targetId;
			mContent = content;
			mUnread = unread;
		}
	}

	public interface ConnectCallback {
		void onSuccess(String userId);

		void onError(ErrorCode errorCode);

		void onTokenIncorrect();
	}

	public interface SendMessageCallback {
		void onSuccess(Integer messageId);

		void onError(Integer messageId, ErrorCode errorCode);
	}

	public interface ResultCallback<T> {
		void onSuccess(T t);

		void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
		UNKNOWN(-1, "unknown error");

		private int mValue;
		private String mMessage;

		ErrorCode(int value, String message) {
			mValue = value;
			mMessage = message;
		}

		public int getValue() {
			return mValue;
		}

		public String getMessage() {
			return mMessage;
		}
	}
}
