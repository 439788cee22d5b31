/*
 * All three checks use one package-manager lookup that turns a missing package into null, so each
 * returns false for a package that is not installed instead of throwing.
 */
package com.galnovik.market.image;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Look-ups of a phone app in the package manager.
 */
public final class PackageChecker {

	private static PackageInfo find(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isInstalled(Context context, String packageName) {
		return find(context, packageName) != null;
	}

	/**
	 * True when an older version than versionCode is installed.
	 */
	public static boolean isUpgradable(Context context, String packageName, int versionCode) {
		PackageInfo info = find(context, packageName);
		// The comparison is strict. Installed version 5 against market version 6 is upgradable, 6
		// against 6 is not, and a newer installed version also returns false.
		return info != null && info.versionCode < versionCode;
	}

	/**
	 * True when the app is installed and the user may remove it (not a system app).
	 */
	public static boolean isRemovable(Context context, String packageName) {
		PackageInfo info = find(context, packageName);
		// An updated system app still carries FLAG_SYSTEM, so it counts as not removable.
		return info != null && info.applicationInfo != null
				&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}
}
