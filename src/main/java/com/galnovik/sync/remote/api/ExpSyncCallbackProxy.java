/*
 * Client-side proxy for ExpSyncCallback that turns each callback into a Binder transaction on the
 * given IBinder. Bean arguments are written behind a 1 or 0 presence marker. Remote exceptions are
 * rethrown from the reply before any result is read, and both parcels are recycled in finally.
 * Request-style calls read a bean or a string back from the reply, while the notification calls
 * only check for a remote exception.
 */
package com.galnovik.sync.remote.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ExpSyncCallbackProxy implements ExpSyncCallback {
  /**
   * Target of every transaction; asBinder also returns it.
   */
  private IBinder remote;

  ExpSyncCallbackProxy(IBinder remoteStub) {
    remote = remoteStub;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  @Override
  public final MessageBean handleMessage(MessageBean msg) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      // Callback calls use their own interface token, which differs from the one
      // ExpSyncBinderProxy writes.
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncCallback");
      if (msg != null) {
        _data.writeInt(1);
        msg.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      remote.transact(Stub.TRANSACTION_handleMessage, _data, _reply, 0);
      _reply.readException();

      MessageBean _result = null;
      // A zero marker in the reply means the remote handler returned null, so null is passed back;
      // otherwise MessageBean.CREATOR rebuilds the bean from the rest of the reply.
      if (0 != _reply.readInt()) {
        _result = (MessageBean) MessageBean.CREATOR.createFromParcel(_reply);
      }
      return _result;
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override
  public final SendFileBean handleSendFile(SendFileBean msg) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncCallback");
      if (msg != null) {
        _data.writeInt(1);
        msg.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      remote.transact(Stub.TRANSACTION_handleSendFile, _data, _reply, 0);
      _reply.readException();

      SendFileBean _result = null;
      // Same marker scheme as handleMessage, with the bean rebuilt through SendFileBean.CREATOR.
      if (0 != _reply.readInt()) {
        _result = (SendFileBean) SendFileBean.CREATOR.createFromParcel(_reply);
      }
      return _result;
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override
  public final String getKey() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncCallback");
      remote.transact(Stub.TRANSACTION_getKey, _data, _reply, 0);
      _reply.readException();

      // The key comes back as a bare string with no presence marker.
      return _reply.readString();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override
  public final void onMessage(MessageBean msg) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncCallback");
      if (msg != null) {
        _data.writeInt(1);
        msg.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      remote.transact(Stub.TRANSACTION_onMessage, _data, _reply, 0);
      // Only checked for a remote exception; the reply carries nothing else.
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override
  public final void onFileProgress(SendFileBean msg, int progress) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncCallback");
      if (msg != null) {
        _data.writeInt(1);
        msg.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      // Progress is written after the bean, so the receiver must read the marker and the bean
      // first; for a null bean the layout is 0 followed by the progress int.
      _data.writeInt(progress);
      remote.transact(Stub.TRANSACTION_onFileProgress, _data, _reply, 0);
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override
  public final void onSendFileDone(SendFileBean msg) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.galnovik.sync.remote.api.ExpSyncCallback");
      if (msg != null) {
        _data.writeInt(1);
        msg.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      remote.transact(Stub.TRANSACTION_onSendFileDone, _data, _reply, 0);
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
}
