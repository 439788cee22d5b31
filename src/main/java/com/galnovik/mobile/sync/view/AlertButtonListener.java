/*
 * Handles clicks on the alert's two buttons by sending a copy of the clicked button's stored
 * message, then posting MSG_DISMISS_DIALOG with the dialog to the controller's handler.
 */
package com.galnovik.mobile.sync.view;

import android.os.Message;
import android.view.View;

final class AlertButtonListener implements View.OnClickListener {
	AlertButtonListener(AlertController controller) {
		this.controller = controller;
	}

	final AlertController controller;

	@Override
	public final void onClick(View view) {
		Message message = null;

		if (view == controller.buttonPositive
				&& controller.buttonPositiveMessage != null) {
			// Sending a copy keeps the stored message reusable for later clicks.
			message = Message.obtain(controller.buttonPositiveMessage);
		} else if (view == controller.buttonNegative
				&& controller.buttonNegativeMessage != null) {
			message = Message.obtain(controller.buttonNegativeMessage);
		}

		if (message != null) {
			message.sendToTarget();
		}

		controller.handler
				.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, controller.dialog)
				.sendToTarget();
	}
}
