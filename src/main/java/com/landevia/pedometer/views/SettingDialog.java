/*
 * Bottom sheet for choosing one of several options: showOptions lists them with a check beside
 * selectedIndex, row taps move that index through ItemClickListener, and OK goes through
 * OkClickListener. selectedIndex, initialIndex and optionAdapter are shared with those helpers,
 * and selectListener hears of every dismissal and of a changed choice.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.StyleIds;

public final class SettingDialog extends Dialog {
	public SettingDialog(Activity context) {
		super(context, StyleIds.MyDialog);
		Context appContext = context.getApplicationContext();
		this.activity = context;
		this.inflater = LayoutInflater.from(appContext);
		this.enabled = true;
		Window w = getWindow();
		// The sheet sits on the screen's bottom edge.
		w.setGravity(Gravity.BOTTOM);
		View decorView = w.getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		// Full width, and as tall as the content.
		w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		w.setWindowAnimations(StyleIds.MyDialogAnimation);
	}

	public final void setSelectListener(SettingListener listener) {
		this.selectListener = listener;
	}

	public final void showOptions(String[] options, String title,
			int selectedIndex) {
		// Both indexes start equal, so pressing OK without tapping a row reports nothing; they
		// must be set before the adapter is built, since getView reads selectedIndex to place the
		// check.
		this.initialIndex = selectedIndex;
		this.selectedIndex = selectedIndex;
		LinearLayout contentLayout = (LinearLayout) this.inflater.inflate(
				LayoutRes.setting_bottom_view, null);
		ListView optionList = (ListView) contentLayout.findViewById(IdRes.list);
		this.optionAdapter = new SettingItemAdapter(this, options);
		optionList.setAdapter(this.optionAdapter);
		// A new click listener is made per call, while the OK listener is created once with the
		// dialog and reused.
		optionList.setOnItemClickListener(new ItemClickListener(this));
		TextView titleView = (TextView) contentLayout.findViewById(IdRes.tvTitle);
		titleView.setText(title);
		Button btnOk = (Button) contentLayout.findViewById(IdRes.btnOk);
		btnOk.setOnClickListener(this.okClickListener);
		setContentView(contentLayout);
		show();
	}

	/**
	 * Notifies onDismissed after the window closes, on every dismissal path, including OK, where
	 * it comes before onSelected.
	 */
	@Override
	public final void dismiss() {
		super.dismiss();
		if(this.selectListener!=null){
			this.selectListener.onDismissed();
		}
	}

	private Activity activity;
	SettingListener selectListener;
	LayoutInflater inflater;
	private View.OnClickListener okClickListener = new OkClickListener(this);
	int selectedIndex;
	private boolean enabled;
	int initialIndex;
	SettingItemAdapter optionAdapter;
}
