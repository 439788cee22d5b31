/*
 * A plain holder with public mutable fields for a return code, version code, version name, url,
 * description and tag, filled field by field after the no-arg constructor. It parcels the two ints
 * first and then the four strings, and the Parcel constructor reads them back in that same order.
 */
package com.galnovik.mobile.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.mobile.sync.citydata.ParcelUtils;

public class Version implements Parcelable {
	public int retCode;
	public int versionCode;
	public String versionName;
	public String url;
	public String description;
	public String tag;
	
	public static final Parcelable.Creator CREATOR = new VersionCreator();
	
	Version(Parcel in) {
		this.retCode = in.readInt();
		this.versionCode = in.readInt();
		this.versionName = ParcelUtils.readNullableString(in);
		this.url = ParcelUtils.readNullableString(in);
		this.description = ParcelUtils.readNullableString(in);
		this.tag = ParcelUtils.readNullableString(in);
	}

	public Version(){}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString() {
		// The labels carry an m prefix that the field names lack.
		return "Version[mRetCode:"+retCode+", mVersionCode:"+versionCode+", mVersionName:"+versionName+", mUrl:"+url+", mDescription:" +description+",mTag:"+tag+"]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(retCode);
		dest.writeInt(versionCode);
		ParcelUtils.writeNullableString(dest, versionName);
		ParcelUtils.writeNullableString(dest, url);
		ParcelUtils.writeNullableString(dest, description);
		ParcelUtils.writeNullableString(dest, tag);
	}
}
