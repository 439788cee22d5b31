/*
 * Stores the day picked in the date view as the selected day, then queries it with flag 0, so the
 * data shown follows the pick.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views2.OnDateChangeListener;

final class TimeSelectListener
        implements OnDateChangeListener{
    final MainActivity activity;

    TimeSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateChanged(long day) {
        activity.selectedDay = day;
        activity.sendQueryMessage(day,0);
    }
}
