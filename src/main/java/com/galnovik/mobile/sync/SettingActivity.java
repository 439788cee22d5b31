/*
 * Settings screen with two weather-source entries, a notification-state switch and a rename entry
 * for the bound watch. The switch follows the same pattern as the other setting screens: onClick
 * flips it, onSettingChecked saves "notify_state" and starts SyncAppService, and onResume reloads
 * it. onResume also resolves watchName, which both labels the rename row and prefills the rename
 * dialog.
 */
package com.galnovik.mobile.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.CustomDialogBuilder;
import com.galnovik.mobile.sync.view.OnSettingCheckedListener;
import com.galnovik.mobile.sync.view.SettingView;
import com.galnovik.mobile.sync.view.TitleBarView;
import com.galnovik.mobile.sync.weather.WeatherGeakActivity;
import com.galnovik.mobile.sync.weather.WeatherYahooActivity;
import com.galnovik.sync.framework.Enviroment;
import com.galnovik.sync.framework.SyncManager;

/**
 * Provide some settings.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
		OnSettingCheckedListener, BackPressedListener {
	private TitleBarView titleBar;
	private SettingView notifyStateItem;
	SettingView renameItem;
	/**
	 * Set in onResume and used to prefill the rename dialog; it stays null or empty when no name
	 * can be found.
	 */
	String watchName;

	private void openActivity(Class clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
	}

	@Override
	public final void onSettingChecked(SettingView settingView,
			boolean isChecked) {
		switch (settingView.getId()) {
		// The preference is written before SyncAppService is started, so the new value is already
		// stored when the start request is sent.
		case R.id.sv_notify_state:
			SyncPreferences.setBoolean(this, "notify_state",
					isChecked);
			startService(new Intent(this, SyncAppService.class));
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
		case R.id.sv_geak_weather:
			openActivity(WeatherGeakActivity.class);
			break;
		case R.id.sv_global_weather:
			Enviroment env = Enviroment.getDefault();
			// The Yahoo weather screen needs remote version 3 or higher; version 2, for example,
			// shows the update-watch toast instead.
			if (env.getRemoteVersion() < 3) {
				ToastUtils.showMessage(this, R.string.update_watch_msg);
			} else {
				openActivity(WeatherYahooActivity.class);
			}
			break;
		case R.id.sv_notify_state:
			notifyStateItem.setSwitchState(!notifyStateItem.isSwitchChecked());
			break;
		case R.id.sv_rename_watch:
			// Renaming needs a bound watch. The locked address must be a valid Bluetooth address
			// of uppercase hex pairs separated by colons; a null or malformed address is rejected
			// with a toast.
			String address = SyncManager.getDefault().getLockedAddress();
			if (!BluetoothAdapter.checkBluetoothAddress(address)) {
				ToastUtils.showMessage(this, R.string.setting_rename_reject);
			} else {
				View dialogView = LayoutInflater.from(this).inflate(
						R.layout.view_edittext, null);
				EditText editText = (EditText) dialogView.findViewById(R.id.edit);
				editText.setText(watchName);
				CustomDialogBuilder builder = new CustomDialogBuilder(this);
				builder.setTitle(R.string.setting_rename_watch);
				// The text box starts out holding the current watchName, and RenameClickListener
				// receives the EditText so it can read the entered name on OK.
				builder.setView(dialogView, 34, 8, 34, 8);
				builder.setCancelButton();
				builder.setPositiveButton(R.string.ok, new RenameClickListener(this, editText));
				builder.create().show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		this.titleBar = (TitleBarView) findViewById(R.id.titleBar);
		this.titleBar.setBackPressListener(this);

		findViewById(R.id.sv_geak_weather).setOnClickListener(this);
		findViewById(R.id.sv_global_weather).setOnClickListener(this);

		notifyStateItem = (SettingView) findViewById(R.id.sv_notify_state);
		notifyStateItem.setOnClickListener(this);
		notifyStateItem.setOnStateChangeListener(this);
		
		renameItem = (SettingView)findViewById(R.id.sv_rename_watch);
		renameItem.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (notifyStateItem != null) {
			boolean notifyState = SyncPreferences.getBoolean(this,
					"notify_state");
			notifyStateItem.setSwitchState(notifyState);
		}
		
		// The name is looked up in order: first the shared SyncEnvironment.remoteName, then, if
		// that is empty, the name the Bluetooth stack reports for the locked address. When both
		// are empty, the row shows the unknown label.
		watchName = SyncEnvironment.remoteName;
		if (TextUtils.isEmpty(watchName)) {
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			String address = SyncManager.getDefault().getLockedAddress();
			if (BluetoothAdapter.checkBluetoothAddress(address)) {
				BluetoothDevice device = btAdapter.getRemoteDevice(address);
				if (device != null) {
					watchName = device.getName();
				}
			}
		}
		if (TextUtils.isEmpty(watchName)) {
			renameItem.setPrimaryText(R.string.unknown);
		} else {
			renameItem.setPrimaryText(watchName);
		}
	}
}
