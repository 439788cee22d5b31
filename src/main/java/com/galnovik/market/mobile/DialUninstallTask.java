/*
 * Wraps one uninstallApp call for a bare package name as a Runnable. Unlike WatchUninstallTask, it
 * takes no AppInfo and records no failure.
 */
package com.galnovik.market.mobile;

import com.galnovik.market.sync.WatchSyncClient;

/**
 * Asks the watch to remove the package. The result is ignored and no status change follows.
 */
final class DialUninstallTask implements Runnable
{
    final MarketManager manager;
    private final String packageName;

    DialUninstallTask(final MarketManager manager, final String packageName)
    {
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public final void run()
    {
        WatchSyncClient.uninstallApp(packageName);
    }

}
