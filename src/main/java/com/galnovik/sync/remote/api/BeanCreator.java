/*
 * Rebuilds Bean objects from a Parcel and allocates Bean arrays, as the Parcelable creator
 * contract requires.
 */
package com.galnovik.sync.remote.api;

import android.os.Parcel;
import android.os.Parcelable;

final class BeanCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    return new Bean(in);
  }

  @Override
  public final Object[] newArray(int size) {
    return new Bean[size];
  }
}
