/*
 * Handles the previous and next date buttons of a TimeView, and acts only while its type is DAY.
 * Each click moves the view's selected moment by one day and updates the next button's image and
 * enabled state. It sets the label to the today title, the yesterday title or the formatted date,
 * then passes the start of the new day to the view's date listener if one is set. It reads and
 * writes TimeView's package-private fields directly, so they must already be filled by
 * onCreateView.
 */
package com.landevia.pedometer.views2;

import android.util.Log;
import android.view.View;

import com.landevia.pedometer.DrawableRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.util.DateUtils;

final class DateNavListener implements View.OnClickListener {
    final TimeView timeView;

    DateNavListener(TimeView timeView) {
        this.timeView = timeView;
    }

    @Override
    public final void onClick(View v) {
        Log.d("Pedometer", "click.....*******");
        if (v.getId() == IdRes.btnNext) {
            if (timeView.timeType == TimeType.DAY) {
                // Step one day (86400000 ms) forward, but never past today
                long newTime = timeView.currentDayMillis + 86400000L;
                String d = DateUtils.formatTime(newTime, DateUtils.dateFormat);
                // The two formatted date strings are compared as text; if the new date is not
                // below today's, the selection snaps to now and next is disabled.
                if (d.compareTo(DateUtils.formatTime(System.currentTimeMillis(), DateUtils.dateFormat)) >= 0) {
                    timeView.currentDayMillis = System.currentTimeMillis();
                    timeView.nextButton.setImageResource(DrawableRes.bg_arrow_2_right_disable);
                    timeView.nextButton.setEnabled(false);
                    timeView.timeText.setText(timeView.activity.getString(StringIds.today_title));
                } else {
                    timeView.nextButton.setEnabled(true);
                    timeView.currentDayMillis = newTime;
                    timeView.nextButton.setImageResource(DrawableRes.btn_arrow_right_default);
                    // todayString and yesterdayString were captured at the last reset, so these
                    // labels follow that day rather than the live clock.
                    if (d.equals(timeView.todayString)) {
                        timeView.timeText.setText(timeView.activity.getString(StringIds.today_title));
                    } else if (d.equals(timeView.yesterdayString)) {
                        timeView.timeText.setText(timeView.activity.getString(StringIds.yesterday_title));
                    } else {
                        timeView.timeText.setText(d);
                    }
                }
                if (timeView.dateListener != null) {
                    // The listener gets DateUtils.startOfDay of the held moment, not the raw
                    // millis kept in currentDayMillis.
                    timeView.dateListener.onDateChanged(DateUtils.startOfDay(timeView.currentDayMillis));
                }
            }
        } else if (v.getId() == IdRes.btnPre && timeView.timeType == TimeType.DAY) {
            // Going back has no lower limit, and next is always re-enabled because the new day is
            // earlier than before.
            timeView.currentDayMillis -= 86400000L;
            timeView.prevButton.setImageResource(DrawableRes.btn_arrow_left_default);
            String dateStr = DateUtils.formatTime(timeView.currentDayMillis, DateUtils.dateFormat);
            timeView.nextButton.setEnabled(true);
            if (dateStr.equals(timeView.todayString)) {
                timeView.timeText.setText(timeView.activity.getString(StringIds.today_title));
            } else if (dateStr.equals(timeView.yesterdayString)) {
                timeView.timeText.setText(timeView.activity.getString(StringIds.yesterday_title));
            } else {
                timeView.timeText.setText(dateStr);
            }
            timeView.nextButton.setImageResource(DrawableRes.btn_arrow_right_default);
            if (timeView.dateListener != null) {
                timeView.dateListener.onDateChanged(DateUtils.startOfDay(timeView.currentDayMillis));
            }
        }
    }
}
