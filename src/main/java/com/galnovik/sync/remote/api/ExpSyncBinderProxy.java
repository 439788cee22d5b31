/*
 * Client-side proxy that turns each ExpSyncBinder call into a Binder transaction on a remote
 * IBinder. Every method obtains a request and a reply Parcel, writes the interface token and then
 * the arguments in a fixed order, and transacts with the matching transaction code. It then
 * rethrows any exception recorded in the reply, reads the result and recycles both parcels. The
 * layout written here must match the order the receiving side reads, or fields will be misread.
 */
package com.galnovik.sync.remote.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

final class ExpSyncBinderProxy implements ExpSyncBinder {
  /**
   * The remote end that every call goes through; asBinder hands it back so callers can identify
   * the proxied object.
   */
  private IBinder remote;

  ExpSyncBinderProxy(IBinder remoteStub) {
    remote = remoteStub;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  @Override
  public final void sendMessage(MessageBean msg) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      // The token comes first so the receiving side can match the call against the interface it
      // serves.
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncBinder");
      // A 1 or 0 marker goes before the bean so the receiver can tell a null argument from a
      // present one: null writes only 0, while a bean writes 1 followed by its fields.
      if (msg != null) {
        _data.writeInt(1);
        msg.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      remote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
      // Rethrows an exception the remote side recorded in the reply, before any result is read.
      _reply.readException();
    } finally {
      // Recycled in finally so both parcels go back to the pool even when the transaction throws.
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override
  public final void sendFile(SendFileBean msg) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncBinder");
      if (msg != null) {
        _data.writeInt(1);
        msg.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      remote.transact(Stub.TRANSACTION_sendFile, _data, _reply, 0);
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override
  public final ParcelFileDescriptor openFile(SendFileBean msg) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncBinder");
      if (msg != null) {
        _data.writeInt(1);
        msg.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      remote.transact(Stub.TRANSACTION_openFile, _data, _reply, 0);
      _reply.readException();

      ParcelFileDescriptor _result = null;
      // The reply uses the same marker scheme: 0 means the remote returned no descriptor, so null
      // comes back.
      if (0 != _reply.readInt()) {
        _result = ParcelFileDescriptor.CREATOR.createFromParcel(_reply);
      }

      return _result;
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override
  public final boolean requestFileSync(SendFileBean msg) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncBinder");
      if (msg != null) {
        _data.writeInt(1);
        msg.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      remote.transact(Stub.TRANSACTION_requestFileSync, _data, _reply, 0);
      _reply.readException();
      // Any nonzero int in the reply counts as true.
      return 0 != _reply.readInt();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override
  public final boolean isServiceReady() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncBinder");
      remote.transact(Stub.TRANSACTION_isServiceReady, _data, _reply, 0);
      _reply.readException();
      return 0 != _reply.readInt();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override
  public final boolean isConnected() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncBinder");
      remote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
      _reply.readException();
      return 0 != _reply.readInt();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
}
