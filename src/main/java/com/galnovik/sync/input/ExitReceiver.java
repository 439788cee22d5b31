/*
 * Finishes the InputActivity it was built with when an INPUT_END broadcast arrives and ignores any
 * other action.
 */
package com.galnovik.sync.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ExitReceiver extends BroadcastReceiver {

	final InputActivity activity;

	ExitReceiver(InputActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Putting the constant first means a null action compares false instead of throwing.
		if ("com.galnovik.action.INPUT_END".equals(action)) {
			activity.finish();
		}
	}

}
