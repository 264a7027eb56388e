// Stand-in for RongCloud IM's Conversation: a chat with one target, with the last message in it.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
	private ConversationType mConversationType;
	private String mTargetId;
	private MessageContent mLatestMessage;

	public Conversation(ConversationType conversationType, String targetId, MessageContent latestMessage) {
		mConversationType = conversationType;
		mTargetId = targetId;
		mLatestMessage = latestMessage;
	}

	public ConversationType getConversationType() {
		return mConversationType;
	}

	public String getTargetId() {
		return mTargetId;
	}

	public MessageContent getLatestMessage() {
		return mLatestMessage;
	}

	public enum ConversationType {
		PRIVATE;

		/**
		 * The type as the kit's uris name it ("private").
		 */
		public String getName() {
			return name().toLowerCase(Locale.US);
		}
	}
}
