/*
 * Takes an asynchronous numeric city-code result and shows that city's name in the activity's city
 * item, but only when the code is positive and CityDatabase knows a name for it.
 */
package com.galnovik.mobile.sync.weather;

import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.CityDatabase;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.system.ResultCallback;

final class WeatherGeakCodeCallback implements ResultCallback {
    final WeatherGeakActivity activity;

    WeatherGeakCodeCallback(WeatherGeakActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        try {
            // A null or non-Integer result throws here and is caught below, which leaves the item
            // unchanged.
            int geakCode = (Integer) obj;
            if (geakCode > 0) {
                // The code is looked up as its decimal string, e.g. 101010100 becomes "101010100".
                String name = new CityDatabase(this.activity).getCityName(geakCode + "");
                if (!TextUtils.isEmpty(name)) {
                    this.activity.cityItem.setDetailText(name);
                }
            }

        } catch (Exception e) {
            // Failures are logged and never rethrown to the caller.
            Logger.error(e.getMessage(), e);
        }
    }
}
