/*
 * Reads and writes strings in the private shared preferences file named by PREFS_FILE_NAME; the
 * static key constants name the entries callers use.
 */
package com.landevia.pedometer.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
	
	public static String TIP ="tip";
	public static String TIP_STEP ="tip_step";
	public static String TIP_TIME ="tip_time";
	public static String SYNC_TIME ="sync_time";
	public static String HAVE_STANDARD ="have_standard";
	public static String LAST_STEP ="last_step";
	private SharedPreferences prefs;
	public static String PREFS_FILE_NAME = "MyPrefsFile";

	public PreferenceHelper(Context context) {
		prefs = context.getSharedPreferences(
			PREFS_FILE_NAME, 0);
		// One editor is created here and reused, and each putString commits at once, returning
		// whether the write succeeded.
		editor = prefs.edit();
	}

	private SharedPreferences.Editor editor;
	public final String getString(String key, String defaultValue) {
		return this.prefs.getString(key, defaultValue);
	}

	public final boolean putString(String key, String value) {
		return this.editor.putString(key, value).commit();
	}
}
