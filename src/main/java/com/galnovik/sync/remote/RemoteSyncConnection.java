/*
 * Binds to one client package's stub service, chosen by the AppKey's package name and id, and
 * keeps the ExpSyncCallback it exposes. connectAndGetCallback starts the bind and blocks up to 10
 * seconds until RemoteSyncServiceConnection stores the callback and counts bindLatch down. When
 * the remote side goes away, binderDied or the disconnect callback clear connected and callback
 * under the connected monitor, so the next call binds again.
 */
package com.galnovik.sync.remote;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galnovik.sync.remote.api.ExpSyncCallback;
import com.galnovik.sync.remote.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RemoteSyncConnection implements IBinder.DeathRecipient {
    
    public final static TimeUnit timeoutUnit = TimeUnit.SECONDS;
    /**
     * Written by RemoteSyncServiceConnection and binderDied. It is null before the first connect
     * and after the remote side dies.
     */
    ExpSyncCallback callback;
    CountDownLatch bindLatch;
    AtomicBoolean connected = new AtomicBoolean(false);
    private ServiceConnection serviceConnection = new RemoteSyncServiceConnection(this);
    AppKey appKey;
    private Context context;

    public RemoteSyncConnection(Context context,AppKey appKey) {
        this.appKey = appKey;
        this.context = context;
        Logger.debugMessage("RemoteSyncConnection create appKey:" + appKey);
    }

    /**
     * Synchronized so two callers cannot start binds at the same time. After a timeout, an
     * interrupt or a failed bind it returns whatever callback holds, which may be null, so callers
     * must check.
     */
    public final synchronized ExpSyncCallback connectAndGetCallback() {
        if (!connected.get()) {
            bindLatch = new CountDownLatch(1);
            Intent stub = new Intent("com.galnovik.sync.remote.GEAK_SYNC_SERVICE_STUB");
            stub.setPackage(appKey.getPackageName());
            stub.addCategory(appKey.getAppKeyId());
            boolean success = context.bindService(stub, serviceConnection, Context.BIND_AUTO_CREATE);

            Logger.debugMessage("RemoteSyncConnection   bindService success:" + success + "  appKey:" + appKey);
            if (success) {
                try {
                    bindLatch.await(10L, timeoutUnit);
                    // Clearing the field after the wait means a late onServiceConnected sees null
                    // and skips the latch.
                    bindLatch.countDown();
                    bindLatch = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.errorMessage("getExpSyncCallback but bind service failed!! mAppKey:"+appKey);
            }
            
        }
        return callback;

    }

    @Override
    public final void binderDied() {
        Logger.debugMessage("RemoteSyncConnection  binderDied appKey:" + appKey);
        synchronized (connected) {
            connected.set(false);
            callback = null;
        }
    }
}
