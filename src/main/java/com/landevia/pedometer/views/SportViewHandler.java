/*
 * Drives a SportView redraw animation. Each message with what 1 redraws the view and bumps
 * animationOffset, then reposts itself after 120 ms until the offset reaches 12. That is twelve
 * steps, roughly 1.4 seconds, ending with a final redraw at 12.
 */
package com.landevia.pedometer.views;

import android.os.Handler;
import android.os.Message;

final class SportViewHandler extends Handler {

	final SportView view;

	SportViewHandler(SportView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			if (view.animationOffset < 12) {
				view.postInvalidate();
				view.animationOffset++;
				Message message = new Message();
				message.what = 1;
				view.handler.sendMessageDelayed(message, 120);
			} else {
				view.animationOffset = 12;
				view.postInvalidate();
			}
		}
	}

}
