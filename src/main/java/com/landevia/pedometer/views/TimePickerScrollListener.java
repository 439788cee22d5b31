/*
 * When a wheel stops scrolling, re-highlights the label of that wheel's current item through the
 * host dialog. Unlike the change listener, it leaves the stored hour, minute and amPm fields
 * untouched.
 */
package com.landevia.pedometer.views;

import com.landevia.pedometer.views.wheel.OnWheelScrollListener;
import com.landevia.pedometer.views.wheel.WheelView;

final class TimePickerScrollListener implements OnWheelScrollListener {
	final TimePickerView owner;

	TimePickerScrollListener(TimePickerView timePickerView) {
		this.owner = timePickerView;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		if (owner.hourWheel == wheel) {
			String current = String.valueOf(owner.hourWheel.getCurrentItem());
			owner.host.highlightSelected(owner.hourAdapter, current);
		} else if (owner.minuteWheel == wheel) {
			String current = "";
			// Same zero padding as the "%02d" minute labels, e.g. item 5 gives "05".
			if (owner.minuteWheel.getCurrentItem() < 10) {
				current = "0" + owner.minuteWheel.getCurrentItem();
			} else {
				current = String.valueOf(owner.minuteWheel.getCurrentItem());
			}

			owner.host.highlightSelected(owner.minuteAdapter, current);
		} else {
			int oldValue = owner.amPmWheel.getCurrentItem();
			String current = owner.amPmStrings[oldValue];
			owner.host.highlightSelected(owner.amPmAdapter, current);
		}
	}
}
