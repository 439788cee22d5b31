/*
 * Counts down on a button: each what-1 message lowers the count, shows it as the button text and
 * posts the next tick a second later, until zero re-enables the button with its default label.
 */
package com.galnovik.mobile.sync;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.lang.ref.WeakReference;

final class CountdownHandler extends Handler {
	private WeakReference<Button> buttonRef;
	private int remainingSeconds = 60;

	public CountdownHandler(Button button) {
		buttonRef = new WeakReference<>(button);
	}

	/**
	 * Cancels any pending tick so an old chain cannot keep decrementing; the next what-1 message
	 * starts again from 60.
	 */
	public final void resetCountdown() {
		remainingSeconds = 60;
		if (hasMessages(1)) {
			removeMessages(1);
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Starting from 60, the first tick shows "59s"; the sixtieth tick reaches 0 and
			// restores the button instead of posting another tick.
			remainingSeconds = remainingSeconds - 1;
			if (remainingSeconds > 0) {
				if (buttonRef.get() != null) {
					buttonRef.get().setEnabled(false);
					buttonRef.get().setText(remainingSeconds + "s");
				}

				sendEmptyMessageDelayed(1, 1000L);
			} else {
				if (buttonRef.get() != null) {
					buttonRef.get().setEnabled(true);
					buttonRef.get().setText(R.string.get_verify_code);
				}
				remainingSeconds = 60;
			}
		}
	}
}
