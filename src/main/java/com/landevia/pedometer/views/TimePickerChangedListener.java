/*
 * Records a wheel's new value on the owning time picker. The value becomes the same label text the
 * wheel shows, the host dialog highlights that label, and the value is stored in the hour, minute
 * or amPm field that computeMinutes reads.
 */
package com.landevia.pedometer.views;

import com.landevia.pedometer.views.wheel.OnWheelChangedListener;
import com.landevia.pedometer.views.wheel.WheelView;

final class TimePickerChangedListener implements OnWheelChangedListener {
	final TimePickerView owner;

	TimePickerChangedListener(TimePickerView timePickerView) {
		this.owner = timePickerView;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue) {
		if (owner.hourWheel == wheel) {
			String current = String.valueOf(oldValue);
			owner.host.highlightSelected(owner.hourAdapter, current);
			owner.hour = oldValue;
		} else if (owner.minuteWheel == wheel) {
			String current = "";
			// Pads single-digit minutes to match the minute adapter's "%02d" labels, e.g. 7
			// becomes "07".
			if (oldValue < 10) {
				current = "0" + oldValue;
			} else {
				current = String.valueOf(oldValue);
			}

			owner.host.highlightSelected(owner.minuteAdapter, current);

			owner.minute = oldValue;
		} else {
			owner.amPm = oldValue;
			String current = owner.amPmStrings[oldValue];
			owner.host.highlightSelected(owner.amPmAdapter, current);
		}
	}
}
