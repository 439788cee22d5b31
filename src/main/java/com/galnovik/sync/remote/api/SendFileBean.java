/*
 * A Bean that also carries a ParcelFileDescriptor, which is parceled after the inherited fields.
 */
package com.galnovik.sync.remote.api;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.galnovik.sync.remote.util.InputStreamPipe;
import com.galnovik.sync.remote.util.ObjectId;

import java.io.InputStream;

/**
 *
 * the Object to transfer files
 *
 */
public class SendFileBean extends Bean {
  private ParcelFileDescriptor descriptor;

  public static final Parcelable.Creator CREATOR = new SendFileBeanCreator();

  public SendFileBean() {

  }

  public SendFileBean(Parcel in) {
    super(in);
    // Read after the Bean fields, matching the order in which writeToParcel writes them.
    descriptor = in.readParcelable(ParcelFileDescriptor.class.getClassLoader());
  }

  public static SendFileBean fromStream(InputStream in) {
    if (in == null) {
      return null;
    }

    SendFileBean bean = new SendFileBean();
    // Each bean gets a fresh id, the current app key and fixed type and state values.
    bean.setMsgId(ObjectId.newId().toShortHash());
    bean.setAppKey(RemoteApi.getAppKey());
    bean.setType(3);
    bean.setState(1);

    // The descriptor comes from an InputStreamPipe wrapping the stream.
    bean.descriptor = new InputStreamPipe(in).getReadDescriptor();

    return bean;
  }
  
  public final ParcelFileDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Written last, after the Bean fields, so the Parcel constructor can read it back in the same
    // order.
    dest.writeParcelable(descriptor, flags);
  }
}
