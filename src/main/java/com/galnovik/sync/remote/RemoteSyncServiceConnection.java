/*
 * Service callbacks for one RemoteSyncConnection. On connect, it wraps the binder as an
 * ExpSyncCallback, registers the connection for death notice, wakes the waiting
 * connectAndGetCallback and marks the connection connected. On disconnect, it clears both fields.
 * All updates happen under the connection's connected monitor, the same one binderDied uses.
 */
package com.galnovik.sync.remote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.galnovik.sync.remote.api.ExpSyncCallback;
import com.galnovik.sync.remote.util.Logger;

final class RemoteSyncServiceConnection implements ServiceConnection {
    final RemoteSyncConnection connection;

    RemoteSyncServiceConnection(RemoteSyncConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debugMessage("RemoteSyncConnection  onServiceConnected appKey:" + connection.appKey);
        synchronized (connection.connected) {
            connection.callback = ExpSyncCallback.Stub.asInterface(service);
            Logger.debugMessage("RemoteSyncConnection  onServiceConnected appKey:" + connection.appKey + " mExpSyncCallback:" + connection.callback);
            try {
                // If linking throws, the error is printed but the callback is still kept and
                // marked connected.
                connection.callback.asBinder().linkToDeath(connection, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The latch is null when no connectAndGetCallback is waiting, for example on a
            // reconnect after the wait has ended.
            if (connection.bindLatch != null)
                connection.bindLatch.countDown();
            connection.connected.set(true);
        }

    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Logger.debugMessage("RemoteSyncConnection  onServiceDisconnected appKey:" + connection.appKey);
        synchronized (connection.connected) {
            connection.connected.set(false);
            connection.callback = null;
        }

    }
}
