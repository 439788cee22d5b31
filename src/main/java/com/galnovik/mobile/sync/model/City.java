/*
 * Holds a city's code, name, pinyin and a Province that carries only the province code. It parcels
 * itself as name, code, nested province, pinyin, and the Parcel constructor, called by
 * CityCreator, reads that same order back, so both must change together.
 */
package com.galnovik.mobile.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.mobile.sync.citydata.ParcelUtils;

/** The city entity class.
 */
public class City implements Parcelable {
	private String name;
	private String code;
	private Province province;
	private String pinyin;
	
	public static final Parcelable.Creator CREATOR = new CityCreator();

	/** Constructor
	 *
	 * @param code City code.
	 * @param name City name.
	 */
	public City(String code, String name, String provinceCode,String pinyin) {
		this.code = code;
		this.name = name;
		// Only the code is set on this Province, so its name is null and toString prints "null"
		// for it.
		province = new Province(provinceCode);
		this.pinyin = pinyin;
	}

	City(Parcel in) {
		this.name = ParcelUtils.readNullableString(in);
		this.code = ParcelUtils.readNullableString(in);
		// The class loader lets the nested Province parcelable be found when reading.
		this.province = (Province) in.readParcelable(Province.class.getClassLoader());
		this.pinyin = ParcelUtils.readNullableString(in);
	}

	/** Get the city code.
	 *
	 * @return the city code.
	 */
	public final String getCode() {
		return code;
	}

	/** Get city name.
	 *
	 * @return the city name.
	 */
	public final String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "cityCode:" + code + " cityName:" + name + " province:" + province.getName();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeNullableString(dest, name);
		ParcelUtils.writeNullableString(dest, code);
		dest.writeParcelable(province, flags);
		ParcelUtils.writeNullableString(dest, pinyin);
	}
}
