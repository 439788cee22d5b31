package com.galnovik.mobile.sync.weather;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog option that sets update frequency option 2, then dismisses the dialog that owns it.
 */
final class WeatherGeakOption2Listener implements View.OnClickListener {
    private final Dialog dialog;
    final WeatherGeakActivity activity;

    WeatherGeakOption2Listener(WeatherGeakActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setUpdateFrequency(2);
        this.dialog.dismiss();
    }
}
