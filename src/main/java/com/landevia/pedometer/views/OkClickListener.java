/*
 * OK handler for the setting dialog: dismisses it, then reports selectedIndex through onSelected
 * only when it differs from the index the dialog opened with.
 */
package com.landevia.pedometer.views;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
	OkClickListener(SettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		if (this.dialog.selectListener != null && this.dialog.selectedIndex!=this.dialog.initialIndex) {
			this.dialog.selectListener.onSelected(this.dialog.selectedIndex);
		}
	}

	final SettingDialog dialog;
}
