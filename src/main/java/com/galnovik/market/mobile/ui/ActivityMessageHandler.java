/*
 * Handler that dispatches page messages for an ActivityBase. Code -1 toasts the string resource in
 * arg1, code 0 toasts the text in obj, and every other code goes to the page's onMessage. Nothing
 * runs once the page reports itself destroyed.
 */
package com.galnovik.market.mobile.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * @desc:页面handler
 */
final class ActivityMessageHandler extends Handler {

	final ActivityBase activity;

	ActivityMessageHandler(ActivityBase activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (!activity.isPageDestroyed()) {
			switch (msg.what) {
			case -1:
				int id = msg.arg1;
				Toast.makeText(activity, id, Toast.LENGTH_SHORT).show();
				break;

			case 0:
				String text = (String) msg.obj;
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
				break;
			default:
				activity.onMessage(msg);
			}
		}
	}
}
