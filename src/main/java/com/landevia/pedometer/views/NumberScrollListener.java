/*
 * Re-highlights on every wheel step: the new index plus minValue is formatted as text and matched
 * against item labels, so index 0 highlights "30".
 */
package com.landevia.pedometer.views;

import com.landevia.pedometer.views.wheel.WheelView;

final class NumberScrollListener implements com.landevia.pedometer.views.wheel.OnWheelChangedListener {
	NumberScrollListener(NumberPickerPage numberPickerPage) {
		this.page = numberPickerPage;
	}

	@Override
	public final void onChanged(WheelView view, int index) {
		String value = (this.page.minValue + index) + "";
		this.page.dialog.highlightSelected(this.page.numberAdapter, value);
	}

	final NumberPickerPage page;
}
