// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.utils;

import java.util.Collection;
import java.util.Map;

public class EmptyUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
