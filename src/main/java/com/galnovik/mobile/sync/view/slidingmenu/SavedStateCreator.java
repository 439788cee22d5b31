/*
 * Parcelable creator that rebuilds SlidingMenu.SavedState from a Parcel and allocates typed
 * SavedState arrays for the platform.
 */
package com.galnovik.mobile.sync.view.slidingmenu;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	SavedStateCreator() {}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new SlidingMenu.SavedState(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SlidingMenu.SavedState[size];
	}
}
