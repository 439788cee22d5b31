/*
 * Pairs a city name with a woeid and a display name taken from an ampersand-separated key=value
 * reply, using immutable fields and a parcel round trip; parse is the only public way to build
 * one.
 */
package com.galnovik.mobile.sync.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.ParcelUtils;

public class YahooCity implements Parcelable {

	public final String cityName;
	public final String woeid;
	public final String displayName;

	public static final Parcelable.Creator CREATOR = new YahooCityCreator();

	private YahooCity(String cityName, String woeid, String displayName) {
		this.cityName = cityName;
		this.woeid = woeid;
		this.displayName = displayName;
	}

	YahooCity(Parcel in) {
		cityName = ParcelUtils.readNullableString(in);
		woeid = ParcelUtils.readNullableString(in);
		displayName = ParcelUtils.readNullableString(in);
	}

	/**
	 * Returns null for an empty name or reply, or when either key is missing or empty. Example:
	 * "woeid=123&n=Foo" gives woeid "123" and display name "Foo"; a later duplicate key overwrites
	 * an earlier one.
	 */
	public static YahooCity parse(String cityName, String result) {
		if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(result)) {
			return null;
		}

		String[] segments = result.split("&");
		String wid = null;
		String name = null;
		for (String segment : segments) {
			String[] infos = segment.split("=");
			// Segments that do not split into exactly two parts are skipped; "woeid=" splits to
			// one part because split drops trailing empty strings.
			if (infos.length == 2) {
				if ("woeid".equals(infos[0])) {
					wid = infos[1];
				} else if ("n".equals(infos[0])) {
					name = infos[1];
				}
			}
		}

		if (!TextUtils.isEmpty(wid) && !TextUtils.isEmpty(name)) {
			return new YahooCity(cityName, wid, name);
		}

		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "CityName:" + cityName + ", woeid:" + woeid + ", displayName:" + displayName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeNullableString(dest, cityName);
		ParcelUtils.writeNullableString(dest, woeid);
		ParcelUtils.writeNullableString(dest, displayName);		
	}
}
