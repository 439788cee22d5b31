/*
 * Supplies wheel items from an array, one per element in array order.
 */
package com.landevia.pedometer.views.wheel.adapters;

import android.content.Context;

/**
 * Items from an array, shown by their toString.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items, int selectedIndex) {
		super(context, selectedIndex);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// A null element throws here.
		return items[index].toString();
	}
}
