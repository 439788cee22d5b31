/*
 * Hides a text view when it receives a message with what 1 and ignores every other message; the
 * view is held weakly, so a message that arrives after it is collected does nothing.
 */
package com.galnovik.mobile.sync;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

final class HideTextHandler extends Handler {
	private WeakReference<TextView> textViewRef;

	public HideTextHandler(TextView text) {
		textViewRef = new WeakReference<>(text);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			TextView textView = textViewRef.get();
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}
		}
	}
}
