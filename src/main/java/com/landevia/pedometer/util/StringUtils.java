/*
 * Null-or-empty checks: defaultIfEmpty substitutes a fallback, and isEmpty tests any CharSequence.
 */
package com.landevia.pedometer.util;

public final class StringUtils {
	public static String defaultIfEmpty(String value,
			String defaultValue) {
		if (("".equals(value)) || (value == null))
			return defaultValue;
		return value;
	}

	public static boolean isEmpty(CharSequence sequence) {
		return sequence == null || sequence.length() == 0;
	}
}
