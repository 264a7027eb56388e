/*
 * Maps the integer stored under the "sp_from" preference to values for one source: a login header
 * drawable, a source tag, a logo, a display name, and QQ and WeChat app IDs. Each static method
 * reads the preference on every call and switches on it. Only the value 1, which equals XQYC's
 * value, has a mapping; any other value gives the method's default.
 */
package com.fenvatec.customrecruter.base.util;

import android.content.Context;

import com.fenvatec.customrecruiter.base.R;
import com.don.libirary.utils.SharedPreferenceUtil;

public enum From{

	XQYC(1);

	private static final String XQYC_SOURCE = "xiaoqi";

	private int mValue;

	From(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static int getFromLoginTop(Context context){
		// Passing -1 as the default means nothing stored falls through to ic_login_top; a stored 1
		// gives ic_login_top_xqyc instead.
		int from = SharedPreferenceUtil.getSharedIntData(context, "sp_from", -1);
		int id = R.drawable.ic_login_top;
		switch (from) {

		case 1:
			id = R.drawable.ic_login_top_xqyc;
			break;

		}

		return id;
	}

	public static String getFromSoure(Context context){
		int from = SharedPreferenceUtil.getSharedIntData(context, "sp_from", -1);
		// Null for any value other than 1, so callers must handle a missing source.
		String source = null;
		switch (from) {

			case 1:
				source = XQYC_SOURCE;
				break;

		}

		return source;
	}

	public static int getFromLogo(Context context){
		int from = SharedPreferenceUtil.getSharedIntData(context, "sp_from");
		// Returns 0 for any value other than 1, so check before using it as a drawable.
		int logo = 0;

		switch (from) {

		case 1:
			logo = R.drawable.xqyc;
			break;

		}

		return logo;
	}

	public static String getFromName(Context context){
		int from = SharedPreferenceUtil.getSharedIntData(context, "sp_from");
		String name = null;

		switch (from) {

		case 1:
			name = context.getResources().getString(R.string.xqyc);
			break;

		}

		return name;
	}

	public static String getFromQQAppId(Context context){
		int from = SharedPreferenceUtil.getSharedIntData(context, "sp_from");
		String appId = null;

		switch (from) {

		case 1:
			appId = "YOUR_QQ_APP_ID";
			break;

		}

		return appId;
	}

	public static String getFromWxAppId(Context context){
		int from = SharedPreferenceUtil.getSharedIntData(context, "sp_from");
		String appId = null;

		switch (from) {

		case 1:
			appId = "YOUR_WX_APP_ID";
			break;

		}

		return appId;
	}


}
