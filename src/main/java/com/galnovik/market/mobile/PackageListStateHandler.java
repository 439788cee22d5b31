/*
 * Loads the package list and tracks the load as a four-state machine driven through Handler
 * messages. requestLoad posts message 1. handleMessage runs on the looper passed in, moves the
 * state and tells every listener, then on entering 1 runs loadPackageList right there. That call
 * fetches packages, refills packageMap and posts 3 on success, or 2 with an error text and code.
 * Readers use getPackageMap or getPackagesByCategory, both working on copies of the map taken
 * under its lock.
 */
package com.galnovik.market.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnovik.market.exception.MarketException;
import com.galnovik.market.image.Logger;
import com.galnovik.mobile.sync.citydata.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

public final class PackageListStateHandler extends Handler {

    private final Map packageMap = new HashMap();

    private Vector listeners = new Vector();

    // 0: not loaded, 1: loading, 2: loading failed, 3: loading done
    private int state = 0;

    private MarketManager manager;

    public PackageListStateHandler(MarketManager manager, final Looper looper) {
        super(looper);
        this.manager = manager;
    }

    /**
     * Walks a copy of the listener vector, so a listener that adds or removes listeners during its
     * callback does not disturb this loop; an exception from one listener is printed and the rest
     * still run.
     */
    private void notifyStateChanged(final int oldState, final int newState, final String info) {
        final ListIterator listener = new Vector(listeners).listIterator();
        while (listener.hasNext()) {
            try {
                final StateListener l = (StateListener) listener.next();
                l.onStateChanged(oldState, newState, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadPackageList() {
        try {
            List loadedPackageList = new ArrayList();
            // No network is thrown as a MarketException, so it takes the same path as a failed
            // fetch and ends in state 2.
            if (!DeviceUtils.isNetworkAvailable(manager.getContext())) {
                throw new MarketException(0, 1001);
            }
            PackageApi.fetchPackages(loadedPackageList, manager.getLanguage(), "2", null);
            Logger.debug("loadedPackageList:" + loadedPackageList.size());

            manager.loadCachedStates();

            // Clear and refill happen under the lock, so getPackageMap never copies a half-built
            // map; a duplicate downloadId leaves the later entry.
            synchronized (packageMap) {
                packageMap.clear();

                for (Iterator iterator = loadedPackageList.iterator(); iterator.hasNext(); ) {
                    AppInfo info = (AppInfo) iterator.next();
                    // Keyed by download id, as getAppItem looks entries up.
                    packageMap.put(info.downloadId, info);
                }

                loadedPackageList.clear();
            }
            // Only queued here; state stays 1 until this message is handled after loadPackageList
            // returns.
            this.sendEmptyMessage(3);

        } catch (MarketException e) {
            Logger.error("loadPackageListFromNet failed", e);
            final Message msg = this.obtainMessage(2, e
                    .getErrorMessage(manager.getContext()));
            msg.arg1 = e.getErrorCode();
            msg.sendToTarget();
            e.printStackTrace();
        }

    }

    public final int getState() {
        return state;
    }

    public final List getPackagesByCategory(final String category) {
        List packages = new ArrayList();
        for (Iterator itr = getPackageMap().values().iterator(); itr.hasNext(); ) {
            AppInfo pkg = (AppInfo) itr.next();
            // Keeps only packages whose type is 2 or 3 and whose category equals the argument. The
            // literal string "null" matches nothing, and a null argument throws.
            if (pkg.type != 2 && pkg.type != 3 || category.equals("null") || !category.equals(pkg.category)) {
                continue;
            }
            packages.add(pkg);
        }

        Collections.sort(packages);
        return packages;
    }

    public final void addListener(final StateListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * In state 1 a load is already running, so the request is dropped. A second message 1 queued
     * before the first is handled is also ignored, because handleMessage skips equal states.
     */
    public final void requestLoad() {
        if (state == 0 || state == 2 || state == 3) {
            sendEmptyMessage(1);
        }
    }

    public final synchronized void removeListener(final StateListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * A copy taken under the map's lock, so callers on other threads can read it while the worker
     * loads.
     */
    public final Map getPackageMap() {
        synchronized (packageMap) {
            return new HashMap(packageMap);
        }
    }

    @Override
    public final void handleMessage(final Message msg) {
        // preState is captured once, so the checks below compare against the state on entry; after
        // the first branch sets state to 1, none of the later branches fires for the same message.
        int preState = state;
        final String info = (String) msg.obj;
        int errorCode = msg.arg1;

        final int newState = msg.what;
        Logger.debug("changeState oldState:" + preState + "  newState:" + newState);
        if (preState != newState) {
            // Only five transitions act: 0, 2 or 3 to 1, and 1 to 2 or 3. Anything else, such as 3
            // arriving in state 0, is ignored.
            if (preState == 0 && newState == 1) {
                this.state = newState;
                notifyStateChanged(preState, newState, null);
                // Runs the network load on the looper thread, blocking other messages to this
                // handler until it returns.
                loadPackageList();
            }

            if (preState == 2 && newState == 1) {
                this.state = newState;
                notifyStateChanged(preState, newState, null);
                loadPackageList();
            }

            if (preState == 3 && newState == 1) {
                this.state = newState;
                notifyStateChanged(preState, newState, null);
                loadPackageList();
            }

            if (preState == 1 && newState == 2) {
                this.state = newState;
                notifyStateChanged(preState, newState, info);
            }

            if (preState == 1 && newState == 3) {
                this.state = newState;
                notifyStateChanged(preState, newState, null);
            }

        }
    }
}
