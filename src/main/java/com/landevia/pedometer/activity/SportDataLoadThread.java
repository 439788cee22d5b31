/*
 * Loads a year of step records off the main thread and fills the sport list activity's fields: the
 * weekly list, the daily chart values, their rounded maximum and the axis labels. The profile is
 * loaded as well so the goal line can be drawn. When done it sends message 1 to the activity's
 * handler, which redraws on the thread that created it.
 */
package com.landevia.pedometer.activity;

import android.content.Context;
import android.util.Log;

import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.model.StringPair;
import com.landevia.pedometer.util.ChartUtils;

import java.util.ArrayList;
import java.util.Collections;

final class SportDataLoadThread extends Thread {
	final SportListActivity activity;
	public SportDataLoadThread(SportListActivity activity,
			Context applicationContext) {
		this.activity = activity;
		this.context = applicationContext;
	}
	private Context context;

	@Override
	public final void run() {
		super.run();
		StepRecord stepDao = new StepRecord(context);

		if(activity.personDao == null){
			activity.personDao = new  UserProfile(context);
		}
		activity.personDao.load();

		long nowDate = System.currentTimeMillis();
		// The l suffix makes the product long; 365 days in milliseconds is 31,536,000,000, beyond
		// the int range.
		long lastYear = nowDate - 365 * 24 * 60 * 60 * 1000l;

		String startDate = String.valueOf(lastYear);

		ArrayList sportRecords = stepDao.listByDate(String.valueOf(startDate));

		activity.sportDataList = ChartUtils.buildWeekStats(context,
				sportRecords, activity.sportType);

		activity.sportData.values = ChartUtils.buildDailyValues(sportRecords,
				activity.sportType);
		Collections.reverse(activity.sportData.values);
		float realMaxValue = 0;
		ArrayList<StringPair> incomingValues = activity.sportData.values;
		// Each key is parsed as a float; an empty or null list leaves the maximum at 0.
		if (incomingValues != null && incomingValues.size() > 0) {

			for (int i = 0; i < incomingValues.size(); i++) {
				if (Float.valueOf(incomingValues.get(i).key) > realMaxValue) {
					realMaxValue = Float.valueOf(incomingValues.get(i).key);
				}
			}
		}
		Log.d("Pedometer","will get maxValue"+realMaxValue);
		activity.sportData.maxValue = ChartUtils
				.roundUpValue(realMaxValue);
		activity.sportData.labels = ChartUtils.buildDefaultAxisLabels(
				activity.sportData.maxValue, activity.sportType);
		Log.d("Pedometer","the source size is"+activity.sportData.values.size());
		activity.handler.sendEmptyMessage(1);
	}
}
