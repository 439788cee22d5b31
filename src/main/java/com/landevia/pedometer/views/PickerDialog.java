/*
 * Bottom-anchored, full-width dialog that hosts one picker page at a time: each show method builds
 * a page, sets its view as content and shows it. Pages and their listeners reach back into this
 * dialog for the inflater, the activity and pickerListener, and call highlightSelected to restyle
 * wheel items. pickerListener is told of every dismissal, and on OK PickerOkListener dismisses
 * before calling onPicked, so onDismissed arrives first.
 */
package com.landevia.pedometer.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.landevia.pedometer.ColorRes;
import com.landevia.pedometer.StyleIds;
import com.landevia.pedometer.views.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

public final class PickerDialog extends Dialog {
	public PickerDialog(Activity context) {
		super(context, StyleIds.MyDialog);
		Context appContext = context.getApplicationContext();
		this.activity = context;
		// The inflater comes from the application context, while the activity is kept for
		// resources and wheel adapters.
		this.inflater = LayoutInflater.from(appContext);
		this.enabled = true;
		this.selectedTextSize = AbstractWheelTextAdapter.SELECTED_TEXT_SIZE;
		this.textSize = AbstractWheelTextAdapter.TEXT_SIZE;
		Window w = getWindow();
		w.setGravity(Gravity.BOTTOM);
		View decorView = w.getDecorView();
		// Clearing decor padding lets the content reach the screen edges.
		decorView.setPadding(0, 0, 0, 0);
		w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		w.setWindowAnimations(StyleIds.MyDialogAnimation);
	}

	public final void setPickerListener(PickerListener listener) {
		this.pickerListener = listener;
	}

	public final void showTimePicker(String title) {
		// Each call replaces the content with a fresh page, so nothing from an earlier page
		// carries over.
		setContentView(new TimePickerView(this, title).buildTimePicker());
		show();
	}

	public final void showStringPicker(String title, String unit,
			String[] options, int initialIndex) {
		setContentView(new StringPickerPage(this, title, unit, options,
				initialIndex).buildStringPicker());
		show();
	}

	public final void showNumberPickerWithUnit(String title, String unit,
			int initialIndex) {
		setContentView(new NumberPickerPage(this, title, unit, initialIndex).buildNumberPicker());
		show();
	}

	/**
	 * Date picker opened at year, month and day; its value comes back as "y/M/d".
	 */
	public final void showDatePicker(String title, int year, int month,
			int day) {
		setContentView(new DatePicker(this, title, year, month, day).buildDatePicker());
		show();
	}

	/**
	 * Restyles every item view the adapter currently holds: the one whose text equals value gets
	 * the selected size in black, all others the normal size and wheel colour. Matching is by
	 * exact text, so value must be formatted the way items display it.
	 */
	public final void highlightSelected(AbstractWheelTextAdapter adapter, String value) {
		ArrayList<View> viewList = adapter.getItemViews();
		int size = viewList.size();
		for (int i = 0; i < size; i++) {
			TextView item = (TextView) viewList.get(i);
			if (value.equals(item.getText().toString())) {
				item.setTextSize(this.selectedTextSize);
				item.setTextColor(this.activity.getResources().getColor(
						ColorRes.black));
			} else {
				item.setTextSize(this.textSize);
				item.setTextColor(this.activity.getResources().getColor(
						ColorRes.wheel_text_color));
			}
		}
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		if(this.pickerListener!=null){
			this.pickerListener.onDismissed();
		}
	}

	Activity activity;
	PickerListener pickerListener;
	LayoutInflater inflater;
	int value;
	private boolean enabled;
	private int selectedTextSize;
	private int textSize;
}
