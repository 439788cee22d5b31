/*
 * Builds a 12-hour time picker page with hour, minute and AM/PM wheels and reports the chosen time
 * as minutes since midnight. buildTimePicker puts the wheels inside the base page's container,
 * attaches the shared change and scroll listeners, and seeds hour, minute and amPm from the
 * current clock. TimePickerChangedListener then rewrites those package-visible fields as the
 * wheels change, and getValue combines them.
 */
package com.landevia.pedometer.views;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.landevia.pedometer.ArrayRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.views.wheel.OnWheelChangedListener;
import com.landevia.pedometer.views.wheel.OnWheelScrollListener;
import com.landevia.pedometer.views.wheel.WheelView;
import com.landevia.pedometer.views.wheel.adapters.ArrayWheelAdapter;
import com.landevia.pedometer.views.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picker page for a time of day, reported as minutes since midnight.
 */
public final class TimePickerView extends BasePickerPage {
	/**
	 * Owning dialog; supplies the inflater, activity and highlight helper, and receives the
	 * initial value.
	 */
	final PickerDialog host;
	WheelView hourWheel;
	WheelView minuteWheel;
	WheelView amPmWheel;
	NumericWheelAdapter hourAdapter;
	NumericWheelAdapter minuteAdapter;
	ArrayWheelAdapter amPmAdapter;
	private OnWheelChangedListener changedListener = new TimePickerChangedListener(this);
	private OnWheelScrollListener scrollListener = new TimePickerScrollListener(this);
	/**
	 * Labels loaded from the am_pm array; amPm indexes it, 0 for AM and 1 for PM, as
	 * computeMinutes assumes.
	 */
	String[] amPmStrings;
	int amPm;
	int hour;
	int minute;

	public TimePickerView(PickerDialog picker, String title) {
		super(picker, title);
		this.host = picker;
	}

	// Minutes since midnight; PM adds 12 hours (720 minutes).
	private int computeMinutes() {
		// Example: hour 3, minute 15, PM gives 3*60 + 720 + 15 = 915; hour 0 with PM is noon, 720.
		int result = 0;
		if (amPm == 1)
			result = hour * 60 + 720 + minute;
		else {
			result = hour * 60 + minute;
		}
		Log.d("Pedometer", "the am is" + amPm + "the hour is" + hour + "the min is" + minute + "the num is" + result);
		return result;
	}

	@Override
	public String getValue() {
		// Before buildTimePicker runs, all three fields are 0, so this yields "0".
		return computeMinutes() + "";
	}

	public View buildTimePicker() {
		View v = super.createView();
		LinearLayout parent = (LinearLayout) host.inflater.inflate(LayoutRes.time_picker_view, null);
		((FrameLayout) v.findViewById(IdRes.containt)).addView(parent);

		// Calendar.HOUR runs 0 to 11, matching the hour wheel's 0..11 range, so 12 o'clock shows
		// as 0.
		Calendar calendar = Calendar.getInstance(Locale.US);

		hourWheel = (WheelView) parent.findViewById(IdRes.hour);
		hourAdapter = new NumericWheelAdapter(host.activity, 0, 11, calendar.get(Calendar.HOUR));
		hourAdapter.setItemResource(LayoutRes.wheel_text_item);
		hourAdapter.setItemTextResource(IdRes.text);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.addChangingListener(changedListener);
		hourWheel.addScrollingListener(scrollListener);

		minuteWheel = (WheelView) parent.findViewById(IdRes.mins);
		minuteAdapter = new NumericWheelAdapter(host.activity, 0, 59, "%02d", calendar.get(Calendar.MINUTE));
		minuteAdapter.setItemResource(LayoutRes.wheel_text_item);
		minuteAdapter.setItemTextResource(IdRes.text);
		minuteWheel.setViewAdapter(minuteAdapter);
		// Cyclic minutes wrap from 59 back to 0 without touching the hour wheel.
		minuteWheel.setCyclic(true);
		minuteWheel.addChangingListener(changedListener);
		minuteWheel.addScrollingListener(scrollListener);

		int ampm = calendar.get(Calendar.AM_PM);
		amPmWheel = (WheelView) parent.findViewById(IdRes.ampm);
		amPmStrings = host.activity.getResources().getStringArray(ArrayRes.am_pm);
		amPmAdapter = new ArrayWheelAdapter(host.activity, amPmStrings, ampm);
		amPmAdapter.setItemResource(LayoutRes.wheel_text_item);
		amPmAdapter.setItemTextResource(IdRes.text);
		amPmWheel.setViewAdapter(amPmAdapter);
		amPmWheel.setVisibleItems(6);
		amPmWheel.addChangingListener(changedListener);
		amPmWheel.addScrollingListener(scrollListener);

		hourWheel.setCurrentItem(calendar.get(Calendar.HOUR));
		minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));

		// The fields are set straight from the calendar so computeMinutes reflects the current
		// time before the user moves any wheel.
		amPm = ampm;
		hour = calendar.get(Calendar.HOUR);
		minute = calendar.get(Calendar.MINUTE);
		String current = amPmStrings[ampm];
		host.highlightSelected(amPmAdapter, current);

		// The dialog starts with the current time as its value, e.g. 2:05 PM gives 2*60 + 720 + 5
		// = 845.
		this.host.value = computeMinutes();

		Log.d("Pedometer", "the AM is" + ampm);

		amPmWheel.setCurrentItem(amPm);
		return v;
	}
}
