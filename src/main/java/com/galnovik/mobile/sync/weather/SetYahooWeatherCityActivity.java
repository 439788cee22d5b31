/*
 * Lets the user find a city by typed text and return it to the caller. SearchKeyListener reads
 * searchEdit, sets searching and starts the request. parseCities rebuilds the shared cities list
 * from the XML response, updates stateText and notifies the adapter, and onSearchFinished clears
 * the flag. Tapping a row returns that YahooCity under extra_yahoo_city with RESULT_OK, which
 * WeatherYahooActivity.onActivityResult reads. Fields used by the listener and the adapter are
 * package-private so those classes can reach them.
 */
package com.galnovik.mobile.sync.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.model.YahooCity;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.TitleBarView;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SetYahooWeatherCityActivity extends Activity implements
		OnItemClickListener, BackPressedListener {

	private TitleBarView titleBar;
	TextView stateText;
	EditText searchEdit;
	private ListView cityList;

	/**
	 * Set by SearchKeyListener and cleared only by onSearchFinished, this flag blocks a second
	 * request while one is running; volatile makes a write on one thread visible to reads on
	 * another.
	 */
	volatile boolean searching;
	/**
	 * One pull parser is reused for every response; setInput resets it for each new document.
	 */
	XmlPullParser parser;
	/**
	 * Created in onCreate and rebuilt in place on every response, so the adapter built there keeps
	 * the same list.
	 */
	ArrayList cities;
	CityListAdapter adapter;

	private OnKeyListener keyListener = new SearchKeyListener(this);

	/**
	 * Reads the cities out of the search response; each "s" element carries
	 * them in its "k" and "d" attributes.
	 */
	void parseCities(String xml) {
		try {
			parser.setInput(new StringReader(xml));
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				// Clearing the list at START_DOCUMENT drops the previous search's cities before
				// the new ones are added.
				case XmlPullParser.START_DOCUMENT:
					if (!cities.isEmpty()) {
						cities.clear();
					}
					break;
				case XmlPullParser.START_TAG:
					// Only "s" elements count. Attributes may come in any order, so each is
					// matched by name, and a missing "k" or "d" stays null.
					if ("s".equals(parser.getName())) {
						int attributeCount = parser.getAttributeCount();
						String keyValue = null;
						String displayValue = null;
						for (int i = 0; i < attributeCount; i++) {
							String attributeName = parser.getAttributeName(i);
							if ("k".equals(attributeName)) {
								keyValue = parser.getAttributeValue(i);
							} else if ("d".equals(attributeName)) {
								displayValue = parser.getAttributeValue(i);
							}
						}
						YahooCity city = YahooCity.parse(keyValue, displayValue);
						// Entries for which YahooCity.parse returns null are skipped.
						if (city != null) {
							cities.add(city);
						}
					}
					break;
				default:
					break;
				}
			}
			if (cities.isEmpty()) {
				stateText.setText(R.string.no_match_city);
				return;
			}
			stateText.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}

	void onSearchFinished() {
		searching = false;
	}

	@Override
	public void onBackPressed(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yahoo_weather_city);

		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setBackPressListener(this);
		titleBar.setTitleText(R.string.setting_global_weather);

		searchEdit = (EditText) findViewById(R.id.edit_search_city);
		searchEdit.setOnKeyListener(keyListener);

		stateText = (TextView) findViewById(R.id.tv_search_state);
		cityList = (ListView) findViewById(R.id.list_yahoo_city);
		cityList.setOnItemClickListener(this);

		// The parser, list and adapter are created before any search can be sent, because the key
		// listener needs the views set up above.
		parser = Xml.newPullParser();
		cities = new ArrayList();
		adapter = new CityListAdapter(this, this);
		cityList.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		YahooCity city = (YahooCity) cityList.getAdapter().getItem(position);

		Logger.debug("you click city:" + city);
		Intent intent = new Intent();
		// YahooCity travels as a Parcelable extra in the result intent.
		intent.putExtra("extra_yahoo_city", city);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
