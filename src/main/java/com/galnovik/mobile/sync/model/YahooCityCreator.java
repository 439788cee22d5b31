/*
 * Parcel factory for YahooCity: each parcel goes to the package-private constructor; newArray
 * returns typed YahooCity arrays.
 */
package com.galnovik.mobile.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

final class YahooCityCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new YahooCity(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new YahooCity[size];
	}
}
