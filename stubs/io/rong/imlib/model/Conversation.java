// Stand-in for RongCloud IM's Conversation: here only its nested ConversationType.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE
	}
}
