/*
 * Watch dial page with two tabs on a FragmentTabHost: installed dials (FargmentInstalledDial) and
 * all dials (FargmentAllDial). Each tab indicator is inflated from one shared layout with a string
 * title. The title bar's back action closes the page, and every resume closes it again when no
 * watch is connected. It extends FragmentActivity, not ActivityBase, so it shows toasts directly
 * instead of through a handler.
 */
package com.galnovik.market.mobile.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.LayoutRes;
import com.galnovik.market.mobile.StringRes;
import com.galnovik.market.view.OnBackPressedListener;
import com.galnovik.market.view.TitleBarView;
import com.galnovik.sync.remote.api.RemoteApi;

/**
 * @desc:表盘
 */

public class ActivityDial extends FragmentActivity implements
		OnBackPressedListener {
	private TitleBarView titleBar;
	private FragmentTabHost tabHost;

	/**
	 * Must run after tabHost is assigned and set up, because it looks up the host's tab widget.
	 * The widget is passed as parent only for layout params; the indicator is not attached here.
	 */
	private View createTabIndicator(int strId) {
		TabWidget tabWidget = (TabWidget) tabHost
				.findViewById(android.R.id.tabs);
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				LayoutRes.tab_indicator_holo, tabWidget, false);
		((TextView) view.findViewById(android.R.id.title)).setText(strId);
		return view;
	}

	@Override
	public void onBackPressed(View v) {
		finish();

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_dial);
		titleBar = (TitleBarView) findViewById(IdRes.titleBar);
		titleBar.setTitleText(StringRes.dial_center);
		titleBar.setBackPressListener(this);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup binds the host to the fragment manager and the tabcontent container;
		// FragmentTabHost needs it before any addTab call.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		// Tags "dial1" and "dial2" identify the tabs; the fragments are created from their classes
		// with no arguments.
		tabHost.addTab(
				tabHost.newTabSpec("dial1").setIndicator(
						createTabIndicator(StringRes.label_dial1)),
				FargmentInstalledDial.class, null);
		tabHost.addTab(
				tabHost.newTabSpec("dial2").setIndicator(
						createTabIndicator(StringRes.label_dial2)),
				FargmentAllDial.class, null);
	}

	protected void onResume() {
		super.onResume();
		if (!RemoteApi.isConnected()) {
			// The page closes on every resume without a connected watch.
			Toast.makeText(this, StringRes.warn_connect_watch, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
	}

}
