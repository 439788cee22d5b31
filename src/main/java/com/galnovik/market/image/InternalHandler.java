/*
 * Handler for task messages: what 1 delivers a result or a cancellation and then marks the task
 * FINISHED; what 2 calls the static progress hook.
 */
package com.galnovik.market.image;

import android.os.Handler;
import android.os.Message;

final class InternalHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		TaskMessage result = (TaskMessage) msg.obj;
		switch (msg.what) {
		case 1:
			if (result.task.cancelled.get()) {
				result.task.onCancelled();
			} else {
				result.task.onPostExecute(result.params[0]);
			}
			result.task.status = TaskStatus.FINISHED;
			break;
		case 2:
			BackgroundTask.onProgressUpdate();
		}
	}
}
