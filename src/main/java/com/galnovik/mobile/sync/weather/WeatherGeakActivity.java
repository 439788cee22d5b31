/*
 * Settings screen for city-code weather on the paired watch, with three rows. The city row opens
 * SetWeatherCityActivity in hot-city mode, and the chosen City comes back as EXTRA_CITY in
 * onNewIntent. The frequency row opens a dialog whose 1, 2 and 4 hour options call
 * setUpdateFrequency. The Wi-Fi row toggles a switch whose changes onSettingChecked sends. Each
 * send and request depends on the remote version: below 3 it uses the SYSTEM command and the
 * CITY_CODE query, otherwise WEATHER commands and the geak_weather_setting query.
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
import com.galnovik.mobile.sync.model.City;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.CustomDialogBuilder;
import com.galnovik.mobile.sync.view.OnSettingCheckedListener;
import com.galnovik.mobile.sync.view.SettingView;
import com.galnovik.mobile.sync.view.TitleBarView;
import com.galnovik.sync.framework.Enviroment;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.system.CallbackHub;
import com.galnovik.sync.system.ResultCallback;

public class WeatherGeakActivity extends Activity implements OnClickListener,
		OnSettingCheckedListener, BackPressedListener {

	private TitleBarView titleBar;
	SettingView cityItem;
	SettingView updateFrequentItem;
	SettingView autoUpdateWifiItem;
	/**
	 * Localized unit appended to the hour count; for 2 hours the row shows "2" followed by this
	 * string.
	 */
	String hoursSuffix;

	/**
	 * onCreate requests only one of these two callbacks, chosen by remote version, yet onDestroy
	 * unregisters both.
	 */
	private ResultCallback cityCodeListener = new WeatherGeakCodeCallback(this);
	private ResultCallback settingListener = new WeatherGeakSettingCallback(this);

	/**
	 * Shows the chosen interval and sends it to the watch in milliseconds.
	 */
	void setUpdateFrequency(int hours) {
		updateFrequentItem.setDetailText(new StringBuilder(String.valueOf(hours)).append(hoursSuffix).toString());
		CmdPack pack = new CmdPack("WEATHER", (byte) 9);
		// The long literal keeps the product in long arithmetic; for example, 4 hours gives 4 *
		// 3600000 = 14400000 ms.
		pack.put((byte) 16, hours * 3600000L);
		SyncManager.getDefault().request(pack);
	}

	@Override
	public final void onSettingChecked(SettingView view, boolean isChecked) {
		if (view.getId() == R.id.sv_auto_update_wifi) {
			Logger.debug("sv_auto_update_wifi state change:" + isChecked);

			CmdPack pack = new CmdPack("WEATHER", (byte) 10);
			// The switch state goes as the number 1 or 0.
			pack.put((byte) 17, isChecked ? 1 : 0);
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
			intent.setClass(this, SetWeatherCityActivity.class);
			intent.setAction("ACTION_SELECT_HOT_CITY");
			startActivity(intent);
			break;
		case R.id.sv_update_frequent:
			// When the remote version is below 3, the update_watch_msg toast is shown and no
			// dialog opens.
			if (Enviroment.getDefault().getRemoteVersion() < 3) {
				ToastUtils.showMessage(this, R.string.update_watch_msg);
				return;
			}
			// The dialog opens only when the locked address passes checkBluetoothAddress's format
			// check.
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

				// The options are wired after show(), and each listener receives this activity and
				// the dialog.
				View optionView = view.findViewById(R.id.tv_update_1_hour);
				optionView.setOnClickListener(new WeatherGeakOneHourListener(
						this, dialog));

				optionView = view.findViewById(R.id.tv_update_2_hour);
				optionView.setOnClickListener(new WeatherGeakTwoHoursListener(
						this, dialog));

				optionView = view.findViewById(R.id.tv_update_4_hour);
				optionView.setOnClickListener(new WeatherGeakFourHoursListener(
						this, dialog));
			} else {
				ToastUtils.showMessage(this, R.string.update_frequent);
			}
			break;
		case R.id.sv_auto_update_wifi:
			// The same version gate as the frequency row applies before the switch can change.
			if (Enviroment.getDefault().getRemoteVersion() < 3) {
				ToastUtils.showMessage(this, R.string.update_watch_msg);
				return;
			}
			// Tapping anywhere on the row flips the switch.
			autoUpdateWifiItem.setSwitchState(!autoUpdateWifiItem
					.isSwitchChecked());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_weather_geak);

		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setBackPressListener(this);
		titleBar.setTitleText(R.string.setting_geak_weather);

		cityItem = (SettingView) findViewById(R.id.sv_weather_city);
		cityItem.setOnClickListener(this);

		updateFrequentItem = (SettingView) findViewById(R.id.sv_update_frequent);
		updateFrequentItem.setOnClickListener(this);

		autoUpdateWifiItem = (SettingView) findViewById(R.id.sv_auto_update_wifi);
		autoUpdateWifiItem.setOnClickListener(this);
		autoUpdateWifiItem.setOnStateChangeListener(this);

		hoursSuffix = getString(R.string.hours);

		// The watch's current settings are requested in a form that depends on the remote version,
		// and each answer goes to its own callback.
		if (Enviroment.getDefault().getRemoteVersion() < 3) {
			CallbackHub.requestSystemData("CITY_CODE",
					cityCodeListener);
		} else {
			CallbackHub.requestSystemData(
					"geak_weather_setting", settingListener);
		}
	}

	@Override
	protected void onDestroy() {
		// Exceptions from unregistering are swallowed so that super.onDestroy() still runs.
		try {
			CallbackHub.unregisterCallback(cityCodeListener);
			CallbackHub.unregisterCallback(settingListener);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		City city = intent.getParcelableExtra("EXTRA_CITY");
		Logger.debug("selected city:" + city);
		// The city code is what goes to the watch; the name only labels the row.
		String cityCode = city.getCode();

		cityItem.setDetailText(city.getName());

		// Same version split as onCreate: below 3 the code travels in a SYSTEM command, otherwise
		// in a WEATHER command.
		if (Enviroment.getDefault().getRemoteVersion() < 3) {
			CmdPack pack = new CmdPack("SYSTEM", (byte) 5);
			pack.put((byte) 1, cityCode);
			SyncManager.getDefault().request(pack);
		} else {
			CmdPack pack = new CmdPack("WEATHER", (byte) 8);
			pack.put((byte) 14, cityCode);
			SyncManager.getDefault().request(pack);
		}
	}

}
