/*
 * Bottom share sheet: showShareSheet fills a grid with the given titles and a cancel button, and a
 * tapped cell captures shareView as an image, saves it and hands the saved path to shareListener.
 * The adapter, icons, inflater and activity are fields read directly by the adapter and click
 * listeners. Every dismissal, by cancel or after a tap, calls the listener's onDismissed.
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
import android.widget.GridView;
import android.widget.LinearLayout;

import com.landevia.pedometer.DrawableRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.StyleIds;

public final class ShareDialog extends Dialog {
	/**
	 * shareView is the view whose drawn content gets saved when a cell is tapped.
	 */
	public ShareDialog(Activity context, View shareView) {
		super(context, StyleIds.MyDialog);
		this.shareView = shareView;
		Context appContext = context.getApplicationContext();
		this.activity = context;
		this.inflater = LayoutInflater.from(appContext);
		Window w = getWindow();
		// Same placement as the other sheets: bottom edge, full width, height of the content.
		w.setGravity(Gravity.BOTTOM);
		View decorView = w.getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		w.setWindowAnimations(StyleIds.MyDialogAnimation);
	}

	public final void setShareListener(ShareListener listener) {
		this.shareListener = listener;
	}

	public final void showShareSheet(String[] shareTitles) {
		LinearLayout contentLayout = (LinearLayout) this.inflater.inflate(
				LayoutRes.share_bottom_view, null);
		GridView gvShare = (GridView) contentLayout.findViewById(IdRes.gvShare);
		// The adapter is kept in a field because the click listener updates its selection.
		this.shareAdapter = new ShareAdapter(this, shareTitles);
		gvShare.setAdapter(this.shareAdapter);
		gvShare.setOnItemClickListener(new ShareItemClickListener(this));
		Button btnCancel = (Button) contentLayout.findViewById(IdRes.btnCancel);
		btnCancel.setOnClickListener(new CancelClickListener(this));
		setContentView(contentLayout);
		show();
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		if (this.shareListener != null) {
			this.shareListener.onDismissed();
		}
	}

	Activity activity;
	LayoutInflater inflater;
	ShareListener shareListener;
	/**
	 * One icon per grid position; the titles passed to showShareSheet must follow this order and
	 * count.
	 */
	Integer[] shareIcons = { DrawableRes.weibo, DrawableRes.weixin,
			DrawableRes.weixin1 };
	ShareAdapter shareAdapter;
	View shareView;

}
