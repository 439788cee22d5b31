/*
 * One activity serves three selection screens, chosen by the intent action: hot cities, the list
 * of provinces, and the cities of one province. Picking a province starts this same activity with
 * ACTION_SELECT_CITY and the Province as the "province" extra. Picking a city sends it as
 * EXTRA_CITY to WeatherGeakActivity and closes this screen. The action is kept in a field so that
 * onItemClick knows whether rows hold Province or City objects.
 */
package com.galnovik.mobile.sync.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galnovik.mobile.sync.BaseActivity;
import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.CityDatabase;
import com.galnovik.mobile.sync.model.City;
import com.galnovik.mobile.sync.model.Province;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.SettingView;
import com.galnovik.mobile.sync.view.TitleBarView;

import java.util.List;

public class SetWeatherCityActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, BackPressedListener {

	private SettingView citySetting;
	private ListView cityList;
	private TitleBarView titleBar;
	private CityDatabase cityData;

	private BaseAdapter adapter;
	private String action;

	@Override
	public void onBackPressed(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The sv_more_city row reopens this activity in province mode, and onCreate hides that row
		// there.
		if (R.id.sv_more_city == v.getId()) {
			Intent intent = new Intent("ACTION_SELECT_PROVINCE");
			intent.setClass(this, SetWeatherCityActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set_weather);

		Intent intent = getIntent();
		String action = intent.getAction();
		// CityDatabase supplies each screen's list: hot cities, provinces, or the cities of one
		// province.
		cityData = new CityDatabase(this);

		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setBackPressListener(this);

		citySetting = (SettingView) findViewById(R.id.sv_more_city);
		citySetting.setOnClickListener(this);

		cityList = (ListView) findViewById(R.id.list_cities);
		cityList.setOnItemClickListener(this);

		// The action is saved for onItemClick, which casts list items to Province or City
		// according to it.
		this.action = action;
		if ("ACTION_SELECT_HOT_CITY".equals(action)) {
			titleBar.setTitleText(R.string.hot_city);

			List cities = cityData.getHotCities();
			adapter = new CityAdapter(this, cities);
		} else if ("ACTION_SELECT_PROVINCE".equals(action)) {
			citySetting.setVisibility(View.GONE);
			titleBar.setTitleText(R.string.select_province);

			List provinces = cityData.getProvinces();
			adapter = new ProvinceAdapter(this, provinces);
		} else if ("ACTION_SELECT_CITY".equals(action)) {
			titleBar.setTitleText(R.string.hot_city);

			Province province = intent.getParcelableExtra("province");
			citySetting.setVisibility(View.GONE);
			// Replaces the hot_city title set just above with the province's full name.
			titleBar.setTitleText(province.getFullName());

			// The Province arrives as a Parcelable extra written by onItemClick in province mode.
			List cities = cityData.getCitiesByProvince(province);
			adapter = new CityAdapter(this, cities);
		}

		// The adapter stays null when the action matches none of the three modes, so the list
		// stays empty.
		if (adapter != null) {
			cityList.setAdapter(adapter);
			cityList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if ("ACTION_SELECT_PROVINCE".equals(action)) {
			// In province mode the adapter is a ProvinceAdapter, so every item is a Province.
			Province province = (Province) cityList.getAdapter().getItem(position);
			Intent intent = new Intent("ACTION_SELECT_CITY");
			intent.setClass(this, SetWeatherCityActivity.class);
			intent.putExtra("province", province);
			startActivity(intent);
		} else if ("ACTION_SELECT_CITY".equals(action)
				|| "ACTION_SELECT_HOT_CITY".equals(action)) {
			City city = (City) cityList.getAdapter().getItem(position);

			Intent intent = new Intent();
			// FLAG_ACTIVITY_CLEAR_TOP removes the selection screens stacked above an existing
			// WeatherGeakActivity in the task; that activity reads EXTRA_CITY in onNewIntent.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("EXTRA_CITY", city);
			intent.setClass(this, WeatherGeakActivity.class);
			startActivity(intent);
			// This screen closes too, so the back key does not return to the city list.
			finish();
		}
	}

}
