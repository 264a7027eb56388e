// Stand-in for Baidu push's PushManager: the push service is not rebuilt, startWork only records that work was started.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static boolean sWorkStarted;
	private static int sLoginType;
	private static String sApiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		sWorkStarted = true;
		sLoginType = loginType;
		sApiKey = apiKey;
	}
}
