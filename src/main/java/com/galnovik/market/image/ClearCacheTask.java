/*
 * Runnable that clears the static UrlImageLoader cache; run ignores the stored loader.
 */
package com.galnovik.market.image;

final class ClearCacheTask implements Runnable {

	final UrlImageLoader imageLoader;

	ClearCacheTask(UrlImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public final void run() {
		UrlImageLoader.clearCache();
	}
}
