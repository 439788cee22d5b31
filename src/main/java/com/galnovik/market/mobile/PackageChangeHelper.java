/*
 * Singleton that watches package add, remove and replace broadcasts and sends install and
 * uninstall requests through a background handler. init must run first, because it sets the
 * context, starts the HandlerThread, creates the PackageChangeHandler and registers the receiver.
 * installPackage and uninstallPackage queue messages 4 and 5. The notify methods are called from
 * the handler and pass each event to every PackageObserver in turn.
 */
package com.galnovik.market.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ListIterator;
import java.util.Vector;

import com.galnovik.market.image.Logger;
import com.landevia.pedometer.util.StringUtils;

public final class PackageChangeHelper {
	private final static PackageChangeHelper instance = new PackageChangeHelper();

	public static PackageChangeHelper getInstance() {
		return instance;
	}

	private BroadcastReceiver receiver = new PackageChangeReceiver(this);

	private Vector listeners = new Vector();

	Handler handler;

	Context context;

	private HandlerThread thread;

	/**
	 * Runs under both this helper's lock and the list's lock; an observer that throws is logged
	 * and the rest still get the event.
	 */
	final synchronized void notifyPackageAdded(String packageName) {

		Logger.debug(packageName);
		synchronized (listeners) {
			ListIterator itr = listeners.listIterator();

			while (itr.hasNext()) {

				try {
					((PackageObserver) itr.next()).onPackageAdded(packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	final synchronized void notifyPackageRemoved(String packageName) {

		Logger.debug("NativePackageHelper", "notifyPackageRemoved:"
				+ packageName);

		synchronized (listeners) {
			ListIterator itr = listeners.listIterator();

			while (itr.hasNext()) {

				try {
					((PackageObserver) itr.next())
							.onPackageRemoved(packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	final synchronized void notifyPackageReplaced(String packageName) {

		Logger.debug("NativePackageHelper", "notifyPackageReplaced:"
				+ packageName);

		synchronized (listeners) {
			ListIterator itr = listeners.listIterator();

			while (itr.hasNext()) {
				try {
					((PackageObserver) itr.next())
							.onPackageReplaced(packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A second call would start another thread and register the receiver again.
	 */
	public final void init(Context context) {
		this.context = context;
		thread = new HandlerThread("NativePackageChangeHelper");
		thread.start();
		handler = new PackageChangeHandler(this, thread.getLooper());

		IntentFilter intentFilter = new IntentFilter();
		// Package broadcasts carry package: data, and a filter with no scheme matches only intents
		// that carry no data.
		intentFilter.addDataScheme("package");
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		this.context.registerReceiver(receiver, intentFilter);
	}

	public final synchronized void addObserver(PackageObserver o) {
		synchronized (listeners) {
			// Adding the same observer twice has no effect.
			if (!listeners.contains(o)) {
				listeners.add(o);
			}
		}
	}

	public final void uninstallPackage(String packageName) {
		// An empty name is ignored and nothing is queued.
		if (StringUtils.isEmpty(packageName)) {
			return;
		}
		UninstallRequest r = new UninstallRequest(packageName);
		Message msg = handler.obtainMessage();
		msg.obj = r;
		msg.what = 5;
		msg.sendToTarget();
	}

	public final void installPackage(String filePath, String packageName) {
		Logger.debug(filePath + "  " + packageName);

		if (StringUtils.isEmpty(filePath)) {
			return;
		}
		// The package name must be non-empty, but only the file path goes into the request.
		if (StringUtils.isEmpty(packageName)) {
			return;
		}
		InstallRequest r = new InstallRequest(filePath);
		Message msg = handler.obtainMessage();
		msg.obj = r;
		msg.what = 4;
		msg.sendToTarget();
	}

}
