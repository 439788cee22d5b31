/*
 * Base activity that owns a handler bound to itself. Toast requests go through codes -1 (string
 * resource in arg1) and 0 (text in obj). Subclasses override onMessage for their other codes, and
 * all messages are dropped once onDestroy has run.
 */
package com.galnovik.market.mobile.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * @desc: app基类
 */
public abstract class ActivityBase extends Activity {
	private Handler handler = new ActivityMessageHandler(this);
	/**
	 * Set before super.onDestroy so that messages still queued afterwards are ignored by
	 * ActivityMessageHandler.
	 */
	private boolean destroyed = false;

	public final Handler getHandler() {
		return handler;
	}

	public final void showToastRes(int id) {
		Message msg = handler.obtainMessage(-1);
		msg.arg1 = id;
		msg.sendToTarget();
	}

	public void onMessage(Message msg) {
	}

	public final void showToastText(String text) {
		handler.obtainMessage(0, text).sendToTarget();
	}

	public final boolean isPageDestroyed() {
		return destroyed;
	}

	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
}
