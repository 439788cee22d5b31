/*
 * Binder interface through which a data callback is invoked across processes. Stub is the
 * receiving side. Proxy writes each call into a Parcel, and Stub.onTransact reads it back in the
 * same order. asInterface returns the object itself when it lives in the caller's process, and a
 * Proxy otherwise.
 */
package geak.sync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback an SDK app registers with ISyncGattServer to get the watch's data (AIDL form).
 */
public interface ISyncDataCallback extends IInterface {

    public void onReceiveData(SyncData data) throws RemoteException;

    public static abstract class Stub extends Binder implements ISyncDataCallback {
        private static final String DESCRIPTOR = "geak.sync.ISyncDataCallback";
        /**
         * The proxy and the stub must agree on this code.
         */
        static final int TRANSACTION_onReceiveData = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISyncDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so calls go through a Proxy.
            return iin instanceof ISyncDataCallback ? (ISyncDataCallback) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the interface-descriptor query with the descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onReceiveData:
                    // Rejects a parcel whose interface token is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int of 0 stands for null data, and 1 means a SyncData follows.
                    onReceiveData(data.readInt() != 0 ? SyncData.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISyncDataCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReceiveData(SyncData syncData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the same 1/0 marker that onTransact reads.
                    if (syncData != null) {
                        data.writeInt(1);
                        syncData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onReceiveData, data, reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply.
                    reply.readException();
                } finally {
                    // Parcels come from a pool and are recycled even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
