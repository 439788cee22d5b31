/*
 * Option page of the picker dialog: buildStringPicker fills the base frame with a wheel over the
 * given strings, six rows visible, plus an optional unit label. Change and scroll-end listeners
 * highlight the centred option by its text, while getValue reports the selected position rather
 * than the string. buildStringPicker must run before getValue, since it assigns the wheel.
 */
package com.landevia.pedometer.views;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.util.StringUtils;
import com.landevia.pedometer.views.wheel.WheelView;

public final class StringPickerPage extends BasePickerPage {

	public StringPickerPage(PickerDialog dialog, String title,
			String unitTitle, String[] options, int initialIndex) {
		super(dialog, title);
		this.unit = unitTitle;
		this.options = options;
		this.initialIndex = initialIndex;
	}

	@Override
	public final String getValue() {
		// Index as decimal text: with options {"a","b","c"} and the wheel on "c", the result is
		// "2".
		return String.valueOf(this.wheelView.getCurrentItem());
	}

	public final View buildStringPicker() {
		View view = super.createView();
		LinearLayout numberView = (LinearLayout) this.dialog.inflater
				.inflate(LayoutRes.number_picker_view, null);
		FrameLayout containerLayout = (FrameLayout) view
				.findViewById(IdRes.containt);
		containerLayout.addView(numberView);
		this.wheelView = (WheelView) numberView
				.findViewById(IdRes.numberPicker);
		Log.d("Pedometer", "the unitTitle is" + this.unit);
		this.unitView = (TextView) numberView.findViewById(IdRes.tvUnit);
		// When StringUtils reports the unit empty, the label is set GONE and gives up its space.
		if (!StringUtils.isEmpty(this.unit)) {
			this.unitView.setVisibility(View.VISIBLE);
			this.unitView.setText(this.unit);
		} else {
			this.unitView.setVisibility(View.GONE);
		}

		// Items are the option strings themselves, so highlightSelected can match on
		// options[index].
		this.optionAdapter = new com.landevia.pedometer.views.wheel.adapters.ArrayWheelAdapter<String>(
				this.dialog.activity, this.options,this.initialIndex);
		this.optionAdapter.setItemResource(LayoutRes.wheel_text_item);
		this.optionAdapter.setItemTextResource(IdRes.text);
		this.wheelView.setViewAdapter(this.optionAdapter);
		// Six rows are visible at once, a setting the number page leaves to the wheel's default.
		this.wheelView.setVisibleItems(6);
		this.wheelView.setCurrentItem(this.initialIndex);
		this.wheelView.addChangingListener(this.scrollListener);
		this.wheelView.addScrollingListener(this.finishListener);
		return view;
	}

	private int initialIndex;
	WheelView wheelView;
	private String unit;
	private TextView unitView;
	String[] options;
	private com.landevia.pedometer.views.wheel.OnWheelChangedListener scrollListener = new StringScrollListener(
			this);
	com.landevia.pedometer.views.wheel.adapters.ArrayWheelAdapter<String> optionAdapter;
	private com.landevia.pedometer.views.wheel.OnWheelScrollListener finishListener = new StringFinishListener(
			this);

}
