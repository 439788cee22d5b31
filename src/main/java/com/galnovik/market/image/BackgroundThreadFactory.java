/*
 * Names each thread with a counter that starts at 1, so the first is "BackgroundTask #1"; the
 * atomic counter keeps names distinct when threads are created concurrently.
 */
package com.galnovik.market.image;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class BackgroundThreadFactory implements ThreadFactory {

	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public final Thread newThread(Runnable r) {
		return new Thread(r, "BackgroundTask #" + count.getAndIncrement());
	}
}
