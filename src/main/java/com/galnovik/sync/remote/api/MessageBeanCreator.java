/*
 * Rebuilds MessageBean objects from a Parcel and allocates MessageBean arrays for the Parcelable
 * creator contract.
 */
package com.galnovik.sync.remote.api;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageBeanCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    return new MessageBean(in);
  }

  @Override
  public final Object[] newArray(int size) {
    return new MessageBean[size];
  }
}
