/*
 * Puts a home-screen shortcut to the given activity class by broadcasting the launcher's
 * INSTALL_SHORTCUT intent. The "sp_shortcut" flag limits this to one attempt for as long as the
 * preference is kept.
 */
package com.fenvatec.customrecruter.base.util;

import android.content.Context;
import android.content.Intent;

import com.don.libirary.utils.SharedPreferenceUtil;

public class Shortcut {
	private Context mContext;
	private String mClsName;

	public Shortcut(Context context, String clsName) {
		mContext = context;
		mClsName = clsName;
	}

	public void add(String appName, int logo) {
		boolean isAdd = SharedPreferenceUtil.getSharedBooleanData(mContext, "sp_shortcut");

		// The flag is set before the broadcast, so a launcher that ignores the broadcast is never
		// asked again.
		if (!isAdd) {
			// 只创建一次
			SharedPreferenceUtil.setSharedBooleanData(mContext, "sp_shortcut", true);
			// 创建快捷方式的Intent
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 不允许重复创建
			shortcutIntent.putExtra("duplicate", false);
			// 需要显示的名称
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
			// 快捷图片
			Intent.ShortcutIconResource ico = Intent.ShortcutIconResource.fromContext(
                    mContext, logo);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);

			Intent intent = new Intent(Intent.ACTION_MAIN);
			// The class name is resolved inside mContext's own package.
			intent.setClassName(mContext, mClsName);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			// 发送广播
			mContext.sendBroadcast(shortcutIntent);
		}

	}

}
