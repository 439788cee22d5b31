/*
 * Receiving end of DownloadCallback over Binder. onTransact checks each incoming transaction
 * against DESCRIPTOR, rebuilds the DownloadInfo argument and dispatches to the matching abstract
 * callback, which a subclass supplies. The transaction codes and the null-flag encoding must match
 * what the calling side writes, or calls reach the wrong method or fail the interface check.
 */
package com.galnovik.market.appdownload.api.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.galnovik.market.appdownload.api.DownloadInfo;

public abstract class DownloadCallbackStub extends Binder implements
        DownloadCallback {

    /**
     * Interface token: the constructor registers it, enforceInterface checks it, and
     * DownloadManagerStub repeats the same string when it looks up a local callback, so all three
     * must stay identical.
     */
    private static final String DESCRIPTOR = 
            "com.galnovik.market.appdownload.api.internal.IDownloadCallback";
    /**
     * Codes 1 to 8 equal FIRST_CALL_TRANSACTION plus 0 to 7; they do not follow the interface's
     * method order (onPaused is 7), so always match on the constant.
     */
    static final int TRANSACTION_onCancelled = 6;
    static final int TRANSACTION_onCompleted = 3;
    static final int TRANSACTION_onFailed = 4;
    static final int TRANSACTION_onPaused = 7;
    static final int TRANSACTION_onProgress = 5;
    static final int TRANSACTION_onRemoved = 8;
    static final int TRANSACTION_onResumed = 2;
    static final int TRANSACTION_onStarted = 1;

    /**
     * attachInterface lets queryLocalInterface hand this object straight back to callers in the
     * same process.
     */
    public DownloadCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
            throws RemoteException {
        boolean handled = false;
        switch (code) {
        // Answers the framework's descriptor query so a proxy can learn which interface it holds.
        case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            handled = true;
            break;

        case TRANSACTION_onStarted:
            data.enforceInterface(DESCRIPTOR);
            // A leading int of 0 means the caller passed null; any other value means a
            // DownloadInfo follows in parcel order.
            onStarted(data.readInt() == 0 ? null
                    : (DownloadInfo) DownloadInfo.CREATOR.createFromParcel(data));
            // The empty exception header tells the caller the call completed normally.
            reply.writeNoException();
            handled = true;
            break;

        case TRANSACTION_onResumed:
            data.enforceInterface(DESCRIPTOR);
            onResumed(data.readInt() == 0 ? null
                    : (DownloadInfo) DownloadInfo.CREATOR.createFromParcel(data));
            reply.writeNoException();
            handled = true;
            break;

        case TRANSACTION_onCompleted:
            data.enforceInterface(DESCRIPTOR);
            onCompleted(data.readInt() == 0 ? null
                    : (DownloadInfo) DownloadInfo.CREATOR.createFromParcel(data));
            reply.writeNoException();
            handled = true;
            break;

        case TRANSACTION_onFailed:
            data.enforceInterface(DESCRIPTOR);
            onFailed(data.readInt() == 0 ? null
                    : (DownloadInfo) DownloadInfo.CREATOR.createFromParcel(data));
            reply.writeNoException();
            handled = true;
            break;

        case TRANSACTION_onProgress:
            data.enforceInterface(DESCRIPTOR);
            onProgress(data.readInt() == 0 ? null
                    : (DownloadInfo) DownloadInfo.CREATOR.createFromParcel(data));
            reply.writeNoException();
            handled = true;
            break;

        case TRANSACTION_onCancelled:
            data.enforceInterface(DESCRIPTOR);
            onCancelled(data.readInt() == 0 ? null
                    : (DownloadInfo) DownloadInfo.CREATOR.createFromParcel(data));
            reply.writeNoException();
            handled = true;
            break;

        case TRANSACTION_onPaused:
            data.enforceInterface(DESCRIPTOR);
            onPaused(data.readInt() == 0 ? null
                    : (DownloadInfo) DownloadInfo.CREATOR.createFromParcel(data));
            reply.writeNoException();
            handled = true;
            break;

        case TRANSACTION_onRemoved:
            data.enforceInterface(DESCRIPTOR);
            onRemoved(data.readInt() == 0 ? null
                    : (DownloadInfo) DownloadInfo.CREATOR.createFromParcel(data));
            reply.writeNoException();
            handled = true;
            break;

        default:
            // Unknown codes go to Binder, which handles the framework's own transactions or
            // returns false.
            handled = super.onTransact(code, data, reply, flag);
            break;
        }
        return handled;
    }
}
