/*
 * Wraps the worker so that every completion, whether normal or cancelled, ends in a call to the
 * owning task's postResultIfNotInvoked.
 */
package com.galnovik.market.image;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Posts the task's result when the worker never ran (cancelled before start), null if cancelled.
 */
final class TaskFuture extends FutureTask {

	final BackgroundTask task;

	TaskFuture(BackgroundTask task, WorkerTask worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected final void done() {
		try {
			// get() does not block here because done() runs only after the future has finished.
			task.postResultIfNotInvoked(get());
		} catch (CancellationException e) {
			task.postResultIfNotInvoked(null);
		} catch (InterruptedException e) {
			Logger.error("", e);
		} catch (ExecutionException e) {
			// A failure inside the worker is rethrown unchecked with the worker's own cause, on
			// the thread that completed the future.
			throw new RuntimeException("An error occured while executing doInBackground()",
					e.getCause());
		}
	}
}
