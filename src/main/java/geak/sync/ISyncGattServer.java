/*
 * Binder interface for registering a data callback under an identifier, removing it, and sending
 * data under that identifier. Proxy writes each call's arguments in order after the interface
 * token. Stub.onTransact reads them back in the same order and writes a no-exception header,
 * followed by any return value. asInterface returns the local object when the binder belongs to
 * the caller's process, and a Proxy otherwise.
 */
package geak.sync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of SyncGattServerService for SDK apps (AIDL form): register a callback under
 * an identifier and send data to the watch under it.
 */
public interface ISyncGattServer extends IInterface {

    public boolean registerCallback(String identifier, ISyncDataCallback callback) throws RemoteException;

    public void unregisterCallback(String identifier) throws RemoteException;

    public void send(String identifier, SyncData data) throws RemoteException;

    public static abstract class Stub extends Binder implements ISyncGattServer {
        private static final String DESCRIPTOR = "geak.sync.ISyncGattServer";
        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION, and both sides rely on this
         * numbering.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISyncGattServer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISyncGattServer ? (ISyncGattServer) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback:
                    // Rejects a parcel whose interface token is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // The identifier is read before the binder because the proxy wrote it first.
                    // The callback binder is wrapped back into an ISyncDataCallback, which is a
                    // Proxy when it comes from another process.
                    boolean result = registerCallback(data.readString(),
                            ISyncDataCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // A boolean travels as an int: 1 for true, 0 for false.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_send:
                    data.enforceInterface(DESCRIPTOR);
                    // Read into a local first, so it is taken from the parcel before the data
                    // marker.
                    String identifier = data.readString();
                    // A leading int of 0 stands for null data, and 1 means a SyncData follows.
                    send(identifier, data.readInt() != 0 ? SyncData.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISyncGattServer {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean registerCallback(String identifier, ISyncDataCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(identifier);
                    // A null callback is sent as a null binder. The server side then gets null
                    // from asInterface.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    // Rethrows a remote exception before the result is read.
                    reply.readException();
                    // Any nonzero int is read as true.
                    return reply.readInt() != 0;
                } finally {
                    // Parcels come from a pool and are recycled even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(String identifier) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(identifier);
                    mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void send(String identifier, SyncData syncData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(identifier);
                    // Writes the same 1/0 marker that onTransact reads.
                    if (syncData != null) {
                        data.writeInt(1);
                        syncData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_send, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
