/*
 * Factory the Parcelable machinery uses to turn parcelled data back into DownloadInfo objects and
 * to allocate typed arrays of them.
 */
package com.galnovik.market.appdownload.api;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadInfoCreator implements Parcelable.Creator {
    @Override
    public final DownloadInfo createFromParcel(Parcel source) {
        return new DownloadInfo(source);
    }

    @Override
    public final DownloadInfo[] newArray(int size) {
        return new DownloadInfo[size];
    }

}
