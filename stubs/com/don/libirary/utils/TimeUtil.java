// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/**
	 * @param timestamp milliseconds since the epoch
	 */
	public static String getFormatTimeFromTimestamp(long timestamp, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
	}
}
