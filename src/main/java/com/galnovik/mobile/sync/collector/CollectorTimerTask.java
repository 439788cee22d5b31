/*
 * Runnable run by the collector's timer; each run only forwards to Collector.onTimer.
 */
package com.galnovik.mobile.sync.collector;

final class CollectorTimerTask implements Runnable {
	final Collector collector;

	CollectorTimerTask(Collector collector) {
		this.collector = collector;
	}

	@Override
	public final void run() {
		collector.onTimer();
	}
}
