// Stand-in for RongCloud IM's RongIMClient: the IM server is not rebuilt; connect checks only that a token is there, and each conversation is kept here with the last message sent in it.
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
	/**
	 * Newest first.
	 */
	private List<Conversation> mConversations = new ArrayList<Conversation>();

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
	 * Only sent messages are kept here, and sent messages count as read, so none is unread.
	 */
	public int getUnreadCount(Conversation.ConversationType conversationType) {
		return 0;
	}

	/**
	 * The conversations that messages were sent in, newest first.
	 */
	public synchronized List<Conversation> getConversationList() {
		return new ArrayList<Conversation>(mConversations);
	}

	/**
	 * Moves the message's conversation to the top with it as its last message, hands the
	 * message's id to resultCallback (kept) and then to callback (sent).
	 */
	public void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content,
			String pushContent, String pushData, SendMessageCallback callback, ResultCallback<Integer> resultCallback) {
		int id;
		synchronized (this) {
			id = ++mLastMessageId;
			for (int i = 0; i < mConversations.size(); i++) {
				Conversation conversation = mConversations.get(i);
				if (conversation.getConversationType() == conversationType && conversation.getTargetId().equals(targetId)) {
					mConversations.remove(i);
					break;
				}
			}
			mConversations.add(0, new Conversation(conversationType, targetId, content));
		}
		if (resultCallback != null) {
			resultCallback.onSuccess(id);
		}
		if (callback != null) {
			callback.onSuccess(id);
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
