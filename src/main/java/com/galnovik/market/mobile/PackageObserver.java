/*
 * Base observer with empty callbacks; subclasses override only the events they need.
 */
package com.galnovik.market.mobile;

public class PackageObserver {
	public PackageObserver() {
	}

	public void onPackageRemoved(String apk) {
	}

	public void onPackageAdded(String apk) {
	}
	
	public void onPackageReplaced(String apk) {
	}
}
