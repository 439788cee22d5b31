/*
 * Tracks the download and install status of each app by download id and tells registered
 * AppChangeListeners when it changes. Each mark method clears every map entry for the id and asks
 * getOrCreateStatus for a status with freshly computed installed, upgradable and removable flags.
 * It then sets a state code, parks the status in a strong map when the state is transient, and
 * posts message 1 carrying the AppInfo. handleMessage runs on the handler's looper and passes that
 * AppInfo to each listener; no status object travels with the message. Statuses in no strong map
 * live only through a weak reference.
 */
package com.galnovik.market.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnovik.market.appdownload.api.DownloadInfo;
import com.galnovik.market.image.Logger;
import com.galnovik.market.image.PackageChecker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

/**
 * Holds one AppStatus per download id and posts a change message to its looper, so listeners run
 * on that thread. Codes set: idle/stopped 1, pending 2, connecting 3, started/progress 4, error 6,
 * installing 8, ready 9, install-failed 10, uninstalling 11, uninstall-failed 12, deleted 13.
 */
public final class AppStatusHandler extends Handler {
    /**
     * AppChangeListener instances, each at most once; notifyListeners iterates over a copy.
     */
    private Vector listeners = new Vector();
    private MarketManager manager;
    /**
     * Weak references to statuses by download id; an entry whose status was collected yields null,
     * and a new status is created on the next lookup.
     */
    private final Map<String, WeakReference<AppStatus>> weakStatuses = new HashMap<String, WeakReference<AppStatus>>();

    /**
     * Strong hold for states 1 to 4 and 6, set by the pending, connecting, started, stopped and
     * error marks.
     */
    private final Map pendingStatuses = new HashMap();
    /**
     * Strong hold for the installing state 8.
     */
    private final Map installingStatuses = new HashMap();
    /**
     * Strong hold for the uninstalling state 11.
     */
    private final Map busyStatuses = new HashMap();

    public AppStatusHandler(final MarketManager manager, final Looper looper) {
        super(looper);
        this.manager = manager;
    }

