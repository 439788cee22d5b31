/*
 * Shows one statistic, steps, calories or distance, as a list of weekly records under a trend
 * chart header. onCreate builds the header views, picks the statistic from the "type" extra, and
 * starts a SportDataLoadThread that fills sportDataList, sportData and personDao. The thread then
 * signals the handler, whose showTrendData rebuilds the list adapter and pushes the maximum,
 * labels, goal and values into the chart views. The adapter is also set once right after the
 * thread starts, with whatever list is present at that moment.
 */
package com.landevia.pedometer.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.model.ChartData;
import com.landevia.pedometer.util.ChartUtils;
import com.landevia.pedometer.util.DateUtils;
import com.landevia.pedometer.util.StatType;
import com.landevia.pedometer.views.SportListAdapter;
import com.landevia.pedometer.views.TrendCoordinatesView;
import com.landevia.pedometer.views.TrendStandardView;
import com.landevia.pedometer.views.TrendView;
import com.landevia.pedometer.views.headerListview.HeaderAwareItemClickListener;
import com.landevia.pedometer.views.headerListview.PinnedHeaderListView;

import java.util.ArrayList;

public class SportListActivity extends BaseActivity {
	private PinnedHeaderListView listView;
	private LinearLayout headerView;
	private SportListAdapter adapter;
	ArrayList sportDataList;
	TrendStandardView standardView;
	TrendView trendView;
	TrendCoordinatesView coordinatesView;
	StatType sportType;
	UserProfile personDao;
	ChartData sportData;
	private String dateText;
	/**
	 * Created during construction on the main thread, so messages from the load thread are handled
	 * there.
	 */
	Handler handler = new SportListHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(LayoutRes.sport_info_list);
		initTitleBar();
		setTitleText(getString(StringIds.main_title));
		// Created without loading; the load thread calls load before the goal is read.
		personDao = new UserProfile(getApplication());
		// get the pinnedListView.
		listView = (PinnedHeaderListView) findViewById(IdRes.pinnedListView);
		listView.setOnItemClickListener(itemClickListener);

		listView.setHeaderDividersEnabled(false); 
		// add the headerview
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = (LinearLayout) inflater.inflate(LayoutRes.trend_view,
				null);
		sportDataList = new ArrayList();
		sportData = new ChartData();
		standardView = (TrendStandardView) headerView
				.findViewById(IdRes.standardView);
		trendView = (TrendView) headerView.findViewById(IdRes.trendView);
		coordinatesView = (TrendCoordinatesView) headerView
				.findViewById(IdRes.tcvView);
		// 0 or a missing extra gives steps with the goal line shown; 1 gives calories and any
		// other value gives distance, both with the goal line hidden.
		int sportTypeId = getIntent().getIntExtra("type", 0);
		if (sportTypeId == 0) {
			sportType = StatType.STEP;
			coordinatesView.setShowStandardLine(true);
			standardView.setVisibility(View.VISIBLE);
		} else if (sportTypeId == 1) {
			sportType = StatType.CALORIES;
			coordinatesView.setShowStandardLine(false);
			standardView.setVisibility(View.GONE);
		} else {
			sportType = StatType.DISTANCE;
			coordinatesView.setShowStandardLine(false);
			standardView.setVisibility(View.GONE);
		}
		coordinatesView.setXLabels(ChartUtils.getWeekShortLabels(this));
		// The header is added before refreshAdapter below calls setAdapter.
		listView.addHeaderView(headerView);
		
		
		
		// retrieve the sports
		new SportDataLoadThread(this, getApplicationContext()).start();
		refreshAdapter();
		
		dateText = DateUtils.formatTime(System.currentTimeMillis(), DateUtils.dateFormat);
	}
	private HeaderAwareItemClickListener itemClickListener = new SportListItemClickListener(this);

	/**
	 * Rebuilds the list and shows the loaded data in the trend header.
	 */
	final void showTrendData() {
		refreshAdapter();

		if (sportData != null) {
			// The rounded-up maximum set by the load thread, used as the chart's top value.
			float maxValue = sportData.maxValue;
			Log.d("Pedometer",
					"the maxValue ............" + maxValue);
			if (sportData.labels != null) {

				coordinatesView.setMaxYValue(maxValue,
						sportData.labels);
			}
			// Without a loaded goal the line is drawn at 10000; a goal that is not numeric makes
			// Float.valueOf throw NumberFormatException.
			if (personDao != null && personDao.goal != null) {
				standardView.setStandardValue(
						Float.valueOf(personDao.goal), maxValue);
			} else {
				standardView.setStandardValue(10000, maxValue);
			}
			if (sportData.values != null) {
				trendView.setSportDataInfo(
						sportData.values, maxValue);
			}

		}
	}

	/**
	 * A new adapter is built on each call, so the list follows the current sportDataList
	 * reference, which the load thread replaces.
	 */
	final void refreshAdapter() {
		adapter = new SportListAdapter(this, sportDataList, sportType);

		listView.setAdapter(adapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		DateUtils.formatTime(System.currentTimeMillis(), DateUtils.dateFormat);
	}

}
