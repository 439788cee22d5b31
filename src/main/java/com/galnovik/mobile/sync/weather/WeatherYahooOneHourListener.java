/*
 * A click applies 1 on the Yahoo activity before the dialog closes, so the activity already holds
 * the new value when dismissal runs; the view argument plays no part.
 */
package com.galnovik.mobile.sync.weather;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog option that sets the update frequency to 1 hour, then dismisses the dialog that owns it.
 */
final class WeatherYahooOneHourListener implements View.OnClickListener {
    private final Dialog dialog;
    final WeatherYahooActivity activity;

    WeatherYahooOneHourListener(WeatherYahooActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setUpdateFrequency(1);
        this.dialog.dismiss();
    }
}
