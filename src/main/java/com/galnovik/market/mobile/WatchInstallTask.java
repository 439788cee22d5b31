/*
 * Carries the file and the AppInfo from the manager into a single install attempt. On failure, it
 * reports back through the manager's appStatusHandler, the only shared state it touches.
 */
package com.galnovik.market.mobile;

import com.galnovik.market.sync.WatchSyncClient;

import java.io.File;

/**
 * Runs on the manager's executor. Sends the file to the watch for install and marks install-failed
 * only when that returns false. Success sends no status change.
 */
final class WatchInstallTask implements Runnable
{

    final MarketManager manager;
    private final File file;
    private final AppInfo info;

    WatchInstallTask(final MarketManager manager, final File file, final AppInfo appInfo)
    {
        this.manager = manager;
        this.file = file;
        this.info = appInfo;
    }

    @Override
    public final void run()
    {
        if (!WatchSyncClient.installApp(this.file, this.info.packageName))
        {
            // The AppInfo marked here is the same object that was given at construction.
            this.manager.appStatusHandler.markInstallFailed(this.info);
        }
    }

}
