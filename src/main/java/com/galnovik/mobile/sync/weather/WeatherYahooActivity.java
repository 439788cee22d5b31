/*
 * Settings screen for search-based weather on the paired watch. It mirrors WeatherGeakActivity,
 * but uses WEATHER commands with different command bytes and has no remote version checks. The
 * city row starts SetYahooWeatherCityActivity for a result, and onActivityResult sends the chosen
 * city's woeid and name. The frequency dialog's 1, 2 and 4 hour listeners call setUpdateFrequency.
 * The Wi-Fi switch is reported through onSettingChecked, and current settings are requested once
 * in onCreate through WeatherYahooSettingCallback.
 */
package com.galnovik.mobile.sync.weather;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.galnovik.mobile.sync.model.YahooCity;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.CustomDialogBuilder;
import com.galnovik.mobile.sync.view.OnSettingCheckedListener;
import com.galnovik.mobile.sync.view.SettingView;
import com.galnovik.mobile.sync.view.TitleBarView;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.system.CallbackHub;
import com.galnovik.sync.system.ResultCallback;

public class WeatherYahooActivity extends Activity implements OnClickListener,
		OnSettingCheckedListener, BackPressedListener {

	private TitleBarView titleBar;
	SettingView cityItem;
	SettingView updateFrequentItem;
	SettingView autoUpdateWifiItem;
	String hoursSuffix;

	/**
	 * Requested in onCreate and unregistered in onDestroy.
	 */
	private ResultCallback settingListener = new WeatherYahooSettingCallback(this);

	/**
	 * Shows the chosen interval and sends it to the watch in milliseconds.
	 */
	void setUpdateFrequency(int hours) {
		updateFrequentItem.setDetailText(new StringBuilder(String.valueOf(hours)).append(hoursSuffix).toString());
		CmdPack pack = new CmdPack("WEATHER", (byte) 4);
		// Hours become milliseconds in long arithmetic; for example, 1 hour sends 3600000 and 2
		// hours sends 7200000.
		pack.put((byte) 16, hours * 3600000L);
		SyncManager.getDefault().request(pack);
	}

	@Override
	public final void onSettingChecked(SettingView view, boolean isChecked) {
		if (view.getId() == R.id.sv_auto_update_wifi) {
			Logger.debug("sv_auto_update_wifi state change:" + isChecked);

			CmdPack pack = new CmdPack("WEATHER", (byte) 5);
			// The switch state is sent as 1 or 0 under key 17, the same key WeatherGeakActivity
			// uses.
			pack.put((byte) 17, isChecked ? 1 : 0);
			SyncManager.getDefault().request(pack);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// requestCode is not checked because 1 is the only code this activity starts; leaving the
		// picker with back gives RESULT_CANCELED, so nothing is sent.
		if (resultCode == RESULT_OK) {
			YahooCity city = data.getParcelableExtra("extra_yahoo_city");
			Logger.debug("selected city:" + city);
			cityItem.setDetailText(city.cityName);

			CmdPack pack = new CmdPack("WEATHER", (byte) 3);
			// Both the woeid and the display name go to the watch in one command, under separate
			// keys.
			pack.put((byte) 14, city.woeid);
			pack.put((byte) 15, city.cityName);
			SyncManager.getDefault().request(pack);
		}
	}

	@Override
	public void onBackPressed(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sv_weather_city:
			Intent intent = new Intent();
			intent.setClass(this, SetYahooWeatherCityActivity.class);
			// The picked city comes back through onActivityResult with request code 1.
			startActivityForResult(intent, 1);
			break;
		case R.id.sv_update_frequent:
			// Unlike WeatherGeakActivity, no remote version check happens before the dialog.
			if (BluetoothAdapter.checkBluetoothAddress(SyncManager
					.getDefault().getLockedAddress())) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.view_update_frequent, null);

				CustomDialogBuilder builder = new CustomDialogBuilder(this);
				builder.setTitle(R.string.update_frequent);
				builder.setView(view, 0, 10, 0, 10);
				builder.setCancelButton();

				Dialog dialog = builder.create();
				dialog.show();

				View optionView = view.findViewById(R.id.tv_update_1_hour);
				optionView.setOnClickListener(new WeatherYahooOneHourListener(
						this, dialog));

				optionView = view.findViewById(R.id.tv_update_2_hour);
				optionView.setOnClickListener(new WeatherYahooTwoHoursListener(
						this, dialog));

				optionView = view.findViewById(R.id.tv_update_4_hour);
				optionView.setOnClickListener(new WeatherYahooFourHoursListener(
						this, dialog));
			} else {
				ToastUtils.showMessage(this, R.string.update_frequent);
			}
			break;
		case R.id.sv_auto_update_wifi:
			// The switch flips with no version gate here.
			autoUpdateWifiItem.setSwitchState(!autoUpdateWifiItem
					.isSwitchChecked());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reuses the layout of WeatherGeakActivity, so the same view ids apply; only the title
		// differs.
		setContentView(R.layout.activity_weather_geak);

		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setBackPressListener(this);
		titleBar.setTitleText(R.string.setting_global_weather);

		cityItem = (SettingView) findViewById(R.id.sv_weather_city);
		cityItem.setOnClickListener(this);

		updateFrequentItem = (SettingView) findViewById(R.id.sv_update_frequent);
		updateFrequentItem.setOnClickListener(this);

		autoUpdateWifiItem = (SettingView) findViewById(R.id.sv_auto_update_wifi);
		autoUpdateWifiItem.setOnClickListener(this);
		autoUpdateWifiItem.setOnStateChangeListener(this);

		hoursSuffix = getString(R.string.hours);

		// The current settings are requested once, and the answer goes to settingListener.
		CallbackHub.requestSystemData("yahoo_weather_setting",
				settingListener);
	}

	@Override
	protected void onDestroy() {
		// Matches the single callback registered in onCreate.
		CallbackHub.unregisterCallback(settingListener);
		super.onDestroy();
	}

}
