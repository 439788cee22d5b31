/*
 * Parcelable creator that rebuilds a SendFileBean from a Parcel and allocates typed arrays when
 * beans are unparceled.
 */
package com.galnovik.sync.remote.api;

import android.os.Parcel;
import android.os.Parcelable;

final class SendFileBeanCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    return new SendFileBean(in);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SendFileBean[size];
  }
}
