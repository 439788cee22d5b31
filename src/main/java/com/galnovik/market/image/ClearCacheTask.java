package com.galnovik.market.image;

/**
 * Runnable that clears the shared image cache when run.
 */
final class ClearCacheTask implements Runnable {

	final ImageLoader2 imageLoader;

	ClearCacheTask(ImageLoader2 imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public final void run() {
		ImageLoader2.clearCache();
	}
}
