package com.galnovik.mobile.sync.weather;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog option that sets update frequency option 4, then dismisses the dialog that owns it.
 */
final class WeatherYahooOption4Listener implements View.OnClickListener {
    private final Dialog dialog;
    final WeatherYahooActivity activity;

    WeatherYahooOption4Listener(WeatherYahooActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setUpdateFrequency(4);
        this.dialog.dismiss();
    }
}
