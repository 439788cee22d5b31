/*
 * Drives a date header made of a text label and previous/next buttons, together with
 * DateNavListener, which shares its package-private fields. onCreateView looks up the widgets,
 * attaches that listener to both buttons, records today's date string and resets to today with
 * next disabled. onResume compares that recorded date with the current one to catch a day change
 * while paused. currentDayMillis is the selected moment, while todayString and yesterdayString are
 * formatted dates captured at reset and used to choose label text.
 */
package com.landevia.pedometer.views2;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.landevia.pedometer.DrawableRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.util.DateUtils;

public final class TimeView extends BaseView {
    LayoutInflater inflater;
    ImageButton nextButton;
    ImageButton prevButton;
    String todayString;
    TimeType timeType;
    private String lastDateString;
    String yesterdayString;
    long currentDayMillis;
    TextView timeText;
    /**
     * Built at field initialization with this, so the listener reads widgets and strings that
     * onCreateView fills in later.
     */
    private View.OnClickListener clickListener = new DateNavListener(this);
    OnDateChangeListener dateListener;

    public TimeView(Activity activity) {
        super(activity);
        inflater = LayoutInflater.from(activity);
    }

    /**
     * onCreateView must run first, because lastDateString is only set there.
     */
    public final void onResume() {
        String newDateString = DateUtils.formatTime(System.currentTimeMillis(), DateUtils.dateFormat);
        Log.d("Pedometer", "the firstTodayTime is" + lastDateString + "the againTodayTime is" + newDateString);
        if (!lastDateString.equals(newDateString)) {
            // When the recorded date text sorts after the current one, the view fully resets to
            // today and notifies the listener.
            if (lastDateString.compareTo(newDateString) > 0) {
                Log.d("Pedometer", "onResume one..");
                resetToToday();
                if (dateListener != null) {
                    dateListener.onDateChanged(DateUtils.startOfDay(System.currentTimeMillis()));
                }
            } else {
                // Otherwise the date moved on: next is re-enabled and the label is chosen from the
                // old todayString before today and yesterday are recomputed; the listener is not
                // called here.
                Log.d("Pedometer", "onResume two..");
                nextButton.setEnabled(true);
                nextButton.setImageResource(DrawableRes.btn_arrow_right_default);
                // 86400000L: one day in milliseconds
                if (DateUtils.formatTime(System.currentTimeMillis() - 86400000L, DateUtils.dateFormat).equals(this.todayString)) {
                    timeText.setText(activity.getString(StringIds.yesterday_title));
                } else {
                    timeText.setText(this.todayString);
                }
                this.currentDayMillis = System.currentTimeMillis();
                this.todayString = DateUtils.formatTime(this.currentDayMillis, DateUtils.dateFormat);
                this.yesterdayString = DateUtils.formatTime(this.currentDayMillis - 86400000L, DateUtils.dateFormat);
            }
            // Recording the new date means a later onResume on the same day does nothing.
            lastDateString = newDateString;
        }
    }

    public final void setDateListener(OnDateChangeListener listener) {
        this.dateListener = listener;
    }

    /**
     * Only sets the label text; the buttons and currentDayMillis are left unchanged.
     */
    public final void setTimeType(TimeType newType) {
        this.timeType = newType;
        if (this.timeType == TimeType.DAY) {
            timeText.setText(activity.getString(StringIds.today_title));
        } else {
            timeText.setText(activity.getString(StringIds.week_title));
        }
        Log.d("Pedometer", "setTimeType end");
    }

    public final void showToday() {
        resetToToday();
    }

    /**
     * Does not notify dateListener; callers such as onResume do that themselves after resetting.
     */
    private void resetToToday() {
        currentDayMillis = System.currentTimeMillis();
        todayString = DateUtils.formatTime(currentDayMillis, DateUtils.dateFormat);
        yesterdayString = DateUtils.formatTime(currentDayMillis - 86400000L, DateUtils.dateFormat);
        timeType = TimeType.DAY;
        setTimeType(timeType);
        nextButton.setEnabled(false);
        nextButton.setImageResource(DrawableRes.bg_arrow_2_right_disable);
    }

    @Override
    public final void onCreateView(View rootView) {
        timeText = (TextView) rootView.findViewById(IdRes.tvTime);
        nextButton = (ImageButton) rootView.findViewById(IdRes.btnNext);
        prevButton = (ImageButton) rootView.findViewById(IdRes.btnPre);
        if (rootView == null) {
            Log.d("Pedometer", "the root is null...");
        } else {
            Log.d("Pedometer", "the root is ..." + rootView);
        }
        if (prevButton == null) {
            Log.d("Pedometer", "the btnPre is null...");
        }
        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        // Recorded here because onResume compares against it to detect a change of day.
        this.lastDateString = DateUtils.formatTime(System.currentTimeMillis(), DateUtils.dateFormat);
        resetToToday();
        Log.d("Pedometer", "onCreateView end");
    }
}
