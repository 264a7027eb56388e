// Stand-in for RongCloud IMKit's RongIM: the chat screens are not rebuilt; a chat is opened by the conversation view intent (rong://<package>/conversation/<type>?targetId=..&title=..).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static RongIM mRongIM;
	private static UserInfoProvider mUserInfoProvider;

	private RongIM() {

	}

	public static void init(Context context) {
		RongContext.init(context);
	}

	public static synchronized RongIM getInstance() {
		if (mRongIM == null) {
			mRongIM = new RongIM();
		}
		return mRongIM;
	}

	/**
	 * An empty body here; RongIM sets the input bar's extension entries for that conversation
	 * type.
	 */
	public static void resetInputExtensionProvider(Conversation.ConversationType conversationType, InputProvider.ExtendProvider[] providers) {
	}

	/**
	 * isCacheUserInfo is ignored here; RongIM caches the given user info when it is true.
	 */
	public static void setUserInfoProvider(UserInfoProvider userInfoProvider, boolean isCacheUserInfo) {
		mUserInfoProvider = userInfoProvider;
	}

	public static UserInfoProvider getUserInfoProvider() {
		return mUserInfoProvider;
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void logout() {
		RongIMClient.getInstance().disconnect();
	}

	public void disconnect() {
		RongIMClient.getInstance().disconnect();
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
				.appendPath("conversation")
				.appendPath(conversationType.getName())
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title)
				.build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}
}