    private void notifyListeners(final AppInfo appInfo) {
        // Copy taken so a listener can add or remove listeners during its callback; an exception
        // from one listener is printed and the rest are still called.
        final ListIterator listIterator = new Vector(this.listeners).listIterator();
        while(listIterator.hasNext()) {
            try {
                ((AppChangeListener)listIterator.next()).onAppChanged(appInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clearStates(final AppInfo appInfo) {
        // Removing the weak entry too means the next getOrCreateStatus always builds a new
        // AppStatus, so every mark call replaces the object and a status handed out earlier keeps
        // its old state.
        this.weakStatuses.remove(appInfo.downloadId);
        this.pendingStatuses.remove(appInfo.downloadId);
        this.installingStatuses.remove(appInfo.downloadId);
        this.busyStatuses.remove(appInfo.downloadId);
    }

    // 获得或生成 APP 状态
    private AppStatus getOrCreateStatus(final AppInfo appInfo)
    {
        AppStatus appStatus = null;
        if (appInfo == null)
        {
            appStatus = null;
        }
        else   // 生成新的 APP 状态.设置包名
        {
            final String downloadId = appInfo.downloadId;
            // Lookup order is pending, installing, busy, then the weak map; an id sits in at most
            // one strong map because each mark clears all of them before putting.
            if (this.pendingStatuses.containsKey(downloadId))
            {
                appStatus = (AppStatus) this.pendingStatuses.get(downloadId);
            }
            else if (this.installingStatuses.containsKey(downloadId))
            {
                appStatus = (AppStatus) this.installingStatuses.get(downloadId);
            }
            else if (this.busyStatuses.containsKey(downloadId))
            {
                appStatus = (AppStatus) this.busyStatuses.get(downloadId);
            }
            else
            {
                final WeakReference<AppStatus> weakReference = this.weakStatuses.get(appInfo.downloadId);
                if (weakReference != null)
                {
                    appStatus = weakReference.get();
                }
            }

            if (appStatus == null)
            {
                appStatus = new AppStatus();
                appStatus.packageName = appInfo.downloadId;
                appStatus.type = appInfo.type;
                this.weakStatuses.put(appStatus.packageName, new WeakReference(appStatus));
            }

            if (appInfo.isWatch())    // 是 watch 上的 APP，判断是否 UPGRADE，是否 SELECT
            {
                // Watch apps use the request stored in manager.pendingRequests under the package
                // name; with no request the app counts as not installed, not upgradable and not
                // removable.
                final PendingRequest request = (PendingRequest) this.manager.pendingRequests.get(appInfo.packageName);
                if (request == null)
                {
                    appStatus.installed = false;
                    appStatus.upgradable = false;
                    appStatus.removable = false;
                }
                else
                {
                    // Records the download id on the request so a later delete request can find
                    // this app through getAppItem.
                    request.appId = appStatus.packageName;
                    appStatus.installed = true;
                    appStatus.removable = request.canUninstall;
                    // Example: the request says versionCode 3 and the catalog offers 5, so
                    // upgradable is true and the ready shortcut below is skipped.
                    appStatus.upgradable = request.versionCode < appInfo.versionCode;
                }
            }
            else
            {
                appStatus.installed = PackageChecker.isInstalled(this.manager.getContext(), appInfo.packageName);
                appStatus.upgradable = PackageChecker.isUpgradable(this.manager.getContext(),
                        appInfo.packageName, appInfo.versionCode);
                appStatus.removable = PackageChecker.isRemovable(this.manager.getContext(), appInfo.packageName);
            }

            // Refreshed on every call, so the status carries the downloader's current record, or
            // null once the download is gone.
            final DownloadInfo downloadInfo = this.manager.downloader.getDownloadInfo(appInfo.downloadId);
            if (downloadInfo != null)
            {
                appStatus.downloadInfo = downloadInfo;
            }
            else
            {
                appStatus.downloadInfo = null;
            }

            // An installed, current app is forced to ready and dropped from the strong maps. Mark
            // methods call this before setting their own state, so their code wins: markPending on
            // such an app ends at 2, held in pendingStatuses.
            if (appStatus.installed && !appStatus.upgradable)
            {
                appStatus.state = 9;
                this.pendingStatuses.remove(appInfo.downloadId);
                this.installingStatuses.remove(appInfo.downloadId);
                this.busyStatuses.remove(appInfo.downloadId);
            }
        }
        return appStatus;
    }

    public final AppStatus getStatus(final AppInfo appInfo)
    {
        // Recomputes flags and download info on every call and can move the status to ready; a
        // null AppInfo returns null.
        return this.getOrCreateStatus(appInfo);
    }

    public final void addListener(final AppChangeListener appChangeListener) {
        // Duplicates are ignored.
        if (!this.listeners.contains(appChangeListener)) {
            this.listeners.add(appChangeListener);
        }
    }

    public final void markPending(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        final AppStatus status = this.getOrCreateStatus(appInfo);
        status.state = 2;
        this.pendingStatuses.put(appInfo.downloadId, status);
        // Message 1 is the only code handleMessage acts on; the AppInfo travels in obj.
        this.obtainMessage(1, appInfo).sendToTarget();
    }

    public final void removeListener(final AppChangeListener appChangeListener) {
        if (this.listeners.contains(appChangeListener)) {
            this.listeners.remove(appChangeListener);
        }
    }

    public final void markIdle(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        // Idle, install-failed, ready, uninstall-failed and deleted statuses go into no strong map
        // and are held only weakly.
        this.getOrCreateStatus(appInfo).state = 1;
        this.obtainMessage(1, appInfo).sendToTarget();
    }

    public final void markConnecting(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        final AppStatus status = this.getOrCreateStatus(appInfo);
        status.state = 3;
        this.pendingStatuses.put(appInfo.downloadId, status);
        this.obtainMessage(1, appInfo).sendToTarget();
    }

    public final void markStarted(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        final AppStatus status = this.getOrCreateStatus(appInfo);
        status.state = 4;
        this.pendingStatuses.put(appInfo.downloadId, status);
        this.obtainMessage(1, appInfo).sendToTarget();
    }

    public final void markStopped(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        final AppStatus status = this.getOrCreateStatus(appInfo);
        status.state = 1;
        this.pendingStatuses.put(appInfo.downloadId, status);
        this.obtainMessage(1, appInfo).sendToTarget();
    }

    public final void markError(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        final AppStatus status = this.getOrCreateStatus(appInfo);
        status.state = 6;
        // Held strongly like the pending states, so the error is not lost before a listener
        // reads it.
        this.pendingStatuses.put(appInfo.downloadId, status);
        this.obtainMessage(1, appInfo).sendToTarget();
    }

    public final void markProgress(final AppInfo appInfo)
    {
        // Progress reuses the started path, so each progress callback clears, rebuilds and
        // re-posts state 4 and sends one listener message.
        this.markStarted(appInfo);
    }

    @Override
    public final void handleMessage(final Message message) {
        // Messages run one at a time on the looper in the order they were posted, so listeners see
        // an app's changes in posting order; a null obj is logged and skipped.
        if (message.what == 1) {
            final AppInfo appInfo = (AppInfo)message.obj;
            Logger.debug("notifyAppChange info:" + appInfo);
            if (appInfo != null) {
                this.notifyListeners(appInfo);
            }
        }
    }

    public final void markInstalling(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        final AppStatus status = this.getOrCreateStatus(appInfo);
        status.state = 8;
        this.installingStatuses.put(appInfo.downloadId, status);
        this.obtainMessage(1, appInfo).sendToTarget();
    }

    public final void markInstallFailed(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        this.getOrCreateStatus(appInfo).state = 10;
        this.obtainMessage(1, appInfo).sendToTarget();
    }

    public final void markReady(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        this.getOrCreateStatus(appInfo).state = 9;
        this.obtainMessage(1, appInfo).sendToTarget();
    }

    public final void markUninstalling(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        final AppStatus status = this.getOrCreateStatus(appInfo);
        status.state = 11;
        this.busyStatuses.put(appInfo.downloadId, status);
        this.obtainMessage(1, appInfo).sendToTarget();
    }

    public final void markUninstallFailed(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        this.getOrCreateStatus(appInfo).state = 12;
        this.obtainMessage(1, appInfo).sendToTarget();
    }

    public final void markDeleted(final AppInfo appInfo)
    {
        this.clearStates(appInfo);
        this.getOrCreateStatus(appInfo).state = 13;
        this.obtainMessage(1, appInfo).sendToTarget();
    }
}
