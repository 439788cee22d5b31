/*
 * Animates a NumberTextView counting toward target. Each message adds step, shows the value and
 * reschedules itself after delay, until the value reaches or passes target; at that point exactly
 * target is shown.
 */
package com.landevia.pedometer.views;

import android.os.Handler;
import android.os.Message;

final class NumberTextHandler extends Handler {

	final NumberTextView textView;

	NumberTextHandler(NumberTextView view) {
		this.textView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Example: with current 0, step 30 and target 100, the view shows 30, 60 and 90; the next
		// value, 120, overshoots and is clamped to 100.
		textView.current += textView.step;
		if (textView.increasing) {
			if (textView.target > textView.current) {
				textView.setText("" + textView.current);
				Message message = new Message();
				//分发消息
				textView.handler.sendMessageDelayed(message, textView.delay);
			} else {
				textView.current = textView.target;
				textView.setText("" + textView.target);
			}
		} else if (textView.target < textView.current) {
			textView.setText("" + textView.current);
			Message message = new Message();
			textView.handler.sendMessageDelayed(message, textView.delay);
		} else {
			textView.current = textView.target;
			textView.setText("" + textView.target);
		}
	}

}
