/*
 * Queues runnables and feeds them to the shared thread pool one at a time; each wrapper schedules
 * the next when it finishes.
 */
package com.galnovik.market.image;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

final class SerialExecutor implements Executor {

    final ArrayDeque tasks;
    Runnable active;

    protected final synchronized void scheduleNext() {
	if ((active = (Runnable) tasks.poll()) != null) {
	    BackgroundTask.THREAD_POOL_EXECUTOR.execute(active);
	}
    }

    @Override
    public final synchronized void execute(final Runnable r) {
	tasks.offer(new SerialRunnable(this, r));
	// Starts work only when nothing is active.
	if (active == null) {
	    scheduleNext();
	}
    }

    SerialExecutor() {
	this.tasks = new ArrayDeque();
    }
}
