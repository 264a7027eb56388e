// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.utils;

import android.content.Context;

public class DisplayUtil {

	public static int dip2px(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
