/*
 * Base for the bottom picker pages: createView inflates the shared frame with a title and an OK
 * button, and subclasses add their wheel and supply getValue. Pressing OK runs PickerOkListener,
 * which dismisses the dialog, then stores getValue into value and passes it to the dialog's
 * listener.
 */
package com.landevia.pedometer.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;

abstract class BasePickerPage {
	/**
	 * Last value reported through onPicked; it is set only when a listener is attached at the
	 * moment OK is pressed.
	 */
	public String value;

	public BasePickerPage(PickerDialog dialog, String title) {
		this.dialog = dialog;
		this.okClickListener = new PickerOkListener(this);
		this.title = title;
	}

	public abstract String getValue();

	public View createView() {
		LinearLayout contentLayout = (LinearLayout) this.dialog.inflater
				.inflate(LayoutRes.setting_bottom_timer_picker, null);
		TextView titleView = (TextView) contentLayout
				.findViewById(IdRes.tvTitle);
		titleView.setText(this.title);
		Button btnOk = (Button) contentLayout.findViewById(IdRes.btnOk);
		btnOk.setOnClickListener(this.okClickListener);
		return contentLayout;
	}

	final PickerDialog dialog;
	private View.OnClickListener okClickListener;
	private String title;
}
