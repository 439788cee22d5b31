/*
 * Keeps a map of dial entries on a looper thread and tells registered RefreshListeners when it
 * changes. Message 3 reloads the whole map from WatchSyncClient, message 2 removes the entry for
 * one package, and message 1 calls onRefresh on each listener. The loaders send message 1 after a
 * change, so listeners always run on this handler's thread. Other threads read the map through
 * getPackages, which returns a copy made under the map's lock.
 */
package com.galnovik.market.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import com.galnovik.market.image.Logger;
import com.galnovik.market.exception.MarketException;
import com.galnovik.market.sync.WatchSyncClient;

public final class PackageCacheHandler extends Handler {
	private Vector listeners = new Vector();

	/**
	 * Values are DialInfoWatch objects; removal keys on each value's clockId.
	 */
	protected final Map packages = new HashMap();

	private MarketManager owner;

	public PackageCacheHandler(MarketManager owner, Looper looper) {
		super(looper);
		this.owner = owner;

	}

	/**
	 * Message 3 runs loadPackages on the handler thread, not on the caller's thread.
	 */
	public final void requestReload() {
		Message msg = obtainMessage(3);
		msg.sendToTarget();
	}

	public final void unwatchApp(PendingRequest request) {
		Logger.debug("watchApp:" + request);

		// What 2 removes the entry belonging to the request's package, so this is the removal path
		// despite the log text.
		Message msg = obtainMessage(2, request);
		msg.sendToTarget();
	}

	public final void addListener(RefreshListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	protected final void loadPackages() throws MarketException {
		boolean ok = true;

		// The source map is copied and then cleared, so each reload takes its contents only once.
		Map wms = WatchSyncClient.getDialList();
		Map newPackages = new HashMap();

		if (wms != null) {
			newPackages.clear();
			newPackages.putAll(wms);
			wms.clear();
		} else {
			ok = false;
		}

		if (!ok) {
			// A null list throws before the lock, so the current map stays as it was.
			throw new MarketException(2, 2001);
		}

		// The clear and the putAll happen under one lock, so getPackages never sees a half-filled
		// map.
		synchronized (packages) {
			packages.clear();
			packages.putAll(newPackages);
			newPackages.clear();
		}
		Logger.error("size:"+packages.size());
		sendEmptyMessage(1);
	}

	public final void watchApp(PendingRequest request) {
		Logger.debug("watchApp:" + request);

		// What 3 is a full reload; the request object is not read by that branch.
		Message msg = obtainMessage(3, request);
		msg.sendToTarget();
	}

	public final void removeListener(RefreshListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	// A copy taken under the map's lock, so callers on other threads can read it while the
	// worker loads.
	public final Map getPackages() {
		synchronized (packages) {
			return new HashMap(packages);
		}
	}

	@Override
	public final void handleMessage(Message msg) {

		if (msg.what == 1) {
			// Iterating a copy lets listeners add or remove themselves during onRefresh, and a
			// listener that throws is logged without stopping the rest.
			ListIterator itr = new Vector(listeners).listIterator();

			while (itr.hasNext()) {

				try {
					((RefreshListener) itr.next()).onRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (msg.what == 2) {
			PendingRequest request = (PendingRequest) msg.obj;
			boolean ok = false;

			String packageName = request.packageName;

			if (packages != null && packages.size() != 0) {

				// remove the first entry belonging to the requested package
				Iterator itr = packages.keySet().iterator();
				// The scan stops at the first match, so only one entry is removed per request, and
				// listeners are told only if something was removed.
				outter: while (itr.hasNext()) {
					String key = (String) itr.next();
					DialInfoWatch wm = (DialInfoWatch) packages.get(key);

					if (packageName.equals(wm.clockPackage)) {
						synchronized (packages) {
							packages.remove(wm.clockId);
						}
						ok = true;
						break outter;
					}
				}
			}
			if (ok) {
				sendEmptyMessage(1);
			}

		} else if (msg.what == 3) {

			try {
				loadPackages();

			} catch (MarketException e) {
				e.printStackTrace();
			}
		} else if (msg.what == 3) {

			try {
				loadPackages();

			} catch (MarketException e) {
				e.printStackTrace();
			}
		}
	}
}
