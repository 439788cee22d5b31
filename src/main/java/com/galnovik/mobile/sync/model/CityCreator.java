/*
 * Parcel factory for City: delegates to City's package-private Parcel constructor and makes typed
 * City arrays.
 */
package com.galnovik.mobile.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CityCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new City(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new City[size];
	}
}
