/*
 * Screen of switches that choose which phone events are synced to the watch, each saved as a
 * boolean in SyncPreferences. Tapping a row only flips its switch in onClick; the switch reports
 * the change through onSettingChecked, which writes the preference key. onResume reads the same
 * keys back into the switches, so the key strings used in both places must match. The app-push row
 * opens NotificationPushConfigActivity instead of holding a switch.
 */
package com.galnovik.mobile.sync;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.OnSettingCheckedListener;
import com.galnovik.mobile.sync.view.SettingView;
import com.galnovik.mobile.sync.view.TitleBarView;
import com.galnovik.sync.notification.NotificationPushConfigActivity;

public class MessageSyncActivity extends BaseActivity implements
		View.OnClickListener, OnSettingCheckedListener, BackPressedListener {
	private TitleBarView titleBar;
	private SettingView callInItem;
	private SettingView callMissedItem;
	private SettingView timeItem;
	private SettingView alertItem;
	private SettingView appPushItem;

	/**
	 * Skips a null view; otherwise the stored boolean for key replaces whatever the switch showed.
	 */
	private void loadSwitchState(SettingView settingView, String key) {
		if (settingView != null) {
			boolean checked = SyncPreferences.getBoolean(MessageSyncActivity.this, key);
			settingView.setSwitchState(checked);
		}
	}

	@Override
	public final void onSettingChecked(SettingView settingView, boolean isChecked) {
		// Only the call-in, call-missed, time and alert ids map to keys; any other view id writes
		// nothing.
		switch (settingView.getId()) {
		case R.id.sv_call_in:
			SyncPreferences.setBoolean(this, "sync_call_incoming", isChecked);
			break;
		case R.id.sv_call_miss:
			SyncPreferences.setBoolean(this, "sync_call_missed", isChecked);
			break;
		case R.id.sv_time:
			SyncPreferences.setBoolean(this, "sync_time", isChecked);
			break;
		case R.id.sv_alert:
			SyncPreferences.setBoolean(this, "sync_alert", isChecked);
			break;
		}
	}

	@Override
	public void onBackPressed(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row flips its own switch; saving happens afterwards in onSettingChecked, not here.
		case R.id.sv_call_in:
			callInItem
					.setSwitchState(!callInItem.isSwitchChecked());
			break;
		case R.id.sv_call_miss:
			callMissedItem
					.setSwitchState(!callMissedItem.isSwitchChecked());
			break;
		case R.id.sv_time:
			timeItem.setSwitchState(!timeItem.isSwitchChecked());
			break;
		case R.id.sv_alert:
			alertItem.setSwitchState(!alertItem.isSwitchChecked());
			break;
		case R.id.sv_app_push:
			startActivity(new Intent(MessageSyncActivity.this, NotificationPushConfigActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setBackPressListener(this);
		
		callInItem = (SettingView) findViewById(R.id.sv_call_in);
		callInItem.setOnClickListener(this);
		callInItem.setOnStateChangeListener(this);
		callMissedItem = (SettingView) findViewById(R.id.sv_call_miss);
		callMissedItem.setOnClickListener(this);
		callMissedItem.setOnStateChangeListener(this);
		timeItem = (SettingView) findViewById(R.id.sv_time);
		timeItem.setOnClickListener(this);
		timeItem.setOnStateChangeListener(this);
		// The alert row is hidden and gets no listeners, although onResume still loads its
		// sync_alert state.
		alertItem = (SettingView) findViewById(R.id.sv_alert);
		alertItem.setVisibility(View.GONE);
		appPushItem = (SettingView) findViewById(R.id.sv_app_push);
		appPushItem.setOnClickListener(this);
		
		// On API level 10 and below, the panel_more_notify section is hidden.
		if (Build.VERSION.SDK_INT <= 10){
			findViewById(R.id.panel_more_notify).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loading in onResume rather than onCreate refreshes the switches whenever the screen
		// returns, for example from NotificationPushConfigActivity.
		loadSwitchState(callInItem, "sync_call_incoming");
		loadSwitchState(callMissedItem, "sync_call_missed");
		loadSwitchState(timeItem, "sync_time");
		loadSwitchState(alertItem, "sync_alert");
	}
}
