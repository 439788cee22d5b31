package com.galnovik.mobile.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.mobile.sync.citydata.ParcelUtils;

/** The county entity class.
 */
public class Country implements Parcelable {
	private String code;
	private String name;
	private String fullName;
	private String pinyin;
	
	public static final Parcelable.Creator CREATOR = new CountryCreator();
	
	/**
	 * Leaves every field null. Those nulls survive parceling through the nullable-string helpers.
	 */
	public Country() {}
	
	public Country(String code, String name, String fullName,String pinyin) {
		this.code = code;
		this.name = name;
		this.fullName = fullName;
		this.pinyin = pinyin;
	}

	/**
	 * Reads code, name, fullName, pinyin, in writeToParcel's order. Unlike Province, the parcel
	 * here starts with code.
	 */
	Country(Parcel in) {
		this.code = ParcelUtils.readNullableString(in);
		this.name = ParcelUtils.readNullableString(in);
		this.fullName = ParcelUtils.readNullableString(in);
		this.pinyin = ParcelUtils.readNullableString(in);
	}

	/** Get the county code.
	 *
	 * @return the county code.
	 */
	public final String getCode() {
		return code;
	}

	/** Get the county name.
	 *
	 * @return the county name.
	 */
	public final String getName() {
		return name;
	}

	/** Get the county full name.
	 *
	 * @return the county full name.
	 */
	public final String getFullName() {
		return fullName;
	}
	
	/**
	 * Get the pinyin.
	 */
	public final String getPinyin(){
		return pinyin;	
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeNullableString(dest, code);
		ParcelUtils.writeNullableString(dest, name);
		ParcelUtils.writeNullableString(dest, fullName);
		ParcelUtils.writeNullableString(dest, pinyin);
	}
}
