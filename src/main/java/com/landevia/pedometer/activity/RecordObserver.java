/*
 * On every record change, sets the selected day back to the start of today and queries it again
 * with flag 1. A user who was viewing an earlier day is moved to today.
 */
package com.landevia.pedometer.activity;

import android.util.Log;

import com.landevia.pedometer.observer.ConnectionListener;
import com.landevia.pedometer.util.DateUtils;

final class RecordObserver
        implements ConnectionListener{
    final MainActivity activity;

    RecordObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChanged() {
        Log.d("Pedometer", "record observer call...");
        activity.selectedDay = DateUtils.startOfToday();
        activity.sendQueryMessage(activity.selectedDay,1);
    }
}
