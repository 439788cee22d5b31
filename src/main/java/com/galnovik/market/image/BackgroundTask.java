/*
 * Runs a subclass's doInBackground off the calling thread and hands the result to a shared handler
 * for delivery. The constructor wraps the task in a WorkerCallable and a TaskFuture. execute
 * stores the parameters on the worker and submits the future to the default executor, the serial
 * one, so tasks run one at a time on the pool. The worker marks taskInvoked, runs doInBackground
 * and posts the result as message 1. InternalHandler then calls onPostExecute or onCancelled and
 * marks the task FINISHED.
 */
package com.galnovik.market.image;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask {

	private static final ThreadFactory THREAD_FACTORY = new BackgroundThreadFactory();
	private static final BlockingQueue poolWorkQueue = new LinkedBlockingQueue(
			10);
	/**
	 * The pool keeps 5 core threads and grows toward 128 only once the 10-slot queue is full;
	 * extra idle threads stop after one second.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			5, 128, 1L, TimeUnit.SECONDS, poolWorkQueue, THREAD_FACTORY);
	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	private static final InternalHandler sHandler = new InternalHandler();

	private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

	protected abstract Object doInBackground(Object... params);

	volatile TaskStatus status = TaskStatus.PENDING;

	final AtomicBoolean cancelled = new AtomicBoolean();
	
	/**
	 * Set by the worker as its call begins, so postResultIfNotInvoked posts nothing once the
	 * worker has run.
	 */
	final AtomicBoolean taskInvoked = new AtomicBoolean();

	private final WorkerTask worker;
	private final FutureTask future;

	protected void onPostExecute(Object result) {
	}

	protected static void onProgressUpdate() {
	}

	/**
	 * Called instead of onPostExecute when the task was cancelled.
	 */
	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * The flag is set first, so the handler calls onCancelled instead of onPostExecute even for a
	 * result already posted but not yet handled; true lets the future interrupt a running worker.
	 */
	public final boolean cancel() {
		cancelled.set(true);
		return future.cancel(true);
	}

	Object postResult(Object result) {
		sHandler.obtainMessage(1, new TaskMessage(this, result))
				.sendToTarget();
		return result;
	}

	void postResultIfNotInvoked(Object result) {
		if (!taskInvoked.get()) {
			postResult(result);
		}
	}

	public BackgroundTask() {
		worker = new WorkerCallable(this);

		future = new TaskFuture(this, worker);
	}

	public final BackgroundTask execute(Object... params) {
		final Executor executor = sDefaultExecutor;
		// A task runs only once: a second execute throws, whether the first run is still going or
		// finished.
		if (status != TaskStatus.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed "
								+ "(a task can be executed only once)");
			}
		}
		status = TaskStatus.RUNNING;

		// Parameters must be on the worker before the future is submitted, since the worker reads
		// them when it runs.
		worker.params = params;
		executor.execute(future);

		return this;
	}
}
