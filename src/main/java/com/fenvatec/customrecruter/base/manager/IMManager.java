/*
 * Wraps the RongIM messaging library. init registers input extensions and a user-info lookup
 * backed by DataManager; after that, conncet opens the connection with a token, and the remaining
 * methods read unread counts, send text, open a chat or log out. Results of connecting and sending
 * are only printed to standard output.
 */
package com.fenvatec.customrecruter.base.manager;

import android.content.Context;
import android.net.Uri;

import com.fenvatec.customrecruter.base.model.Friend;
import com.don.libirary.utils.EmptyUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class IMManager {
	private static volatile IMManager mManager;

	private IMManager() {

	}

	public static synchronized IMManager getInstance() {
		if (mManager == null) {
			mManager = new IMManager();
		}
		return mManager;
	}

	public void init(Context context) {
		RongIM.init(context);
		InputProvider.ExtendProvider[] provider = {
				new ImageInputProvider(RongContext.getInstance()),// 图片
				new CameraInputProvider(RongContext.getInstance()),// 相机
		};
		// Private chats get exactly the image and camera extensions from the array above.
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);

		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(String s) {
				String name = null;
				String face = null;
				// Resolves a user id to a display name and avatar, checking the logged-in user
				// first and then mFriends; an unknown id gets a UserInfo with a null name and
				// face.
				if(s.equals(DataManager.getInstance().mUser.getUserid())){
					name = DataManager.getInstance().mUser.getName();
					face = DataManager.getInstance().mUser.getFace();
				}else{
					if(DataManager.getInstance().mFriends.containsKey(s)){
						Friend friend = DataManager.getInstance().mFriends.get(s);
						name = friend.getName();
						face = friend.getFace();
					}
				}

				// Empty or missing avatars are passed on as a null Uri.
				return new UserInfo(s,name,EmptyUtil.isEmpty(face)?null:Uri.parse(face));
			}
		}, false);
	}

	public void conncet(String token) {
		RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String s) {
				System.out.println("连接成功了");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				System.out.println("连接错误:" + errorCode.getValue());
			}

			@Override
			public void onTokenIncorrect() {
				System.out.println("连接错误:Token错误");
			}
		});
	}

	/**
	 * Counts unread private messages only; any exception thrown while querying the client yields 0
	 * instead of propagating.
	 */
	public int getUnReadCount() {
		int count = 0;
		try {
			count = RongIM.getInstance().getRongIMClient().getUnreadCount(Conversation.ConversationType.PRIVATE);
		} catch (Exception e) {
			count = 0;
		}
		return count;
	}

	public void disconnect(){
		RongIM.getInstance().logout();
		RongIM.getInstance().disconnect();
	}

	/**
	 * Sends a private TextMessage to targetId without going through the chat UI; the callback only
	 * prints the outcome, so callers get no success or error signal.
	 */
	public void sendTextMessage(String targetId,String text){
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, TextMessage.obtain(text), null, null, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				System.out.println("发送成功-"+integer);
			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
				System.out.println("发送失败-"+errorCode.getMessage()+"-"+errorCode.getValue());
			}
		},null);
	}

	public void startConversation(Context context, String targetUserId, String title) {
		RongIM.getInstance().startPrivateChat(context, targetUserId, title);
	}
}
