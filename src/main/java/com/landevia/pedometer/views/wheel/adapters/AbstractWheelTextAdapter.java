/*
 * Builds one row view per item from an item layout, with the text coming from the subclass through
 * getItemText. A row whose index equals selectedIndex gets the selected size and colour. Every
 * text view built is collected in itemViews until the wheel clears the list on its next rebuild.
 */
package com.landevia.pedometer.views.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landevia.pedometer.ColorRes;

import java.util.ArrayList;

/**
 * Builds the item views of a wheel from a layout holding a text view. The selected item is large
 * and black, the others normal size in wheel_text_color.
 */
public abstract class AbstractWheelTextAdapter {
	/** Text sizes in sp. */
	public static final int SELECTED_TEXT_SIZE = 24;
	public static final int TEXT_SIZE = 18;

	protected Context context;
	/**
	 * Set by the wheel before it builds rows. It is only compared in getItem.
	 */
	public int selectedIndex;
	private int itemResourceId;
	private int itemTextResourceId;
	private ArrayList<View> itemViews = new ArrayList<View>();

	protected AbstractWheelTextAdapter(Context context, int selectedIndex) {
		this.context = context;
		this.selectedIndex = selectedIndex;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * The text views of the items built since the wheel last laid out its items.
	 */
	public ArrayList<View> getItemViews() {
		return itemViews;
	}

	public View getItem(int index, ViewGroup parent) {
		// Inflates without attaching, because the wheel adds the view itself with its own layout
		// params.
		View view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		TextView text = (TextView) view.findViewById(itemTextResourceId);
		text.setText(getItemText(index));
		if (index == selectedIndex) {
			// setTextSize with a plain number takes scaled pixels.
			text.setTextSize(SELECTED_TEXT_SIZE);
			text.setTextColor(context.getResources().getColor(ColorRes.black));
		} else {
			text.setTextSize(TEXT_SIZE);
			text.setTextColor(context.getResources().getColor(ColorRes.wheel_text_color));
		}
		// Only the text view is kept, not the whole inflated row.
		itemViews.add(text);
		return view;
	}
}
