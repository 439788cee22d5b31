/*
 * Handles a tap on a row of ValuePickerDialog's popup list by closing the popup, then passing the
 * row position to the dialog's listener if one was given.
 */
package com.landevia.pedometer.views;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final ValuePickerDialog owner;

	MenuItemClickListener(ValuePickerDialog owner) {
		this.owner = owner;
	}

	/**
	 * call back when pop item selected.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		owner.popupWindow.dismiss();
		Log.d("Pedometer", "onitem click.......");
		if (owner.listener != null) {
			owner.listener.onItemSelected(position);
		}
	}
}
