/*
 * Converts one recorded event between its name-plus-info form and the JSON kept in the database.
 * toJson wraps the caller's name and info with a generated id, time, date, channel and type.
 * fromJson reads back only the name and info, and it keeps each non-null info value as a string.
 */
package com.galnovik.mobile.sync.collector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateFormat;

import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.citydata.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class Event {
	String name;
	Map info;

	static Event fromJson(JSONObject json) {
		Event event = new Event();
		try {
			if (!json.isNull("c_name"))
				event.name = json.getString("c_name");
			if (!json.isNull("c_info")) {
				JSONObject infoJson = json.getJSONObject("c_info");
				HashMap infoMap = new HashMap(infoJson.length());
				Iterator<String> keys = infoJson.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if (!infoJson.isNull(key)) {
						infoMap.put(key, infoJson.getString(key));
					}
				}
				event.info = infoMap;
			}
		} catch (JSONException e) {
			Logger.error("Got exception converting JSON to an Event", e);
			event = null;
		}
		// An event missing c_name or c_info, or whose JSON failed to parse, comes back as null, so
		// callers must expect null results.
		if ((event != null) && (event.name != null) && (event.info != null))
			return event;
		return null;
	}

	private static String getAppVersion(Context context) {
		// Falls back to the text "null" when no context is given or the package lookup fails.
		String appVersion = "null";
		try {
			if (context == null)
				return appVersion;
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersion;
	}

	final JSONObject toJson(Context context) {
		JSONObject json = new JSONObject();
		try {
			// The id is the MD5 of the current Date's hash code joined with the name, so two
			// events with the same name in the same millisecond get the same id.
			long hashDate = new Date().hashCode();
			String md5 = Md5Util.md5(hashDate + name);
			// "HH" is the 24-hour clock, so morning and evening times differ.
			String time = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString();
			String date = DeviceUtils.getCurrentDate();
			// The channel joins a fixed prefix, the build display string and the app version with
			// underscores.
			String channel = "GeakSyncMobile_" + Build.DISPLAY + "_" + getAppVersion(context);
			json.put("c_id", md5);
			json.put("c_time", time);
			json.put("c_date", date);
			json.put("c_channel", channel);
			json.put("c_type", "ExternalPackage");
			json.put("c_name", name);
			// An event without info still gets an empty c_info object, so fromJson accepts it when
			// it is read back.
			if (info != null)
				json.put("c_info", new JSONObject(info));
			else
				json.put("c_info", new JSONObject());
		} catch (JSONException e) {
			Logger.error("Got exception converting an Event to JSON", e);
		}
		return json;
	}
}
