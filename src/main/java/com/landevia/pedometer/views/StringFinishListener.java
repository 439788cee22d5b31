/*
 * When wheel scrolling ends, looks up the option at the wheel's current position and highlights
 * the item showing that text.
 */
package com.landevia.pedometer.views;

import com.landevia.pedometer.views.wheel.WheelView;

final class StringFinishListener implements com.landevia.pedometer.views.wheel.OnWheelScrollListener {
	StringFinishListener(StringPickerPage page) {
		this.page = page;
	}

	@Override
	public final void onScrollingFinished(WheelView view) {
		String value = this.page.options[this.page.wheelView.getCurrentItem()];
		this.page.dialog.highlightSelected(this.page.optionAdapter, value);
	}

	final StringPickerPage page;
}
