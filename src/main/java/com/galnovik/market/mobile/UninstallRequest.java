/*
 * Holds a package name to uninstall, sent as message 5's object.
 */
package com.galnovik.market.mobile;

public final class UninstallRequest {

	String packageName;

	public UninstallRequest(String packageName) {
		this.packageName = packageName;
	}
}
