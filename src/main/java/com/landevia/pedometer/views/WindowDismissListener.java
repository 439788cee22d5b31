/*
 * When the popup window closes, passes 1.0f, full opacity, to the dialog's setWindowAlpha.
 */
package com.landevia.pedometer.views;

import android.widget.PopupWindow;

final class WindowDismissListener implements PopupWindow.OnDismissListener {
	WindowDismissListener(ValuePickerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onDismiss() {
		dialog.setWindowAlpha(1.0f);
	}
	
	final ValuePickerDialog dialog;
}
