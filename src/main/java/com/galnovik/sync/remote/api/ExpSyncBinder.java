/*
 * Defines the client-to-service Binder contract for the sync service and the side that receives
 * it. Stub is subclassed inside the service; it unpacks each incoming transaction by its code,
 * calls the matching abstract method and writes the result into the reply. asInterface gives
 * clients either the same-process Stub itself or a proxy around a remote IBinder. Parcelable
 * arguments and results travel behind an int marker, 0 for null, and every call begins with the
 * interface descriptor token.
 */
package com.galnovik.sync.remote.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Calls a client makes on the sync service; each method maps to a fixed transaction code in
 * ExpSyncBinder.Stub.
 */
public interface ExpSyncBinder extends IInterface {


    public void sendFile(SendFileBean bean) throws RemoteException;

    public void sendMessage(MessageBean message) throws RemoteException;

    public ParcelFileDescriptor openFile(SendFileBean bean) throws RemoteException;

    public boolean requestFileSync(SendFileBean bean) throws RemoteException;

    public boolean isServiceReady() throws RemoteException;

    public boolean isConnected() throws RemoteException;

    public static abstract class Stub extends Binder implements ExpSyncBinder {
        /**
         * These codes are the wire contract; callers must send the same numbers, or a call lands
         * on a different method.
         */
        static final int TRANSACTION_isServiceReady = 5;
        static final int TRANSACTION_isConnected = 6;
        static final int TRANSACTION_openFile = 3;
        static final int TRANSACTION_requestFileSync = 4;
        static final int TRANSACTION_sendFile = 1;
        static final int TRANSACTION_sendMessage = 2;

        /**
         * Registering under the descriptor lets queryLocalInterface hand this object back to
         * callers in the same process.
         */
        public Stub() {
            attachInterface(this, "com.galnovik.sync.remote.api.ExpSyncBinder");
        }

        /**
         * Returns null for a null binder. When the binder lives in this process it returns the
         * local Stub, so calls run as plain Java calls without parceling; otherwise it returns a
         * new ExpSyncBinderProxy wrapping the remote binder.
         */
        public static ExpSyncBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.galnovik.sync.remote.api.ExpSyncBinder");
            return iin != null && iin instanceof ExpSyncBinder ? (ExpSyncBinder) iin : new ExpSyncBinderProxy(obj);


        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same string the Stub was
                // attached under.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.galnovik.sync.remote.api.ExpSyncBinder");
                    return true;
                case TRANSACTION_sendFile:
                    // Checks the descriptor token the caller wrote first; a mismatch throws
                    // SecurityException before any argument is read.
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncBinder");
                    SendFileBean _arg0;
                    // Null marker: 0 means the caller passed null, and any other value means a
                    // SendFileBean follows in the parcel.
                    if (data.readInt() != 0) {
                        _arg0 = (SendFileBean) SendFileBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendFile(_arg0);
                    // Written before any result so the caller can read the exception header first;
                    // void calls add nothing after it.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessage:
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncBinder");
                    MessageBean _arg00;
                    if (data.readInt() != 0) {
                        _arg00 = (MessageBean) MessageBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg00 = null;
                    }
                    this.sendMessage(_arg00);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_openFile:
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncBinder");
                    SendFileBean _arg01;
                    if (data.readInt() != 0) {
                        _arg01 = (SendFileBean) SendFileBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg01 = null;
                    }
                    ParcelFileDescriptor _result = this.openFile(_arg01);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE makes the ParcelFileDescriptor close this
                        // process's descriptor once it has been written into the reply.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_requestFileSync:
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncBinder");
                    SendFileBean _arg02;
                    if (data.readInt() != 0) {
                        _arg02 = (SendFileBean) SendFileBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg02 = null;
                    }
                    boolean _result2 = this.requestFileSync(_arg02);
                    reply.writeNoException();
                    // Booleans go back as int 1 or 0.
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case TRANSACTION_isServiceReady:
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncBinder");
                    boolean _result3 = this.isServiceReady();
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case TRANSACTION_isConnected:
                    data.enforceInterface("com.galnovik.sync.remote.api.ExpSyncBinder");
                    boolean _result4 = this.isConnected();
                    reply.writeNoException();
                    reply.writeInt(_result4 ? 1 : 0);
                    return true;
            }
            // Codes not listed here fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
