/*
 * OK handler for picker pages: dismisses if showing, then, only when a listener is set, reads the
 * page's value, keeps it in the page and reports it.
 */
package com.landevia.pedometer.views;

import android.view.View;

final class PickerOkListener implements View.OnClickListener {
	PickerOkListener(BasePickerPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		if (this.page.dialog.isShowing()) {
			this.page.dialog.dismiss();
		}
		if (this.page.dialog.pickerListener != null) {
			this.page.value = this.page.getValue();
			this.page.dialog.pickerListener.onPicked(this.page.value);
		}
	}

	final BasePickerPage page;
}
