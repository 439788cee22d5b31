/*
 * Reacts to a wheel moving by updating the owning DatePicker's chosen text and cascading limits
 * downward. A year change recomputes maxMonth through getYearIndex, rebuilds the month wheel as
 * 1..maxMonth and moves it to the first item. A month change recomputes maxDay through
 * getMonthIndex, rebuilds the day wheel and moves it to the first item. Any other wheel is handled
 * as the day wheel. Each branch highlights the new selection through the host dialog.
 */
package com.landevia.pedometer.views;

import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.views.wheel.OnWheelChangedListener;
import com.landevia.pedometer.views.wheel.WheelView;
import com.landevia.pedometer.views.wheel.adapters.NumericWheelAdapter;

final class DatePickerWheelChangedListener implements OnWheelChangedListener {
	
	final DatePicker owner;

	DatePickerWheelChangedListener(DatePicker owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onChanged(WheelView wheel, int selected) {

		if (owner.yearWheel == wheel) {
			// selected is a zero-based item index, so item 90 with minYear 1900 means 1990.
			owner.year = owner.minYear + selected;
			owner.getYearIndex(owner.year);
			owner.yearText = String.valueOf(owner.year);

			owner.monthAdapter = new NumericWheelAdapter(owner.host.activity, 1,
					owner.maxMonth, 0);

			owner.monthAdapter.setItemResource(LayoutRes.wheel_text_item);
			owner.monthAdapter.setItemTextResource(IdRes.text);
			owner.monthWheel.setViewAdapter(owner.monthAdapter);
			owner.monthWheel.setCurrentItem(0);

			owner.host.highlightSelected(owner.yearAdapter, owner.yearText);
		} else if (owner.monthWheel == wheel) {
			// minDay is 1, so item i stands for month i + 1; item 0 is month 1.
			owner.monthText = new StringBuilder(String.valueOf(owner.minDay + selected))
					.toString();

			owner.host.highlightSelected(owner.monthAdapter, owner.monthText);

			owner.getMonthIndex(Integer.valueOf(owner.monthText));
			owner.dayAdapter = new NumericWheelAdapter(owner.host.activity,
					1, owner.maxDay, 0);

			owner.dayAdapter.setItemResource(LayoutRes.wheel_text_item);
			owner.dayAdapter.setItemTextResource(IdRes.text);
			owner.dayWheel.setViewAdapter(owner.dayAdapter);
			owner.dayWheel.setCurrentItem(0);

		} else {
			owner.dayText = new StringBuilder(String.valueOf(owner.minMonth + selected))
					.toString();

			owner.host.highlightSelected(owner.dayAdapter, owner.dayText);

		}

	}

}
