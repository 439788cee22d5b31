/*
 * Wraps a byte array so it can cross the binder in a Parcel or be written with Java serialization.
 */
package geak.sync;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Bytes an SDK app exchanges with the watch. Parcelable for the binder, Serializable because it
 * travels inside a SyncKitPack.
 */
public class SyncData implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The array passed in is kept and returned as is.
     */
    private final byte[] mData;

    public SyncData(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }

    @Override
    public String toString() {
        // Shows only the length, never the bytes.
        return "SyncData[" + (mData == null ? "null" : mData.length + " bytes") + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null array is written as null, and createByteArray reads it back as null.
        dest.writeByteArray(mData);
    }

    public static final Parcelable.Creator<SyncData> CREATOR = new Parcelable.Creator<SyncData>() {
        @Override
        public SyncData createFromParcel(Parcel in) {
            return new SyncData(in.createByteArray());
        }

        @Override
        public SyncData[] newArray(int size) {
            return new SyncData[size];
        }
    };
}
