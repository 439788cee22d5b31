/*
 * Needs only the package name to contact the watch, but keeps the whole record so that a failure
 * can be reported against it through the manager's appStatusHandler.
 */
package com.galnovik.market.mobile;

import com.galnovik.market.sync.WatchSyncClient;

/**
 * Runs on the executor. Asks the watch to remove the package and marks the uninstall failed when
 * that returns false.
 */
final class WatchUninstallTask implements Runnable
{

    final MarketManager manager;
    private final AppInfo info;

    WatchUninstallTask(final MarketManager manager, final AppInfo appInfo)
    {
        this.manager = manager;
        this.info = appInfo;
    }

    @Override
    public final void run()
    {
        if (!WatchSyncClient.uninstallApp(this.info.packageName))
        {
            this.manager.appStatusHandler.markUninstallFailed(this.info);
        }
    }

}
