/*
 * Static accessors over one private shared-preferences file: a last check time, a first-run flag,
 * a mobile number, a database-updated flag and any boolean key. The SharedPreferences object is
 * fetched once from the application context and cached in a static field, so later calls reuse it
 * whatever context they pass. Each setter writes with commit, which saves synchronously and blocks
 * the caller until the write ends.
 */
package com.galnovik.mobile.sync.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class SyncPreferences {

	private static SharedPreferences prefs;

	public static void setLastCheckTime(Context context, long mills) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putLong("last_check_upcate", mills);
		editor.commit();
	}

	public static void setBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean isFirstRun(Context context) {
		return getPrefs(context).getBoolean("is_first", true);
	}

	public static boolean getBoolean(Context context, String key) {
		// Unset keys read as true, so a flag counts as on until setBoolean stores false.
		return getPrefs(context).getBoolean(key, true);
	}

	public static void markNotFirstRun(Context context) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean("is_first", false);
		editor.commit();
	}

	public static void setMobileNumber(Context context, String number) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString("mobile_number", number);
		editor.commit();
	}

	/**
	 * 上次更新时间
	 */
	public static long getLastCheckTime(Context context) {
		// Returns 0 until a time has been stored.
		return getPrefs(context).getLong("last_check_upcate", 0);
	}

	public static String getMobileNumber(Context context) {
		return getPrefs(context).getString("mobile_number", "");
	}

	/**
	 * 是否已更新配置文件
	 */
	public static boolean isDbUpdated(Context context) {
		// Unlike getBoolean, this flag defaults to false until markDbUpdated has run.
		return getPrefs(context).getBoolean("update_db_file", false);
	}

	public static void markDbUpdated(Context context) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean("update_db_file", true);
		editor.commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getApplicationContext().getSharedPreferences("com.galnovik.sync.mobile", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	private static SharedPreferences.Editor getEditor(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.edit();
	}

}
