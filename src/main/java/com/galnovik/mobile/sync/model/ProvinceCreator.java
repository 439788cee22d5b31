/*
 * Parcel factory for Province: each parcel becomes a Province through the package-private
 * constructor; newArray returns typed Province arrays.
 */
package com.galnovik.mobile.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProvinceCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new Province(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Province[size];
	}
}
