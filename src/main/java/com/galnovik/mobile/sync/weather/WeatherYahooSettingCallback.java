/*
 * Applies a remote weather setting string to the Yahoo weather activity's three items. It reads
 * three "&"-separated fields: a city name, an update frequency in milliseconds and a Wi-Fi
 * auto-update flag. Strings with any other field count are ignored, and a parse error is caught
 * and logged after any earlier fields have already been shown.
 */
package com.galnovik.mobile.sync.weather;

import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.system.ResultCallback;

final class WeatherYahooSettingCallback implements ResultCallback {
    final WeatherYahooActivity activity;

    WeatherYahooSettingCallback(WeatherYahooActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        try {
            String settings = (String) obj;
            if (TextUtils.isEmpty(settings)) {
                Logger.debug("Get remote weather setting is empty.");

            }else {
                String[] values = settings.trim().split("&");
                if (values == null || values.length != 3) {
                    return;
                }

                Logger.debug("Get remote weather setting:" + settings);

                String cityName = values[0];
                // The literal text "null" counts as no city, so the item keeps its current text.
                if (!TextUtils.isEmpty(cityName) && !"null".equals(cityName)) {
                    this.activity.cityItem.setDetailText(cityName);
                }

                long updateFrequency = Long.parseLong(values[1]);
                // Whole hours only, e.g. 3600000 gives "1" plus the suffix; anything under an hour
                // leaves the item unchanged.
                if (updateFrequency >= 3600000L) {
                    this.activity.updateFrequentItem
                            .setDetailText((updateFrequency / 3600000L)
                                    + this.activity.hoursSuffix);
                }

                int autoUpdateOnWifi = Integer.parseInt(values[2]);
                // A flag of 1 turns the switch on; any other number turns it off.
                this.activity.autoUpdateWifiItem
                        .setSwitchState(autoUpdateOnWifi == 1);
            }

        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }
}
