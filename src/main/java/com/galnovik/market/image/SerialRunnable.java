/*
 * Wraps a runnable so its SerialExecutor starts the next queued task afterwards, even if the
 * runnable throws.
 */
package com.galnovik.market.image;

final class SerialRunnable implements Runnable {

	final SerialExecutor serialExecutor;
	private final Runnable runnable;

	SerialRunnable(SerialExecutor serialExecutor, Runnable r) {
		this.serialExecutor = serialExecutor;
		this.runnable = r;
	}

	@Override
	public final void run() {
		try {
			runnable.run();
		} finally {
			serialExecutor.scheduleNext();
		}
	}
}
