/*
 * Lets the user pick a weather city by reusing one activity in three modes chosen by the intent
 * action: hot cities, the province list, or the cities of one province passed as a parcelable
 * extra. The action is kept in a field so item clicks know whether the list holds provinces or
 * cities. Picking a province starts a new instance of this activity in city mode. Picking a city
 * hands it to WeatherGeakActivity and closes this screen.
 */
package com.galnovik.mobile.sync;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galnovik.mobile.sync.citydata.CityDatabase;
import com.galnovik.mobile.sync.model.City;
import com.galnovik.mobile.sync.model.Province;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.SettingView;
import com.galnovik.mobile.sync.view.TitleBarView;
import com.galnovik.mobile.sync.weather.CityAdapter;
import com.galnovik.mobile.sync.weather.ProvinceAdapter;
import com.galnovik.mobile.sync.weather.WeatherGeakActivity;

import java.util.List;

public class SetWeatherCityActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		BackPressedListener {

	private TitleBarView titleBar;
	private SettingView settingView;
	private ListView listCities;

	private CityDatabase cityManager;
	/**
	 * Intent action captured in onCreate; onItemClick compares it against the same strings, so an
	 * unrecognised action leaves clicks doing nothing.
	 */
	private String action;
	private BaseAdapter adapter;

	@Override
	public void onBackPressed(View v) {
		finish();
		return;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The more-city entry opens province mode; it is hidden in province and city modes, so it
		// is only reachable from the hot-city list or an unrecognised action.
		case R.id.sv_more_city:
			Intent intent = new Intent("ACTION_SELECT_PROVINCE");
			intent.setClass(this, SetWeatherCityActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_weather);
		Intent intent = getIntent();
		String action = intent.getAction();

		cityManager = new CityDatabase(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setBackPressListener(this);
		settingView = (SettingView) findViewById(R.id.sv_more_city);
		settingView.setOnClickListener(this);
		listCities = (ListView) findViewById(R.id.list_cities);
		listCities.setOnItemClickListener(this);

		this.action = action;
		// An action matching none of the branches leaves adapter null, so the list stays empty.
		if ("ACTION_SELECT_HOT_CITY".equals(action)) {
			titleBar.setTitleText(R.string.hot_city);
			List<City> cities = cityManager.getHotCities();
			adapter = new CityAdapter(this,
					cities);
		} else if ("ACTION_SELECT_PROVINCE".equals(action)) {
			settingView.setVisibility(View.GONE);
			titleBar.setTitleText(R.string.select_province);
			List<Province> provinces = cityManager.getProvinces();
			adapter = new ProvinceAdapter(this,
					provinces);
		} else if ("ACTION_SELECT_CITY".equals(action)) {
			titleBar.setTitleText(R.string.hot_city);
			// City mode depends on the "province" extra that onItemClick puts in province mode;
			// its full name replaces the title set just above.
			Province province = intent.getParcelableExtra("province");
			settingView.setVisibility(View.GONE);
			titleBar.setTitleText(province.getFullName());
			List<City> cities = cityManager.getCitiesByProvince(province);
			adapter = new CityAdapter(this,
					cities);
		}

		if (adapter != null) {
			listCities.setAdapter(adapter);
			listCities.setOnItemClickListener(this);
		}
		return;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		if ("ACTION_SELECT_PROVINCE".equals(action)) {
			// The item at the clicked position is a Province here because province mode installed
			// a ProvinceAdapter.
			Province province = (Province) listCities.getAdapter().getItem(
					index);
			Intent intent = new Intent("ACTION_SELECT_CITY");
			intent.setClass(this, SetWeatherCityActivity.class);
			intent.putExtra("province", province);
			startActivity(intent);
		} else if ("ACTION_SELECT_CITY".equals(action)
				|| "ACTION_SELECT_HOT_CITY".equals(action)) {
			// Both city modes install a CityAdapter, so the clicked item is a City and is passed
			// on as EXTRA_CITY.
			City city = (City) listCities.getAdapter().getItem(index);
			Intent intent = new Intent();
			// CLEAR_TOP closes any screens stacked above an existing WeatherGeakActivity in the task,
			// including earlier province screens, and it reads EXTRA_CITY in onNewIntent; finish()
			// closes this one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("EXTRA_CITY", city);
			intent.setClass(this, WeatherGeakActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
