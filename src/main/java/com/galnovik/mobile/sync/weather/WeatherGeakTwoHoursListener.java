/*
 * One of three sibling listeners that differ only in the value they pass. This one passes 2 to
 * setUpdateFrequency before dismissing, and the clicked view argument is not used.
 */
package com.galnovik.mobile.sync.weather;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog option that sets the update frequency to 2 hours, then dismisses the dialog that owns it.
 */
final class WeatherGeakTwoHoursListener implements View.OnClickListener {
    private final Dialog dialog;
    final WeatherGeakActivity activity;

    WeatherGeakTwoHoursListener(WeatherGeakActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setUpdateFrequency(2);
        this.dialog.dismiss();
    }
}
