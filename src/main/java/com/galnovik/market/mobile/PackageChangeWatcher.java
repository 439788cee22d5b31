/*
 * Turns system package events from the installer into status changes: added or replaced packages
 * mark the matching installed-list app ready, and removed ones mark it deleted. The base class
 * handler runs first in each case, and packages absent from the installed list change no status.
 */
package com.galnovik.market.mobile;

final class PackageChangeWatcher extends PackageObserver
{

    final MarketManager manager;

    PackageChangeWatcher(final MarketManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onPackageAdded(final String packageName)
    {
        super.onPackageAdded(packageName);
        // Matches by package name, taking the first installed-list app.
        final AppInfo appInfo = manager.getInstalledApp(packageName);
        if (appInfo != null)
        {
            manager.appStatusHandler.markReady(appInfo);
        }
    }

    @Override
    public final void onPackageRemoved(final String packageName)
    {
        super.onPackageRemoved(packageName);
        final AppInfo appInfo = manager.getInstalledApp(packageName);
        if (appInfo != null)
        {
            manager.appStatusHandler.markDeleted(appInfo);
        }
    }

    @Override
    public final void onPackageReplaced(final String packageName)
    {
        super.onPackageReplaced(packageName);
        final AppInfo appInfo = manager.getInstalledApp(packageName);
        if (appInfo != null)
        {
            manager.appStatusHandler.markReady(appInfo);
        }
    }

}
