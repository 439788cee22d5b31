/*
 * Future body: flags the task as invoked, runs doInBackground on the stored params and posts the
 * result; exceptions are logged, then rethrown.
 */
package com.galnovik.market.image;

final class WorkerCallable extends WorkerTask {

	final BackgroundTask task;

	WorkerCallable(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public final Object call() {
		task.taskInvoked.set(true);
		try {
			Object result = task.doInBackground(params);
			return task.postResult(result);
		} catch (Exception e) {
			Logger.error("", e);
			throw e;
		}
	}
}
