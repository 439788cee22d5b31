/*
 * Turns stored daily step records into chart text: axis labels scaled to a maximum, compact K
 * values, weekday names, a list of Monday-to-Sunday weeks with per-day details and totals, and the
 * last seven days' values. A record belongs to a day when its timeDate equals that day's local
 * midnight in milliseconds as decimal text, as produced by DateUtils.startOfDay. The name arrays
 * are static: buildWeekStats reloads both from resources, getWeekShortLabels reloads the short
 * one, and weekdayName reads whatever weekTitles holds at that moment.
 */
package com.landevia.pedometer.util;

import android.content.Context;
import android.util.Log;

import com.landevia.pedometer.ArrayRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.model.CodeLabelDetail;
import com.landevia.pedometer.model.StringPair;
import com.landevia.pedometer.model.TitledItemList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class ChartUtils {
	/**
	 * Seven 24-hour days; buildWeekStats moves back from now by this amount to land in each
	 * earlier week.
	 */
	public static long WEEK_MILLIS = 86400000L * 7;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday is index 0.
	 */
	static String[] weekTitles = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六" };

	static String[] weekShortTitles = { "周日", "周一", "周二", "周三", "周四", "周五",
			"周六" };

	/**
	 * Linear search for the first record whose timeDate equals date, or null when none matches.
	 */
	private static StepRecord findRecordByDate(String date,
			ArrayList<StepRecord> steps) {
		for (int i = 0; i < steps.size(); i++) {
			StepRecord record = steps.get(i);
			if (date.equals(record.timeDate)) {
				return record;
			}
		}
		return null;
	}

	/**
	 * Values of 1000 or more become thousands with one decimal and trailing zeros trimmed: 1500
	 * gives "1.5K" and 2000 gives "2K". Smaller values round to a whole number, so 999.6 gives
	 * "1000".
	 */
	public static String formatCompactValue(float value) {
		String str = null;
		if (value >= 1000.0F)
			str = FormatUtils.trimTrailingZeros(
					String.format("%.1f", Float.valueOf(value / 1000.0F)))
					+ "K";
		else
			str = String.format("%.0f", Float.valueOf(value));
		return str;
	}

	// Raises a maximum value by a step matching its magnitude so the chart has headroom
	public static float roundUpValue(float value) {
		// Zero is returned unchanged; otherwise 0.5 gives 0.6, 5 gives 6, 56 gives 66, 450 gives
		// 550 and 4500 gives 5500.
		float f = value;
		if (f != 0.0F) {
			if (f < 10.0F) {
				if (f > 1.0F)
					f += 1.0F;
				else if (f > 0.1)
					f += 0.1F;
				else
					f += 0.01F;
			} else if (f < 100.0F)
				f += 10.0F;
			else if (f < 1000.0F)
				f += 100.0F;
			else
				f += 1000.0F;
		}
		return f;
	}

	/**
	 * Moves the caller's calendar to timeMillis and clamps the day index into the title array's
	 * range.
	 */
	private static String weekdayName(Calendar calendar, long timeMillis) {
		calendar.setTimeInMillis(timeMillis);
		int i = -1 + calendar.get(Calendar.DAY_OF_WEEK);
		if (i < 0) {
			i = 0;
		} else {
			if (i >= weekTitles.length)
				i = weekTitles.length - 1;
		}
		return weekTitles[i];
	}

	/**
	 * Count 2 yields three labels: the top value, its half and "0".
	 */
	public static ArrayList<String> buildDefaultAxisLabels(float value,
			StatType statType) {
		return buildAxisLabels(2, value, statType);
	}

	/**
	 * Produces count plus one labels from top to bottom, ending in "0". For non-distance values of
	 * 1000 or more, integer division cuts the top to whole thousands and k adds the K suffix: 5321
	 * with count 5 gives 5K, 4K, 3K, 2K, 1K, 0. Distance keeps two decimals: 2.5 with count 5
	 * gives 2.5, 2.00, 1.50, 1.00, 0.50, 0.
	 */
	public static ArrayList<String> buildAxisLabels(int count,
			float value, StatType statType) {
		ArrayList<String> labels = new ArrayList<String>();
		int k;
		String firstLabel;
		if (statType == StatType.DISTANCE) {
			value = FormatUtils.roundToTwoDecimals(value);
			k = 0;
			firstLabel = value + "";
		} else {
			if (value >= 1000.0F) {
				value = ((int) value) / 1000;
				k = 1;
				firstLabel = String.format("%.0fK", Float.valueOf(value));
			} else {
				k = 0;
				firstLabel = String.format("%.0f", Float.valueOf(value));
			}
		}
		float step = value / count;
		labels.add(firstLabel);

		for (int i = 1; i < count; ++i) {
			float labelValue = value - i * step;
			if (k != 0) {
				String formatted = String.format("%.1f", Float.valueOf(labelValue));
				String label = FormatUtils.trimTrailingZeros(formatted) + "K";
				labels.add(label);
			} else {
				if (statType == StatType.DISTANCE){
					labels.add(String
						.format("%.2f", Float.valueOf(labelValue)));
				}else {
					labels.add(FormatUtils.trimTrailingZeros(String
						.format("%.0f", Float.valueOf(labelValue))));
				}
			}
		}
		labels.add("0");
		return labels;
	}

	/**
	 * Seven short names from six days ago through today, oldest first.
	 */
	public static ArrayList<String> getWeekShortLabels(Context mContext) {
		ArrayList<String> mArrayList = new ArrayList<String>();
		long now = System.currentTimeMillis();
		weekShortTitles = mContext.getResources().getStringArray(
				ArrayRes.week_all_short_title);
		Calendar mCalendar = Calendar.getInstance();
		for (int i = 6; i >= 0; i--) {
			mCalendar.setTimeInMillis(now - i * 86400000L);
			int j = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (j < 0) {
				j = 0;
			} else if (j >= weekTitles.length) {
				j = weekShortTitles.length - 1;
			}
			mArrayList.add(weekShortTitles[j]);
		}
		return mArrayList;
	}

	/**
	 * Builds at most 49 week entries, newest first. Each holds a title, per-day details walked
	 * from the week's last day back to its first, and the week's total in subtitle. Days after
	 * today are left out, so the current week lists only today and earlier days.
	 */
	public static ArrayList<TitledItemList> buildWeekStats(Context mContext,
			ArrayList<StepRecord> steps, StatType statType) {
		weekTitles = mContext.getResources().getStringArray(
				ArrayRes.week_all_title);
		weekShortTitles = mContext.getResources().getStringArray(
				ArrayRes.week_all_short_title);
		ArrayList<TitledItemList> weeks = new ArrayList<TitledItemList>();
		SimpleDateFormat mdf = new SimpleDateFormat("M/d");
		SimpleDateFormat monthDayFormat = new SimpleDateFormat("d");
		SimpleDateFormat datedf = new SimpleDateFormat("d");
		long now = System.currentTimeMillis();
		long todayDayStart = DateUtils.startOfDay(now);
		Calendar mCalendar = Calendar.getInstance();
		int mline = 0;
		for (int i = 0; i <= 48; i++) {
			TitledItemList mTitledItemList = new TitledItemList();
			long currentTime = now - i * WEEK_MILLIS;
			int weekDay;
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTimeInMillis(currentTime);
			gc.setFirstDayOfWeek(Calendar.MONDAY);
			// DAY_OF_WEEK minus 2 counts days since Monday: on a Wednesday (4) the start is 2 days
			// back, and below the end is 8-4=4 days ahead, the Sunday.
			weekDay = -2 + gc.get(Calendar.DAY_OF_WEEK);
			long weekStartDate = currentTime - weekDay * 86400000L;
			Date firstDay = new Date(weekStartDate);

			GregorianCalendar endGc = new GregorianCalendar();
			endGc.setTimeInMillis(currentTime);
			endGc.setFirstDayOfWeek(Calendar.MONDAY);
			weekDay = 8 - endGc.get(Calendar.DAY_OF_WEEK);
			long weekEndDate = currentTime + weekDay * 86400000L;
			Date lastDay = new Date(weekEndDate);

			// Weeks starting after today are skipped and restart the week counter
			if (todayDayStart < DateUtils.startOfDay(firstDay.getTime())) {
				mline = 0;
				continue;
			} else {
				String first = datedf.format(firstDay).toString();
				String last = datedf.format(lastDay).toString();
				Log.d("Pedometer", "the firstDay is" + first + "the lastDay is"
						+ last);
				boolean isCrossMonth = false;
				// A first day-of-month above the last one, such as 29 and 4, means the week spans
				// two months, so the title repeats the month: 1/29-2/4 rather than 3/2-8.
				if (Integer.valueOf(first) > Integer.valueOf(last)) {
					isCrossMonth = true;
				} else {
					isCrossMonth = false;
				}

				// mline counts the weeks emitted since the last skipped one, so the first gets the
				// this-week title and the second the last-week title.
				if (mline == 0) {
					mTitledItemList.title = mContext
							.getString(StringIds.week_title);
				} else if (mline == 1) {
					mTitledItemList.title = mContext
							.getString(StringIds.last_week_title);
				} else {
					if (isCrossMonth) {
						mTitledItemList.title = mdf.format(firstDay).toString()
								+ "-" + mdf.format(lastDay).toString();
					} else {
						mTitledItemList.title = mdf.format(firstDay).toString()
								+ "-"
								+ monthDayFormat.format(lastDay).toString();
					}
				}

				long st = DateUtils.startOfDay(firstDay.getTime());
				long ed = DateUtils.startOfDay(lastDay.getTime());
				Log.d("Pedometer", "the st is" + st + "the ed is" + ed);
				ArrayList<CodeLabelDetail> mCodeLabelDetails = new ArrayList<CodeLabelDetail>();
				long lastTime = ed;
				// Incremented before the day loop, so inside it 1 means the current week and 2 the
				// previous one.
				mline++;
				int l = 0;
				int sumStep = 0;
				float sumDistance = 0f;
				while (lastTime >= st) {
					if (lastTime <= todayDayStart) {
						String mStepRecordTimeDate = String.valueOf(lastTime);
						StepRecord mStepRecord = findRecordByDate(
								mStepRecordTimeDate, steps);
						CodeLabelDetail mCodeLabelDetail = new CodeLabelDetail();
						mCodeLabelDetail.code = mStepRecordTimeDate;
						// In the current week the first emitted day is today. In the previous week
						// the first four days walked, Sunday back to Thursday, get weekday names,
						// and every older day gets an M/d date.
						if (mline == 1) {
							if (l == 0) {
								mCodeLabelDetail.label = mContext
										.getString(StringIds.today_title);
							} else {
								mCodeLabelDetail.label = weekdayName(mCalendar,
										lastTime);
							}
						} else {
							if (mline == 2 && l < 4) {
								mCodeLabelDetail.label = weekdayName(mCalendar,
										lastTime);
							} else {
								mCodeLabelDetail.label = DateUtils.formatTime(
										lastTime, DateUtils.monthDayFormat);
							}
						}
						if (mStepRecord != null) {
							switch (statType) {
							case STEP:
								mCodeLabelDetail.detail = mStepRecord.step + "";
								sumStep += mStepRecord.step;
								break;
							case CALORIES:
								int calories_round = FormatUtils.roundToInt(mStepRecord.calories);
								mCodeLabelDetail.detail = calories_round + "";
								// Calories are rounded to whole numbers and summed into the same
								// integer total used for steps.
								sumStep += calories_round;
								break;
							case DISTANCE:
								float distance = FormatUtils
										.roundToTwoDecimals(mStepRecord.distance);
								mCodeLabelDetail.detail = distance + "";
								sumDistance += distance;
								break;
							default:
								break;
							}

						} else {
							mCodeLabelDetail.detail = "0";
						}
						mCodeLabelDetails.add(mCodeLabelDetail);

						l++;
					}
					// Going back half a day before taking midnight lands on the previous day's
					// start even when a day is 23 or 25 hours long.
					lastTime = DateUtils.startOfDay(lastTime - 43200000L);
				}
				if (statType == StatType.DISTANCE) {
					if (sumDistance == 0f) {
						mTitledItemList.subtitle = "0";
					} else {
						mTitledItemList.subtitle = FormatUtils
								.roundToTwoDecimals(sumDistance) + "";
					}
				} else {
					mTitledItemList.subtitle = sumStep + "";
				}
				mTitledItemList.items = mCodeLabelDetails;
				weeks.add(mTitledItemList);
			}
		}
		return weeks;
	}

	/**
	 * Returns seven pairs from today back six days. Each pair's value is the day's midnight in
	 * milliseconds as text, and its key is the chosen statistic, or "0" when no record has that
	 * timeDate.
	 */
	public static ArrayList<StringPair> buildDailyValues(
			ArrayList<StepRecord> steps, StatType statType) {
		ArrayList<StringPair> mStringPairs = new ArrayList<StringPair>();
		long todayStartTime = DateUtils.startOfDay(System.currentTimeMillis());
		for (int i = 0; i < 7; i++) {
			StringPair pair = new StringPair();
			// From noon, so a clock change within the week still gives that day's start.
			long currentTime = DateUtils.startOfDay(todayStartTime - 86400000L * i + 43200000L);
			pair.value = currentTime + "";
			boolean isFind = false;
			int index = -1;
			for (int j = 0; j < steps.size(); j++) {
				if (steps.get(j).timeDate.equals(String.valueOf(currentTime))) {
					index = j;
					isFind = true;
					break;
				}
			}
			if (isFind) {
				switch (statType) {
				case STEP:
					pair.key = steps.get(index).step + "";
					break;
				case CALORIES:
					pair.key = steps.get(index).calories + "";
					break;
				case DISTANCE:
					pair.key = steps.get(index).distance + "";
					break;
				}

			} else {
				pair.key = "0";
			}
			mStringPairs.add(pair);
		}
		return mStringPairs;
	}
}
