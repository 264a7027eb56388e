// Stand-in for RongCloud IM's TextMessage: a message body of plain text.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
	private String mContent;

	private TextMessage(String content) {
		mContent = content;
	}

	public static TextMessage obtain(String content) {
		return new TextMessage(content);
	}

	public String getContent() {
		return mContent;
	}
}
