/*
 * When a wheel scroll settles, turns the wheel position into the displayed number and highlights
 * the matching item; position 0 is minValue, so position 40 gives "70".
 */
package com.landevia.pedometer.views;

import com.landevia.pedometer.views.wheel.WheelView;

final class NumberFinishListener implements com.landevia.pedometer.views.wheel.OnWheelScrollListener {
	NumberFinishListener(NumberPickerPage page) {
		this.page = page;
	}

	@Override
	public final void onScrollingFinished(WheelView view) {
		String value = (this.page.minValue + view.getCurrentItem()) + "";
		this.page.dialog.highlightSelected(this.page.numberAdapter, value);
	}

	final NumberPickerPage page;
}
