/*
 * Number page of the picker dialog: buildNumberPicker fills the base frame with a wheel over 30 to
 * 300 and an optional unit label, and getValue turns the wheel position back into the number. Two
 * listeners, one for each change and one for scroll end, re-highlight the centred item through the
 * dialog. buildNumberPicker must run before getValue, since it assigns the wheel.
 */
package com.landevia.pedometer.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.util.StringUtils;
import com.landevia.pedometer.views.wheel.WheelView;
import com.landevia.pedometer.views.wheel.adapters.NumericWheelAdapter;

public final class NumberPickerPage extends BasePickerPage {

	public NumberPickerPage(PickerDialog dialog, String title,
			String unitTitle, int initialIndex) {
		super(dialog, title);
		this.unit = unitTitle;
		// Wheel positions count from minValue, so initialIndex is a position, not a number:
		// initialIndex 40 opens on 70.
		this.minValue = 30;
		this.maxValue = 300;
		this.initialIndex = initialIndex;
	}

	@Override
	public final String getValue() {
		// Position plus minValue as decimal text, so position 5 gives "35".
		return (this.wheelView.getCurrentItem() + this.minValue)+"";
	}

	public final View buildNumberPicker() {
		View view = super.createView();
		LinearLayout numberView = (LinearLayout) this.dialog.inflater
				.inflate(LayoutRes.number_picker_view, null);
		FrameLayout containerLayout = (FrameLayout) view
				.findViewById(IdRes.containt);
		containerLayout.addView(numberView);
		this.wheelView = (WheelView) numberView
				.findViewById(IdRes.numberPicker);
		this.unitView = (TextView) numberView.findViewById(IdRes.tvUnit);
		// When StringUtils reports the unit empty, the label is set GONE, which also removes its
		// space from the layout.
		if (!StringUtils.isEmpty(this.unit)) {
			this.unitView.setVisibility(View.VISIBLE);
			this.unitView.setText(this.unit);
		} else {
			this.unitView.setVisibility(View.GONE);
		}

		this.numberAdapter = new NumericWheelAdapter(this.dialog.activity,
				this.minValue, this.maxValue, this.initialIndex);
		this.numberAdapter.setItemResource(LayoutRes.wheel_text_item);
		this.numberAdapter.setItemTextResource(IdRes.text);
		// Item views come from wheel_text_item, and highlightSelected casts every item view to
		// TextView, so that layout's views must be TextViews.
		this.wheelView.setViewAdapter(this.numberAdapter);
		this.wheelView.setCurrentItem(this.initialIndex);
		this.wheelView.addChangingListener(this.scrollListener);
		this.wheelView.addScrollingListener(this.finishListener);
		return view;
	}

	private int initialIndex;
	int minValue;
	private int maxValue;
	private WheelView wheelView;
	private String unit;
	private TextView unitView;
	private com.landevia.pedometer.views.wheel.OnWheelChangedListener scrollListener = new NumberScrollListener(
			this);
	com.landevia.pedometer.views.wheel.adapters.NumericWheelAdapter numberAdapter;
	private com.landevia.pedometer.views.wheel.OnWheelScrollListener finishListener = new NumberFinishListener(
			this);

}
