package com.fenvatec.customrecruter.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks mainland resident ID numbers (18 characters).
 */
public class IDCard {
	/** ISO 7064 MOD 11-2 weights of the first 17 digits. */
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	/** Check character for each remainder 0 to 10 of the weighted sum modulo 11. */
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/**
	 * True only for 17 digits followed by a digit or X (x accepted too), whose characters 7 to 14
	 * are a real birth date (yyyyMMdd) not in the future, and whose last character is the MOD
	 * 11-2 check character of the first 17. For example 11010519491231002X is valid.
	 */
	public static boolean IDCardValidate(String idCard) {
		if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
			return false;
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		format.setLenient(false);
		Date birthday;
		try {
			birthday = format.parse(idCard.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		if (birthday.after(new Date())) {
			return false;
		}

		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
	}
}
