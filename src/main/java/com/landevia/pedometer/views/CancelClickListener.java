/*
 * Cancel button handler for the share sheet; dismissing also notifies the share listener's
 * onDismissed.
 */
package com.landevia.pedometer.views;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	CancelClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}

	final ShareDialog dialog;
}
