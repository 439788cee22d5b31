/*
 * Holds shared date formatters and local-time helpers: midnight of a day, minute of day, and
 * rounding a time down or up to a 20-minute mark. buildChartData turns one day's StepDetail
 * entries into a DailySummary. It adds a point per entry, a vertical scale from the largest value
 * via ChartUtils.roundUpValue and buildAxisLabels, and a 12-, 18- or 24-hour window on the day of
 * currentTime, chosen from the earliest start hour and the latest end hour.
 */
package com.landevia.pedometer.util;

import android.util.Log;

import com.landevia.pedometer.database.dao.StepDetail;
import com.landevia.pedometer.model.DailySummary;
import com.landevia.pedometer.model.DurationStat;
import com.landevia.pedometer.model.RecordInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtils {
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat(
			"M/d");
	public static final SimpleDateFormat monthDaySlashFormat = new SimpleDateFormat(
			"M/d");
	public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(
			"HH:mm");

	/**
	 * Returns local midnight of the day containing timeMillis.
	 */
	public static long startOfDay(long timeMillis) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(timeMillis);
		gc.set(Calendar.HOUR_OF_DAY, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MILLISECOND, 0);
		return gc.getTimeInMillis();
	}

	/**
	 * Sets the calendar to the given hour on its current day and returns that instant. With the
	 * default lenient calendar, hour 24 rolls over to the next midnight and leaves the calendar on
	 * the next day, so callers take the start hour before the end hour.
	 */
	private static long setHourOfDay(Calendar gc, int hour) {
		gc.set(Calendar.HOUR_OF_DAY, hour);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MILLISECOND, 0);
		return gc.getTimeInMillis();
	}

	/**
	 * Null or empty details still get the full-day 00:00 to 24:00 window. Any exception is
	 * printed, and the partly filled summary is returned.
	 */
	public static DailySummary buildChartData(ArrayList<StepDetail> details,
			StatType statType, long currentTime) {
		DailySummary summary = new DailySummary();
		ArrayList<DurationStat> stats = new ArrayList<DurationStat>();
		try {
			// Sentinels that the first entry always replaces; start ends as the earliest startTime
			// and end as the latest endTime.
			long start = Long.MAX_VALUE;
			long end = Long.MIN_VALUE;
			// Only values above zero raise max, so all-zero data leaves it at 0.
			float max = 0.0F;
			RecordInfo recordInfo = null;
			if ((details != null) && (details.size() > 0)) {
				for (int i = 0; i < details.size(); i++) {
					StepDetail detail = details.get(i);
					DurationStat stat = new DurationStat();
					stat.startTime = Long.valueOf(detail.startTime);
					stat.endTime = Long.valueOf(detail.endTime);
					if (Long.valueOf(detail.startTime).longValue() < start) {
						start = Long.valueOf(detail.startTime).longValue();
					}
					if (Long.valueOf(detail.endTime).longValue() > end) {
						end = Long.valueOf(detail.endTime).longValue();
					}
					if (statType == StatType.STEP) {
						stat.value = detail.step;
						if (Float.valueOf(detail.step).floatValue() > max) {
							max = detail.step;
						}
					} else if (statType == StatType.DISTANCE) {
						stat.value = detail.distance;
						statType = StatType.DISTANCE;
						if (Float.valueOf(detail.distance).floatValue() > max) {
							max = detail.distance;
						}
					} else {
						stat.value = detail.calories;
						if (Float.valueOf(detail.calories).floatValue() > max) {
							max = detail.calories;
						}
					}
					stats.add(stat);
				}
				recordInfo = new RecordInfo();
				Calendar startCal = Calendar.getInstance();
				startCal.setTimeInMillis(start);
				int hourOfDayStart = startCal.get(Calendar.HOUR_OF_DAY);
				Calendar endCal = Calendar.getInstance();
				endCal.setTimeInMillis(end);
				int hourOfDayEnd = endCal.get(Calendar.HOUR_OF_DAY);
				Calendar currentCal = Calendar.getInstance();
				currentCal.setTimeInMillis(currentTime);
				Log.d("Pedometer", "the startHour is" + hourOfDayStart
						+ "start" + start + "the end is" + end);
				// Pick the time axis range from the first and last recorded hour
				if (hourOfDayStart > 6) {
					// A first hour of exactly 6 falls through to the midnight-based windows. hours
					// holds the window length (6 to 18 gives 12). layout numbers the four layouts 0
					// to 3.
					if (hourOfDayEnd < 18) {
						// Entries from 07:00 to 17:59 stay in this branch. Entries from 08:10 to
						// 20:30 have end hour 20 and take the next branch, with 06:00, 15:00 and
						// 24:00 over 18 hours.
						recordInfo.startLabel = "06:00";
						recordInfo.middleLabel = "12:00";
						recordInfo.endLabel = "18:00";
						recordInfo.hours = 12;
						recordInfo.layout = 0;
						recordInfo.startTime = setHourOfDay(currentCal, 6);
						recordInfo.endTime = setHourOfDay(currentCal, 18);
					} else {
						recordInfo.startLabel = "06:00";
						recordInfo.middleLabel = "15:00";
						recordInfo.endLabel = "24:00";
						recordInfo.hours = 18;
						recordInfo.layout = 1;
						recordInfo.startTime = setHourOfDay(currentCal, 6);
						recordInfo.endTime = setHourOfDay(currentCal, 24);
					}
				} else if (hourOfDayEnd < 18) {
					recordInfo.startLabel = "00:00";
					recordInfo.middleLabel = "09:00";
					recordInfo.endLabel = "18:00";
					recordInfo.hours = 18;
					recordInfo.layout = 2;
					recordInfo.startTime = setHourOfDay(currentCal, 0);
					recordInfo.endTime = setHourOfDay(currentCal, 18);
				} else {
					recordInfo.startLabel = "00:00";
					recordInfo.middleLabel = "12:00";
					recordInfo.endLabel = "24:00";
					recordInfo.hours = 24;
					recordInfo.layout = 3;
					recordInfo.startTime = setHourOfDay(currentCal, 0);
					recordInfo.endTime = setHourOfDay(currentCal, 24);
				}
			} else {
				recordInfo = new RecordInfo();
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTimeInMillis(currentTime);
				recordInfo.startLabel = "00:00";
				recordInfo.middleLabel = "12:00";
				recordInfo.endLabel = "24:00";
				recordInfo.hours = 24;
				recordInfo.layout = 3;
				recordInfo.startTime = setHourOfDay(mCalendar, 0);
				recordInfo.endTime = setHourOfDay(mCalendar, 24);
			}
			// The cast drops the fraction before headroom is added: a distance peak of 2.7 becomes
			// 2 and then 3, and 4321 steps becomes 5321, whose labels read 5K down to 0.
			max = ChartUtils.roundUpValue((int) max);
			summary.total = max;
			// Five steps give six value labels down to "0"; secondList holds the three time labels
			// for the horizontal axis.
			summary.firstList = ChartUtils.buildAxisLabels(5, max, statType);
			ArrayList<String> mFirstList = new ArrayList<String>();
			mFirstList.add(recordInfo.startLabel);
			mFirstList.add(recordInfo.middleLabel);
			mFirstList.add(recordInfo.endLabel);

			summary.entries = stats;
			summary.secondList = mFirstList;
			summary.recordInfo = recordInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return summary;
	}

	public static String getTodayDateString() {
		return formatTime(System.currentTimeMillis(), dateFormat);
	}

	public static String formatTime(long timeMillis,
			SimpleDateFormat format) {
		return format.format(new Date(timeMillis));
	}

	/**
	 * Same result as startOfDay for the current time.
	 */
	public static long startOfToday() {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(System.currentTimeMillis());
		gc.set(Calendar.HOUR_OF_DAY, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MILLISECOND, 0);
		return gc.getTimeInMillis();
	}

	/**
	 * Truncates to the start of the current 20-minute slot: 10:47:30 gives 10:40:00 and 10:05
	 * gives 10:00.
	 */
	public static long roundDownTo20Minutes(long currentTimeMillis) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(currentTimeMillis);
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);
		int min = mCalendar.get(Calendar.MINUTE);
		Log.d("Pedometer", "the min getStartTime()******" + min);
		if (min < 20) {
			mCalendar.set(Calendar.MINUTE, 0);
		} else if (min < 40) {
			mCalendar.set(Calendar.MINUTE, 20);
		} else {
			mCalendar.set(Calendar.MINUTE, 40);
		}
		return mCalendar.getTimeInMillis();
	}

	/**
	 * Minutes since midnight (HOUR_OF_DAY), e.g. 15:30 gives 930.
	 */
	public static int currentMinuteOfDay() {
		Calendar calendar = new GregorianCalendar();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		return minute + hour * 60;
	}

	/**
	 * Always moves forward to the next 20-minute mark, even from an exact one: 10:05 gives 10:20,
	 * 10:20 gives 10:40, and 10:47 gives 11:00 by raising the 12-hour HOUR field.
	 */
	public static long roundUpTo20Minutes(long currentTimeMillis) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(currentTimeMillis);
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);
		int min = mCalendar.get(Calendar.MINUTE);
		Log.d("Pedometer", "the min******" + min);
		if (min < 20) {
			mCalendar.set(Calendar.MINUTE, 20);
		} else if (min < 40) {
			mCalendar.set(Calendar.MINUTE, 40);
		} else {
			int hour = mCalendar.get(Calendar.HOUR);
			mCalendar.set(Calendar.MINUTE, 0);
			mCalendar.set(Calendar.HOUR, 1 + hour);
		}
		return mCalendar.getTimeInMillis();
	}

}
