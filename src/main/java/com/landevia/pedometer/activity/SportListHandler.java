/*
 * Main thread handler for the sport list: message 1, sent when loading finishes, triggers
 * showTrendData, and other codes are ignored.
 */
package com.landevia.pedometer.activity;

import android.os.Handler;
import android.os.Message;

final class SportListHandler extends Handler {

	final SportListActivity activity;

	SportListHandler(SportListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.showTrendData();
		}
	}

}
