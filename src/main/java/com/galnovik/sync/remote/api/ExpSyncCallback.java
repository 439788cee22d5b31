/*
 * Defines the reverse Binder contract, through which the sync service calls back into a client.
 * The service can ask for the client's key, deliver messages and file events, and let the client
 * answer a message or file request with a bean of its own. The client subclasses Stub; onTransact
 * unpacks each code, calls the method and writes any result, using the same 0/1 null marker as
 * ExpSyncBinder for every parcelable. asInterface gives the service the local Stub in the same
 * process, or an ExpSyncCallbackProxy otherwise.
 */
package com.galnovik.sync.remote.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ExpSyncCallback extends IInterface {

    public String getKey() throws RemoteException;

    public void onMessage(MessageBean message) throws RemoteException;

    public SendFileBean handleSendFile(SendFileBean bean) throws RemoteException;

    public void onFileProgress(SendFileBean bean, int percent) throws RemoteException;

    public void onSendFileDone(SendFileBean bean) throws RemoteException;

    public MessageBean handleMessage(MessageBean bean) throws RemoteException;

    /**
     * Client-side dispatcher for service callbacks. Codes here are numbered independently of
     * ExpSyncBinder.Stub; only the descriptor string tells the two interfaces apart.
     */
    public static abstract class Stub extends Binder implements ExpSyncCallback {
        /**
         * Callers must send these same numbers; if only one side is renumbered, a call for one
         * method lands on another, for example code 5 (onFileProgress) reaching code 6's getKey
         * slot.
         */
        static final int TRANSACTION_getKey = 6;
        static final int TRANSACTION_handleSendFile = 3;
        static final int TRANSACTION_handleMessage = 1;
        static final int TRANSACTION_onFileProgress = 5;
        static final int TRANSACTION_onSendFileDone = 4;
        static final int TRANSACTION_onMessage = 2;

        public Stub() {
            attachInterface(this, "com.galnovik.sync.remote.api.ExpSyncCallback");
        }

        /**
         * Returns null for a null binder; otherwise returns the same-process Stub, called
         * directly, or a proxy around the remote binder.
         */
        public static ExpSyncCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.galnovik.sync.remote.api.ExpSyncCallback");
            return iin != null && (iin instanceof ExpSyncCallback) ? (ExpSyncCallback) iin : new ExpSyncCallbackProxy(obj);


        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.galnovik.sync.remote.api.ExpSyncCallback");
                    return true;
                case TRANSACTION_handleMessage:
                    // Throws SecurityException if the caller's first token is not this interface's
                    // descriptor, which keeps a call meant for ExpSyncBinder from running here
                    // under a shared code number.
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncCallback");
                    MessageBean _arg0;
                    if (data.readInt() != 0) {
                        _arg0 = (MessageBean) MessageBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // The client's answer is written back behind the 1/0 marker; a null answer is
                    // sent as a lone 0.
                    MessageBean _result = this.handleMessage(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // The flag is passed through to Bean.writeToParcel, which ignores flags,
                        // so the bean is written the same way as an argument.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_onMessage:
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncCallback");
                    MessageBean _arg00;
                    if (data.readInt() != 0) {
                        _arg00 = (MessageBean) MessageBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg00 = null;
                    }
                    this.onMessage(_arg00);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_handleSendFile:
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncCallback");
                    SendFileBean _arg01;
                    if (data.readInt() != 0) {
                        _arg01 = (SendFileBean) SendFileBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg01 = null;
                    }
                    // Same pattern as handleMessage: the returned SendFileBean, or a lone 0 for
                    // null, goes back in the reply.
                    SendFileBean _result2 = this.handleSendFile(_arg01);
                    reply.writeNoException();
                    if (_result2 != null) {
                        reply.writeInt(1);
                        _result2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_onSendFileDone:
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncCallback");
                    SendFileBean _arg02;
                    if (data.readInt() != 0) {
                        _arg02 = (SendFileBean) SendFileBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg02 = null;
                    }
                    this.onSendFileDone(_arg02);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFileProgress:
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncCallback");
                    SendFileBean _arg03;
                    if (data.readInt() != 0) {
                        _arg03 = (SendFileBean) SendFileBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg03 = null;
                    }
                    // The percent follows the bean in the parcel, so callers must write the bean
                    // (or its 0 marker) first and the int second.
                    int _arg1 = data.readInt();
                    this.onFileProgress(_arg03, _arg1);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getKey:
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncCallback");
                    // writeString also carries a null key, so the caller can get null back.
                    String _result3 = this.getKey();
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
