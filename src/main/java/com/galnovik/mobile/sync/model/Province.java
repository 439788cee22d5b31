/*
 * Carries a province's code, name, full name and pinyin, either filled from a database row or
 * holding only a code, as City creates it. Parceling writes name, code, full name, pinyin, which
 * differs from the constructor's argument order; the Parcel constructor must read in the write
 * order.
 */
package com.galnovik.mobile.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.mobile.sync.citydata.ParcelUtils;

/**
 * The province entity class.
 */
public class Province implements Parcelable {
	private String name;
	private String code;
	private String fullName;
	private String pinyin;
	
	public static final Parcelable.Creator CREATOR = new ProvinceCreator();
	
	public Province(String code, String name, String fullName,String pinyin) {
		this.code = code;
		this.name = name;
		this.fullName = fullName;
		this.pinyin = pinyin;
	}

	Province(Parcel in) {
		this.name = ParcelUtils.readNullableString(in);
		this.code = ParcelUtils.readNullableString(in);
		this.fullName = ParcelUtils.readNullableString(in);
		this.pinyin = ParcelUtils.readNullableString(in);
	}

	/**
	 * Leaves name, fullName and pinyin null; getName and getFullName then return null.
	 */
	public Province(String provinceCode) {
		code = provinceCode;
	}

	/**
	 * Get the province code.
	 * 
	 * @return the province code.
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * Get the province name.
	 * 
	 * @return the province name.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Get the province full name.
	 * 
	 * @return the province full name.
	 */
	public final String getFullName() {
		return fullName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "provinceCode:" + code + " provinceName:" + name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the Parcel constructor above, which reads name before code.
		ParcelUtils.writeNullableString(dest, name);
		ParcelUtils.writeNullableString(dest, code);
		ParcelUtils.writeNullableString(dest, fullName);
		ParcelUtils.writeNullableString(dest, pinyin);
	}
}
