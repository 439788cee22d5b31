/*
 * Holds the path of a downloaded file to install, sent as the object of a handler message.
 */
package com.galnovik.market.mobile;

public final class InstallRequest {
	String filePath;

	public InstallRequest(String filePath) {
		this.filePath = filePath;
	}
}
