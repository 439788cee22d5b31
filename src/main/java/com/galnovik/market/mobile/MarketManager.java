/*
 * Singleton that wires the market's parts together and serves as the entry point for UI code.
 * initialize starts a worker thread shared by the status, dial cache, installed-list and
 * package-list handlers, a second thread for the downloader, and the package installer with a
 * watcher for system package events. Download callbacks and package events come back through
 * ManagerDownloadListener and PackageChangeWatcher and end as status changes on AppStatusHandler.
 * pendingRequests maps package names to watch-side package records and is read whenever a watch
 * app's status is computed. initialize must run before any other method, since the handler fields
 * stay null until then.
 */
package com.galnovik.market.mobile;

import android.content.Context;
import android.os.HandlerThread;

import com.galnovik.market.appdownload.AppDownloader;
import com.galnovik.market.appdownload.DownloadListener;
import com.galnovik.market.exception.MarketException;
import com.galnovik.market.image.Logger;
import com.galnovik.market.sync.WatchSyncClient;
import com.landevia.pedometer.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MarketManager {

    /**
     * Created eagerly at class load, so getInstance never returns null, though the instance still
     * needs initialize.
     */
    private static MarketManager sInstance = new MarketManager();

    public static MarketManager getInstance() {
        return sInstance;
    }

    private Context context;

    // Work in separate threads
    AppStatusHandler appStatusHandler;
    private PackageCacheHandler dialHandler;
    private PackageListStateHandler installedManager;
    private PackageListLoader packageListLoader;
    protected AppDownloader downloader; // 下载器
    PackageChangeHelper apkInstaller; // APK 安装器

    protected HandlerThread workerThread;
    private HandlerThread downloadThread;
    private DownloadListener downloadListener = new ManagerDownloadListener(this);
    private PackageObserver packageWatcher = new PackageChangeWatcher(this);
    /**
     * Package name to PendingRequest for watch-side packages; loadCachedStates replaces the whole
     * contents, handlePendingRequest adds and removes single entries.
     */
    protected final Map pendingRequests = new HashMap();
    /**
     * Runs watch install and uninstall tasks and dial set and uninstall tasks, at most five at a
     * time.
     */
    ExecutorService executor = Executors.newFixedThreadPool(5);
    private AtomicBoolean initialized = new AtomicBoolean(false);

    public final AppInfo getAppItem(final String downloadId) {
        // Installed-list apps win over catalog entries with the same download id; returns null
        // when neither holds it.
        if (installedManager.getPackageMap().containsKey(downloadId)) {
            return (AppInfo) installedManager.getPackageMap().get(downloadId);
        }
        return packageListLoader.findApp(downloadId);
    }

    public final AppStatus getAppStatus(final AppInfo appInfo) {
        return appStatusHandler.getStatus(appInfo);
    }

    /**
     * Each thread must be started before getLooper is called, because getLooper waits for the
     * thread's looper. The four handlers share workerThread, so their messages run one at a time
     * in send order; the downloader gets downloadThread. A second call starts a new pair of threads
     * and replaces every handler.
     */
    public final void initialize(final Context context) {
        this.context = context;
        workerThread = new HandlerThread("MarketManager");
        downloadThread = new HandlerThread("MarketManager2");
        workerThread.start();
        downloadThread.start();
        this.appStatusHandler = new AppStatusHandler(this, workerThread.getLooper());
        this.dialHandler = new PackageCacheHandler(this, workerThread.getLooper());
        this.installedManager = new PackageListStateHandler(this, workerThread.getLooper());
        this.packageListLoader = new PackageListLoader(this, workerThread.getLooper());

        this.downloader = AppDownloader.getInstance();
        this.downloader.init(context, downloadThread);
        this.downloader.setDownloadListener(downloadListener);

        this.apkInstaller = PackageChangeHelper.getInstance();
        this.apkInstaller.init(context);
        // packageWatcher receives the installer's package events and turns them into status
        // changes.
        this.apkInstaller.addObserver(packageWatcher);
        this.initialized.set(true);

    }

    public final void handlePendingRequest(final PendingRequest request) {

        Logger.debug(request.toString());

        // Non-delete request: collect every AppInfo with the request's package name,
        // installed-list matches before catalog matches, and act only on the first watch app
        // found.
        if (!request.isDelete) {
            final String packageName = request.packageName;
            final List appInfos = new ArrayList<AppInfo>();
            final Map packageMap = installedManager.getPackageMap();
            final Collection infos = packageMap.values();
            for (final Iterator iterator = infos.iterator(); iterator.hasNext();) {
                final AppInfo appInfo = (AppInfo) iterator.next();
                if (appInfo.packageName.equals(packageName)) {
                    appInfos.add(appInfo);
                }
            }
            // getAppList returns a copy, so the catalog may change on the worker thread during
            // this scan.
            final List appList = packageListLoader.getAppList();
            for (final Iterator iterator = appList.iterator(); iterator.hasNext();) {
                final AppInfo appInfo = (AppInfo) iterator.next();
                if (appInfo.packageName.equals(packageName)) {
                    appInfos.add(appInfo);
                }
            }
            for (final Iterator iterator = appInfos.iterator(); iterator.hasNext();) {
                final AppInfo appInfo = (AppInfo) iterator.next();
                if (appInfo.isWatch()) {
                    // Must be stored before markReady, which reads pendingRequests to set
                    // installed, removable and upgradable on the status.
                    pendingRequests.put(request.packageName, request);
                    // Drops the download for that app before marking it ready.
                    downloader.removeDownload(appInfo.downloadId, appInfo.fileName);
                    appStatusHandler.markReady(appInfo);
                    if (request.isClockApp) {
                        dialHandler.watchApp(request);
                    }
                    // Only the first watch match is handled; a later duplicate from the catalog is
                    // skipped.
                    break;
                }
            }
        } else {
            // Delete request: appId was written on the request by AppStatusHandler when it
            // computed a status for that app, so a request never looked at has no appId and no
            // status change is posted.
            dialHandler.unwatchApp(request);
            final PendingRequest removedRequest = (PendingRequest) this.pendingRequests.remove(request.packageName);
            if (removedRequest != null && !StringUtils.isEmpty(removedRequest.appId)) {
                final AppInfo appItem = getAppItem(removedRequest.appId);
                if (appItem != null) {
                    appStatusHandler.markDeleted(appItem);
                }
            }
        }
    }

    /**
     * Listener registration methods are synchronized on the manager, so registrations and removals
     * run one at a time.
     */
    public final synchronized void addStateListener(final StateListener stateListener) {
        installedManager.addListener(stateListener);
    }

    public final synchronized void addAppChangeListener(
            final AppChangeListener appChangeListener) {
        appStatusHandler.addListener(appChangeListener);
    }

    public final synchronized void addRefreshListener(
            final RefreshListener refreshListener) {
        this.dialHandler.addListener(refreshListener);
    }

    public final void onDialInfoChanged(final DialInfoWatch dialInfoWatch) {
        Logger.debug("dialInfoWatch:" + dialInfoWatch);
        // The DialInfoWatch is only logged; the dial cache is reloaded in full.
        this.dialHandler.requestReload();
    }

    public final Context getContext() {
        return this.context;
    }

    public final AppInfo getInstalledApp(final String packageName) {
        AppInfo value = null;
        // Returns the first installed-list app whose package name matches, or null; a null
        // packageName throws NullPointerException.
        final Map packageMap = installedManager.getPackageMap();
        final Iterator iterator = packageMap.values().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            final AppInfo appInfo = (AppInfo) iterator.next();
            if (!packageName.equals(appInfo.packageName)) {
                continue;
            }
            value = appInfo;
            break;
        }
        return value;
    }

    public final void startDownload(final AppInfo appInfo) {
        // An existing record for the id is removed first, so addDownload always starts from an id
        // with no record.
        if (this.downloader.getDownloadInfo(appInfo.downloadId) != null) {
            this.downloader.removeDownload(appInfo.downloadId, appInfo.fileName);

        }
        downloader.addDownload(appInfo.downloadId, appInfo.type, appInfo.fileName);
    }

    public final synchronized void removeStateListener(final StateListener stateListener) {
        installedManager.removeListener(stateListener);
    }

    public final synchronized void removeAppChangeListener(final AppChangeListener appChangeListener) {
        appStatusHandler.removeListener(appChangeListener);
    }

    public final synchronized void removeRefreshListener(final RefreshListener refreshListener) {
        this.dialHandler.removeListener(refreshListener);
    }

    public final void setDialAsync(final DialInfoWatch dialInfoWatch) {
        // Runs on the executor; the caller returns at once.
        this.executor.execute(new SetDialTask(this, dialInfoWatch));
    }

    public final void refreshInstalled() {
        installedManager.requestLoad();
    }

    public final void cancelDownload(final AppInfo appInfo) {
        downloader.removeDownload(appInfo.downloadId, appInfo.fileName);
    }

    public final synchronized void addPackageListListener(final StateListener stateListener) {
        packageListLoader.addListener(stateListener);
    }

    public final void uninstallDialAsync(final String packageName) {
        this.executor.execute(new DialUninstallTask(this, packageName));
    }

    public final List getAppsByCategory(final String category) {
        return installedManager.getPackagesByCategory(category);
    }

    public final void startLoadPackages() {
        packageListLoader.startLoad();
    }

    /**
     * Watch app: status goes to uninstalling, and WatchUninstallTask asks the watch to remove the
     * package, marking uninstall-failed on failure. Other app: status goes to idle and the package
     * is passed to uninstallPackage.
     */
    public final void uninstallApp(final AppInfo appInfo) {
        if (appInfo.isWatch()) {
            appStatusHandler.markUninstalling(appInfo);
            executor.execute(new WatchUninstallTask(this, appInfo));
            return;
        }
        appStatusHandler.markIdle(appInfo);
        apkInstaller.uninstallPackage(appInfo.packageName);
    }

    public final synchronized void removePackageListListener(final StateListener stateListener) {
        packageListLoader.removeListener(stateListener);
    }

    public final void loadInstalledPackages() {
        packageListLoader.startLoadInstalled();
    }

    public final String getInstallWarning(final AppInfo appInfo) {
        final AppStatus appStatus = getAppStatus(appInfo);
        boolean warn = false;
        // Warns only for an installed, current app. Example: A and B share a category, A is
        // installed and B is not, so checking A sets warn and the watch or phone string is
        // returned; otherwise the result is null.
        if (appStatus.installed && !appStatus.upgradable) {
            final List appsByCategory = getAppsByCategory(appInfo.category);
            for (final Iterator iterator = appsByCategory.iterator(); iterator.hasNext();) {
                final AppInfo other = (AppInfo) iterator.next();
                // Each check recomputes that app's status and may create one for it.
                if (!other.equals(appInfo) && !getAppStatus(other).installed) {
                    warn = true;
                }
            }
        }
        else {
            warn = false;
        }
        String s = null;
        if (warn && appInfo.isWatch()) {
            s = this.context.getString(StringRes.label_watch_install_warn);
        } else if (warn && !appInfo.isWatch()) {
            s = this.context.getString(StringRes.label_mobile_install_warn);
        }
        return s;
    }

    public final void loadNextPackages() {
        packageListLoader.loadNextPage();
    }

    protected final String getLanguage() {
        // Used as the language parameter of catalog fetches.
        return getContext().getResources().getConfiguration().locale.getLanguage();
    }

    protected final void loadCachedStates() throws MarketException {
        final Map infoMap = new HashMap<String, PendingRequest>();
        // A null result raises MarketException(2, 2001); on success the returned map is emptied
        // after copying and pendingRequests is replaced whole under its own lock.
        final Map appList = WatchSyncClient.getAppList();
        if (appList == null) {
            throw new MarketException(2, 2001);
        }
        infoMap.clear();
        infoMap.putAll(appList);
        appList.clear();
        synchronized (pendingRequests) {
            pendingRequests.clear();
            pendingRequests.putAll(infoMap);
            infoMap.clear();
        }
    }

    protected final void reloadDialInfo() throws MarketException {
        // Called by PackageListLoader during full reloads on the worker thread.
        dialHandler.loadPackages();
    }

    public final int getInstalledState() {
        return installedManager.getState();
    }

    public final int getPackageListState () {
        return packageListLoader.getState();
    }

    public final List getSortedInstalledApps() {
        // Builds the installed list in display order: pinned type-2 apps, then type-2 apps sharing
        // a category with some type-3 app, then the remaining type-2 apps, with each type-3 app
        // inserted after the first entry of its category.
        final ArrayList<AppInfo> toppedApps = new ArrayList<AppInfo>();
        final ArrayList<AppInfo> recentUsedApps = new ArrayList<AppInfo>();
        final ArrayList<AppInfo> unTopPrepaidApps = new ArrayList<AppInfo>();
        final ArrayList<AppInfo> prepaidApps = new ArrayList<AppInfo>();
        final ArrayList<String> categories = new ArrayList<String>();

        final Map packageMap = installedManager.getPackageMap();
        final Collection collection = packageMap.values();
        for (final Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            final AppInfo appInfo = (AppInfo) iterator.next();
            // Type-3 apps are set aside with their categories; apps of type 1 or any type other
            // than 2 and 3 never appear in the result.
            if (appInfo.type == 3) {
                prepaidApps.add(appInfo);
                categories.add(appInfo.category);
            }
        }

        final Collection<AppInfo> ml = installedManager.getPackageMap().values();
        for (final Iterator iterator = ml.iterator(); iterator.hasNext(); ) {
            final AppInfo appInfo = (AppInfo) iterator.next();
            if (appInfo.type != 2) {
                continue;
            }
            // Pinned wins over a category match: a pinned app sharing a category with a type-3 app
            // still goes first.
            if (appInfo.pinned) {
                toppedApps.add(appInfo);
            } else if (categories.contains(appInfo.category)) {
                recentUsedApps.add(appInfo);
            } else {
                unTopPrepaidApps.add(appInfo);
            }
        }
        unTopPrepaidApps.addAll(0, recentUsedApps);
        // addAll at index 0 twice puts the pinned apps ahead of the recent ones. Example: pinned
        // P, recent R and other U give [P, R, U]; a type-3 Q in R's category is then inserted at
        // index 2, giving [P, R, Q, U].
        unTopPrepaidApps.addAll(0, toppedApps);
        // Grows by one with each insertion below, so the search always covers the whole list.
        int index = unTopPrepaidApps.size();
        // place each type-3 app right after the first app of the same category
        for (final Iterator iterator = prepaidApps.iterator(); iterator.hasNext(); ) {
            AppInfo app = (AppInfo) iterator.next();
            final String category = app.category;
            // A type-3 app with an empty category, or whose category no type-2 app has, is left
            // out of the result. A later type-3 app of the same category lands right after the
            // same first entry, so ahead of earlier ones.
            if (!StringUtils.isEmpty(category)) {
                int mlIndex = 0;
                while (true) {
                    if (mlIndex >= index) {
                        break;
                    }
                    final AppInfo mlItem = (AppInfo) unTopPrepaidApps.get(mlIndex);
                    if (StringUtils.isEmpty(mlItem.category)) {
                        ++mlIndex;
                    } else if (category.equals(mlItem.category)) {
                        unTopPrepaidApps.add(mlIndex + 1, app);
                        ++index;
                        break;
                    } else {
                        ++mlIndex;
                    }
                }
            }
        }
        prepaidApps.clear();
        categories.clear();
        return unTopPrepaidApps;
    }

    public final List getDialApps() {
        // Type-1 entries taken from a copy of the catalog list.
        final ArrayList dialApps = new ArrayList();
        final List appList = packageListLoader.getAppList();
        for (final Iterator iterator = appList.iterator(); iterator.hasNext(); ) {
            final AppInfo appInfo = (AppInfo) iterator.next();
            if (appInfo.type == 1) {
                dialApps.add(appInfo);
            }
        }
        return dialApps;
    }

    public final List getDialInfoList() {
        final List dialList = new ArrayList();
        // The list is new each call, but its DialInfoWatch objects are the cached ones.
        final Collection dialMap = dialHandler.getPackages().values();
        for (final Iterator dialIterator = dialMap.iterator(); dialIterator.hasNext(); ) {
            final DialInfoWatch dialInfoWatch = (DialInfoWatch) dialIterator.next();
            dialList.add(dialInfoWatch);
        }
        return dialList;
    }
}
