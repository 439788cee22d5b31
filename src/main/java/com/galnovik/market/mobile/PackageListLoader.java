/*
 * Loads the app catalog page by page on the worker thread and reports progress as state codes to
 * StateListeners. Message codes double as the states: startLoad posts 1, loadNextPage 4 and
 * startLoadInstalled 8, each first dropping any queued 1, 4 or 8 and doing nothing if already in
 * that state. handleMessage makes the code the new state, notifies listeners and runs loadPackages
 * for a load state. loadPackages then posts a result code that comes back through handleMessage as
 * the next state. The loaded list is guarded by its own lock, so other threads read it through
 * getAppList copies.
 */
package com.galnovik.market.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnovik.market.exception.MarketException;
import com.galnovik.market.image.PageCounter;
import com.galnovik.market.image.Logger;
import com.galnovik.mobile.sync.citydata.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public final class PackageListLoader extends Handler {
    /**
     * Catalog entries in load order; pages are appended, and a full load replaces them.
     */
    private final List<AppInfo> packages = new ArrayList<AppInfo>();
    private Vector listeners = new Vector();
    private MarketManager manager;
    private PageCounter pageCounter = new PageCounter();
    /**
     * Current state code, 0 until the first message; after construction it is written only in
     * handleMessage on the looper thread.
     */
    private int state;

    public PackageListLoader(MarketManager manager, final Looper looper) {
        super(looper);
        this.state = 0;
        this.manager = manager;
    }

    private void notifyStateChanged(int oldState, final int newState, final String s) {
        // Copied so listeners may unregister during a callback; one listener's exception does not
        // stop the rest.
        final ListIterator listIterator = new Vector(this.listeners).listIterator();
        while (listIterator.hasNext()) {
            try {
                ((StateListener) listIterator.next()).onStateChanged(oldState, newState, s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * skipFetch true skips the network fetch. fullReload true reloads watch state and dial info and
     * replaces the list instead of appending. Posts 3 after a full load, 9 after a reload from state
     * 8, 6 after a page while pageCounter.hasMore is set, and 7 otherwise. A failure posts 2 with
     * the error text and code.
     */
    private void loadPackages(final boolean skipFetch, final boolean fullReload) {
        try {
            List<AppInfo> packageList = null;
            if (!skipFetch) {
                packageList = new ArrayList<AppInfo>();
                // The offline check runs before any fetch; MarketException(0, 1001) goes to the
                // catch and becomes state 2.
                if (!DeviceUtils.isNetworkAvailable(this.manager.getContext())) {
                    throw new MarketException(0, 1001);
                }
                // fetchPackages fills packageList and is given pageCounter, whose hasMore after
                // this call decides between 6 and 7.
                PackageApi.fetchPackages(packageList, this.manager.getLanguage(), "1", this.pageCounter);
                Logger.debug("loadedPackageList:" + packageList.size());
            }
            if (fullReload) {
                // Watch state and dial info are reloaded before the list is swapped, and a failure
                // in either skips the swap and posts 2.
                this.manager.loadCachedStates();
                this.manager.reloadDialInfo();
            }
            if (!skipFetch && packageList != null) {
                // getAppList copies the list under this same lock.
                synchronized (this.packages) {
                    if (fullReload) {
                        this.packages.clear();
                    }
                    final Iterator<AppInfo> iterator = packageList.iterator();
                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        this.packages.add((AppInfo) next);
                    }
                    packageList.clear();
                }
            }
            if (fullReload) {
                // state was set to the message code before loading began, so a 1 load ends in 3
                // and an 8 load in 9.
                if (skipFetch && this.state == 8) {
                    this.sendEmptyMessage(9);
                }
                else if (this.state == 1) {
                    this.sendEmptyMessage(3);
                }
            }
            else if (this.pageCounter.hasMore && this.state == 4) {
                this.sendEmptyMessage(6);
            }
            else {
                this.sendEmptyMessage(7);
            }
        } catch (MarketException exception) {
            Logger.error("loadPackageListFromNet failed", exception);
            // Listeners of state 2 receive the error text as the message argument, since
            // handleMessage passes obj on.
            final Message message = this.obtainMessage(2, exception.getErrorMessage(this.manager.getContext()));
            message.arg1 = exception.getErrorCode();
            message.sendToTarget();
            exception.printStackTrace();
        }
    }

    public final int getState() {
        return this.state;
    }

    public final AppInfo findApp(final String downloadId) {
        AppInfo found;
        // Searches a copy, so it may be called from any thread; returns null if no entry has the
        // id.
        final Iterator<AppInfo> iterator = this.getAppList().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            final AppInfo appInfo = iterator.next();
            if (!appInfo.downloadId.equals(downloadId)) {
                continue;
            }
            found = appInfo;
            break;
        }
        return found;
    }

    public final void addListener(final StateListener stateListener) {
        synchronized (this.listeners) {
            if (!this.listeners.contains(stateListener)) {
                this.listeners.add(stateListener);
            }
        }
    }

    public final void startLoad() {
        Logger.debug("startLoad");
        // Example: two quick calls while in state 7 leave a single queued 1, because the second
        // removes the first before posting.
        if (this.state != 1) {
            this.removeMessages(1);
            this.removeMessages(4);
            this.removeMessages(8);
            this.sendEmptyMessage(1);
        }
    }

    public final void removeListener(final StateListener stateListener) {
        if (this.listeners.contains(stateListener)) {
            this.listeners.remove(stateListener);
        }
    }

    public final void startLoadInstalled() {
        Logger.debug("startLoadInstalled");
        if (this.state != 8) {
            this.removeMessages(1);
            this.removeMessages(4);
            this.removeMessages(8);
            this.sendEmptyMessage(8);
        }
    }

    public final void loadNextPage() {
        Logger.debug("startLoadNext");
        if (this.state != 4) {
            this.removeMessages(1);
            this.removeMessages(4);
            this.removeMessages(8);
            this.sendEmptyMessage(4);
        }
    }

    /**
     * A copy taken under the list's lock, so callers on other threads can read it while the worker
     * loads.
     */
    public final List getAppList() {
        synchronized (this.packages) {
            return new ArrayList<AppInfo>(this.packages);
        }
    }

    @Override
    public final void handleMessage(final Message message) {
        final int oldState = this.state;
        final String s = (String)message.obj;
        final int what = message.what;
        Logger.debug("changeState oldState:" + oldState + "  newState:" + what);
        boolean canLoad = false;
        // A repeated code is dropped entirely, with no listener call and no load.
        if (oldState != what) {
            // canLoad is false when leaving 1 or 4, so a switch from 1 to 4 or 4 to 1 updates the
            // state and notifies listeners but fetches nothing; code 8 loads regardless.
            if (oldState == 1 || oldState == 4) {
                canLoad = false;
            }
            else {
                canLoad = true;
            }
            this.state = what;
            this.notifyStateChanged(oldState, what, s);
            if (what == 1 && canLoad) {
                // A full reload resets pageCounter. Example: after two next-page loads pageIndex is
                // 3, and this sets it back to 1.
                this.pageCounter.totalCount = 0;
                this.pageCounter.pageCount = 0;
                this.pageCounter.pageIndex = 1;
                this.pageCounter.pageSize = 20;
                this.pageCounter.hasMore = true;
                this.loadPackages(false, true);
            }
            if (what == 4 && canLoad) {
                final PageCounter pageCounter = this.pageCounter;
                boolean fetchNext;
                if (pageCounter.hasMore) {
                    // pageIndex goes up by one per page. When hasMore is clear, state 7 is posted
                    // and nothing is fetched.
                    pageCounter.pageIndex++;
                    fetchNext = true;
                }
                else {
                    fetchNext = false;
                }
                if (fetchNext) {
                    this.loadPackages(false, false);
                }
                else {
                    this.sendEmptyMessage(7);
                }
            }
            // Code 8 skips the network and only reloads watch state and dial info, then posts 9.
            if (what == 8) {
                this.loadPackages(true, true);
            }
        }
    }

}
