// Stand-in for RongCloud IM's UserInfo: a user's id, name and portrait as the chat screens show them.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
	private String mName;

	public UserInfo(String userId, String name, Uri portraitUri) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
