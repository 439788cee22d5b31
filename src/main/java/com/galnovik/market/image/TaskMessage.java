/*
 * Carries a task and its values; the handler reads params[0] as the result.
 */
package com.galnovik.market.image;

final class TaskMessage {

	final BackgroundTask task;
	final Object[] params;

	TaskMessage(BackgroundTask task, Object... params) {
		this.task = task;
		this.params = params;
	}
}
