/*
 * Logs the user out and returns to the login screen. It removes the stored token and user info,
 * clears the data and request managers, disconnects IM, then starts LoginActivity with a "relogin"
 * flag and finishes the caller. The context must be an Activity because of the cast.
 */
package com.fenvatec.customrecruter.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvatec.customrecruter.base.activity.LoginActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.IMManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.don.libirary.utils.SharedPreferenceUtil;

public class ReLogin {

	public static void reLogin(Context context) {
		// 清空
		SharedPreferenceUtil.remove(context, "sp_token");
		SharedPreferenceUtil.remove(context, "sp_userinfo");
		DataManager.getInstance().clear();
		RequestManager.getInstance(context).clear();
		IMManager.getInstance().disconnect();

		// 跳转登陆界面
		Intent intent = new Intent(context, LoginActivity.class);
		// CLEAR_TOP closes any activities above an existing LoginActivity in the task, so the user
		// cannot navigate back into the logged-out screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("relogin", true);
		context.startActivity(intent);
		((Activity) context).finish();
	}

}
