/*
 * Parcel factory for Version: rebuilds each instance via the package-private Parcel constructor
 * and allocates typed Version arrays.
 */
package com.galnovik.mobile.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VersionCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new Version(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Version[size];
	}
}
