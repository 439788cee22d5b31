package com.galnovik.mobile.sync.weather;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog option that sets update frequency option 1, then dismisses the dialog that owns it.
 */
final class WeatherGeakOption1Listener implements View.OnClickListener {
    private final Dialog dialog;
    final WeatherGeakActivity activity;

    WeatherGeakOption1Listener(WeatherGeakActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setUpdateFrequency(1);
        this.dialog.dismiss();
    }
}
