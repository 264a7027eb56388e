// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's private shared preferences file "shared_preference" (NAME).
 */
public class SharedPreferenceUtil {
	private static final String NAME = "shared_preference";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getSharedStringData(Context context, String key) {
		return get(context).getString(key, "");
	}

	public static void setSharedStringData(Context context, String key, String value) {
		get(context).edit().putString(key, value).apply();
	}

	public static boolean getSharedBooleanData(Context context, String key) {
		return get(context).getBoolean(key, false);
	}

	public static void setSharedBooleanData(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).apply();
	}

	public static int getSharedIntData(Context context, String key) {
		return get(context).getInt(key, 0);
	}

	public static int getSharedIntData(Context context, String key, int defaultValue) {
		return get(context).getInt(key, defaultValue);
	}

	public static void setSharedIntData(Context context, String key, int value) {
		get(context).edit().putInt(key, value).apply();
	}

	public static void remove(Context context, String key) {
		get(context).edit().remove(key).apply();
	}
}
