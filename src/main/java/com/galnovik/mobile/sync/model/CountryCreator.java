/*
 * Parcel factory for Country: hands each parcel to Country's package-private constructor and
 * allocates typed Country arrays.
 */
package com.galnovik.mobile.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CountryCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new Country(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Country[size];
	}
}
