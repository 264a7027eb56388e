// Stand-in for RongCloud IM's UserInfo: a user's id, name and portrait as the chat screens show them.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
	private String mUserId;
	private String mName;
	private Uri mPortraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		mUserId = userId;
		mName = name;
		mPortraitUri = portraitUri;
	}

	public String getName() {
		return mName;
	}
}
