/*
 * Receiving end of DownloadManager over Binder: onTransact validates the interface token, unpacks
 * arguments in the order the caller wrote them and forwards them to the abstract methods a
 * subclass implements. getDownloadInfo results go back with the same null-flag encoding
 * DownloadCallbackStub reads, and registered callbacks are turned back into DownloadCallback
 * objects.
 */
package com.galnovik.market.appdownload.api.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galnovik.market.appdownload.api.DownloadInfo;

public abstract class DownloadManagerStub extends Binder implements
        DownloadManager {

    private static final String DESCRIPTOR = 
            "com.galnovik.market.appdownload.api.internal.IDownloadManager";
    /**
     * Values must equal the codes the calling side sends for each method.
     */
    static final int TRANSACTION_cancelDownload = 2;
    static final int TRANSACTION_getDownloadInfo = 3;
    static final int TRANSACTION_registerCallback = 4;
    static final int TRANSACTION_startDownload = 1;

    public DownloadManagerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }


    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean handled = false;
        switch (code) {
        case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            handled = true;
            break;

        case TRANSACTION_startDownload:
            data.enforceInterface(DESCRIPTOR);
            // Java evaluates arguments left to right, so the first string read is the remote URL
            // and the second the file name.
            startDownload(data.readString(), data.readString());
            reply.writeNoException();
            handled = true;
            break;

        case TRANSACTION_cancelDownload:
            data.enforceInterface(DESCRIPTOR);
            cancelDownload(data.readString(), data.readString());
            reply.writeNoException();
            handled = true;
            break;

        case TRANSACTION_getDownloadInfo:
            data.enforceInterface(DESCRIPTOR);
            DownloadInfo result = getDownloadInfo(data.readString());
            reply.writeNoException();
            // After the exception header, writes 1 then the object, or 0 for null;
            // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value.
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply,
                        android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            handled = true;
            break;

        case TRANSACTION_registerCallback: {
            data.enforceInterface(DESCRIPTOR);
            IBinder binder = data.readStrongBinder();
            DownloadCallback callback;
            // A null binder registers a null callback rather than failing.
            if (binder == null) {
                callback = null;
            } else {
                // 同进程直接使用本地对象, 否则通过代理调用
                IInterface local = binder.queryLocalInterface(
                        "com.galnovik.market.appdownload.api.internal.IDownloadCallback");
                // The looked-up name must equal DownloadCallbackStub's DESCRIPTOR, since that is
                // what its constructor registers; with any other string every callback would be
                // wrapped in a proxy.
                callback = local != null && local instanceof DownloadCallback
                        ? (DownloadCallback) local
                        : new DownloadCallbackProxy(binder);
            }
            registerCallback(callback);
            reply.writeNoException();
            handled = true;
            break;
        }

        default:
            handled = super.onTransact(code, data, reply, flags);
            break;
        }
        return handled;
    }

}
