/*
 * Listens for package added, removed and replaced broadcasts and makes the owning
 * RemoteCoreService rescan which packages declare app keys. All three actions lead to the same
 * refresh, only the log line differs, and any other action is ignored.
 */
package com.galnovik.sync.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovik.sync.remote.util.Logger;

final class PackageChangeReceiver extends BroadcastReceiver {
    final RemoteCoreService service;

    PackageChangeReceiver(RemoteCoreService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The refresh rereads every package rather than only the one that changed, so the intent's
        // data is not used.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            Logger.debugMessage("ExpSyncService onReceive  ACTION_PACKAGE_ADDED");
            service.refreshAppKeys();
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            Logger.debugMessage("ExpSyncService onReceive  ACTION_PACKAGE_REMOVED");
            service.refreshAppKeys();
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            Logger.debugMessage("ExpSyncService onReceive  ACTION_PACKAGE_REPLACED");
            service.refreshAppKeys();
        }

    }
}
