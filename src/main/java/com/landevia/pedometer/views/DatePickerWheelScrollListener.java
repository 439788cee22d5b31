/*
 * When a wheel stops scrolling, this rebuilds the text of the wheel's current item and asks the
 * dialog to highlight it in that wheel's adapter. The value is the item index plus the lower
 * bound: year item 90 is minYear + 90, and month and day items add 1. Any wheel other than year
 * and month takes the day branch.
 */
package com.landevia.pedometer.views;

import com.landevia.pedometer.views.wheel.OnWheelScrollListener;
import com.landevia.pedometer.views.wheel.WheelView;

final class DatePickerWheelScrollListener implements OnWheelScrollListener {
	
	final DatePicker owner;

	DatePickerWheelScrollListener(DatePicker owner) {
		this.owner = owner;
	}

	@Override
	public final void onScrollingFinished(WheelView wheel) {
		if (owner.yearWheel == wheel) {
			String text = new StringBuilder(String.valueOf(
					owner.yearWheel.getCurrentItem() + owner.minYear))
					.toString();
			owner.host.highlightSelected(owner.yearAdapter, text);
		} else if (owner.monthWheel == wheel) {
			String text = new StringBuilder(String.valueOf(
					owner.monthWheel.getCurrentItem() + owner.minDay)).toString();
			owner.host.highlightSelected(owner.monthAdapter, text);
		} else {
			String text = new StringBuilder(String.valueOf(
					owner.dayWheel.getCurrentItem() + owner.minMonth)).toString();
			owner.host.highlightSelected(owner.dayAdapter, text);
		}

	}
}
