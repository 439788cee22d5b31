/*
 * Applies a remote weather setting string to the activity's three setting items. The string holds
 * three "&"-separated fields: a numeric city code, an update frequency in milliseconds and a Wi-Fi
 * auto-update flag. Strings with any other field count are ignored. A parse error is caught and
 * logged, and any fields set before it stay set.
 */
package com.galnovik.mobile.sync.weather;

import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.CityDatabase;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.system.ResultCallback;

final class WeatherGeakSettingCallback implements ResultCallback {
    final WeatherGeakActivity activity;

    WeatherGeakSettingCallback(WeatherGeakActivity activity) {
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
                // Only exactly three fields are applied, e.g. "101&3600000" is dropped without
                // being logged.
                if (values == null || values.length != 3) {
                    return;
                }

                Logger.debug("Get remote weather setting:" + settings);

                // A non-numeric code throws here, so neither of the later fields is applied.
                int cityCode = Integer.parseInt(values[0]);
                if (cityCode > 0) {
                    String cityName = new CityDatabase(this.activity)
                            .getCityName(cityCode + "");
                    if (!TextUtils.isEmpty(cityName)) {
                        this.activity.cityItem.setDetailText(cityName);
                    }
                }

                long updateFrequency = Long.parseLong(values[1]);
                // Frequencies under one hour leave the item untouched; otherwise whole hours are
                // shown, e.g. 7200000 gives "2" plus the suffix and 5400000 truncates to "1".
                if (updateFrequency >= 3600000L) {
                    this.activity.updateFrequentItem
                            .setDetailText((updateFrequency / 3600000L)
                                    + this.activity.hoursSuffix);
                }

                int autoUpdateOnWifi = Integer.parseInt(values[2]);
                // Only the value 1 turns the switch on; any other number turns it off.
                this.activity.autoUpdateWifiItem
                        .setSwitchState(autoUpdateOnWifi == 1);
            }

        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }
}
