/*
 * Supplies the consecutive integers from minValue to maxValue inclusive as wheel items.
 */
package com.landevia.pedometer.views.wheel.adapters;

import android.content.Context;

/**
 * Items min..max, shown as numbers or through a format such as "%02d".
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, int selectedIndex) {
		this(context, minValue, maxValue, null, selectedIndex);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format,
			int selectedIndex) {
		super(context, selectedIndex);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Both ends count. For example, 0..59 gives 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Index 0 is minValue. With min 1, index 5 is 6, and the format "%02d" shows it as "06".
		int value = minValue + index;
		return format != null ? String.format(format, value) : String.valueOf(value);
	}
}
