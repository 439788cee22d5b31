/*
 * Bridges downloader callbacks to app status changes. Each callback resolves the download id to an
 * AppInfo through MarketManager.getAppItem and, when one is found, calls the matching mark method
 * on appStatusHandler; ids with no AppInfo are only logged. The loops run their body at most once,
 * since the update step sets appInfo to null. A finished download is then handed on for
 * installation, to the watch through WatchInstallTask or to the phone's package installer.
 */
package com.galnovik.market.mobile;

import com.galnovik.market.appdownload.AppDownloader;
import com.galnovik.market.appdownload.DownloadListener;
import com.galnovik.market.appdownload.DownloadPaths;
import com.galnovik.market.appdownload.api.DownloadInfo;
import com.galnovik.market.image.Logger;

import java.io.File;

final class ManagerDownloadListener implements DownloadListener
{

    /**
     * Supplies getAppItem, the status handler, downloader, executor and installer, so callbacks
     * must not arrive before MarketManager.initialize has set them.
     */
    final MarketManager manager;

    ManagerDownloadListener(final MarketManager manager)
    {
        super();
        this.manager = manager;
    }

    // 下载成功监听
    @Override
    public final void onSuccess(final DownloadInfo downloadInfo)
    {
        Logger.debug("onSuccess: " + downloadInfo);
        for (AppInfo appInfo = this.manager.getAppItem(downloadInfo.getDownloadId());
                 appInfo != null;
                 appInfo = null)
        {
            // Watch app: marked installing first, then the file is sent to the watch on the
            // executor. If the file is absent, nothing is sent and the status stays installing.
            if (appInfo.isWatch())
            {
                this.manager.appStatusHandler.markInstalling(appInfo);
                // AppDownloader.getInstance is the same object initialize stores in
                // manager.downloader, so both branches resolve the file in one directory.
                final File apkFile = DownloadPaths.getFile(AppDownloader.getInstance().getDownloadDir(), appInfo.fileName);
                if (apkFile.exists())
                {
                    this.manager.executor.execute(new WatchInstallTask(this.manager, apkFile, appInfo));
                }
            }
            else
            {
                Logger.debug("" + appInfo);
                // The phone path marks idle before installing; a ready status can come later from
                // PackageChangeWatcher through the installer's observer.
                this.manager.appStatusHandler.markIdle(appInfo);
                final File file = DownloadPaths.getFile(this.manager.downloader.getDownloadDir(), appInfo.fileName);
                this.manager.apkInstaller.installPackage(file.getPath(), appInfo.packageName);
            }
        }
    }

    // 下载开始监听
    @Override
    public final void onStart(final DownloadInfo downloadInfo)
    {
        Logger.debug("onStart: " + downloadInfo);
        for (AppInfo appInfo = this.manager.getAppItem(downloadInfo.getDownloadId());
                 appInfo != null;
                 appInfo = null)
        {
            // Started is state 4, the same code progress sets.
            this.manager.appStatusHandler.markStarted(appInfo);
        }
    }

    @Override
    public final void onPending(final DownloadInfo downloadInfo)
    {
        Logger.debug("onPending: " + downloadInfo);
        for (AppInfo appInfo = this.manager.getAppItem(downloadInfo.getDownloadId());
                 appInfo != null; appInfo = null)
        {
            this.manager.appStatusHandler.markPending(appInfo);
        }
    }

    // 下载进程中监听
    @Override
    public final void onProcess(final DownloadInfo downloadInfo)
    {
        Logger.debug("onProcess: " + downloadInfo);
        for (AppInfo appInfo = this.manager.getAppItem(downloadInfo.getDownloadId());
                 appInfo != null;
                 appInfo = null)
        {
            // Each progress callback rebuilds the status and posts one listener message.
            this.manager.appStatusHandler.markProgress(appInfo);
        }
    }

    @Override
    public final void onError(final DownloadInfo downloadInfo)
    {
        Logger.debug("onError: " + downloadInfo);
        for (AppInfo appInfo = this.manager.getAppItem(downloadInfo.getDownloadId());
                 appInfo != null; appInfo = null)
        {
            this.manager.appStatusHandler.markError(appInfo);
        }
    }

    @Override
    public final void onConnecting(final DownloadInfo downloadInfo)
    {
        Logger.debug("onConnecting: " + downloadInfo);
        for (AppInfo appInfo = this.manager.getAppItem(downloadInfo.getDownloadId());
                 appInfo != null;
                 appInfo = null)
        {
            this.manager.appStatusHandler.markConnecting(appInfo);
        }
    }

    @Override
    public final void onStop(final DownloadInfo downloadInfo)
    {
        Logger.debug("onStop: " + downloadInfo);
        for (AppInfo appInfo = this.manager.getAppItem(downloadInfo.getDownloadId());
                 appInfo != null;
                 appInfo = null)
        {
            // Stopped is state 1 but, unlike idle, is held strongly in pendingStatuses.
            this.manager.appStatusHandler.markStopped(appInfo);
        }
    }

    @Override
    public final void onRemove(final DownloadInfo downloadInfo)
    {
        Logger.debug("onRemove: " + downloadInfo);
        for (AppInfo appInfo = this.manager.getAppItem(downloadInfo.getDownloadId());
                 appInfo != null; appInfo = null)
        {
            // A removed download gets the same stopped status as onStop.
            this.manager.appStatusHandler.markStopped(appInfo);
        }
    }
}
