/*
 * Re-highlights on each wheel step; it reads the wheel's current item rather than the index
 * argument, then matches that option's text against the item views.
 */
package com.landevia.pedometer.views;

import com.landevia.pedometer.views.wheel.WheelView;

final class StringScrollListener implements com.landevia.pedometer.views.wheel.OnWheelChangedListener {
	StringScrollListener(StringPickerPage stringPickerPage) {
		this.page = stringPickerPage;
	}

	@Override
	public final void onChanged(WheelView view, int index) {
		String value = this.page.options[this.page.wheelView.getCurrentItem()];
		this.page.dialog.highlightSelected(this.page.optionAdapter, value);
	}

	final StringPickerPage page;
}
