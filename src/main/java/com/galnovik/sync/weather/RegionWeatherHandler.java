/*
 * Completes a region weather request from WeatherTransaction code 6 by sending a reply: the raw
 * body with success true, or an empty string with success false on HTTP failure.
 */
package com.galnovik.sync.weather;

import com.galnovik.mobile.sync.citydata.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class RegionWeatherHandler extends TextHttpResponseHandler {
    final WeatherTransaction transaction;
    private final int cityCode;

    RegionWeatherHandler(WeatherTransaction transaction, int cityCode) {
        super();
        this.transaction = transaction;
        this.cityCode = cityCode;
    }
    
    @Override
    public final void onFailure(int code, Header[] headers, String response, Throwable error) {
        Logger.warn("Get weather failed, code:" + code);
        WeatherTransaction.replyRegionWeather(transaction, cityCode, "", false);
    }

    @Override
    public final void onSuccess(int code, Header[] headers, String response) {
        try {
            Logger.warn("Get weather sucess, code:" + code);
            WeatherTransaction.replyRegionWeather(transaction, cityCode, response, true);
        } catch (Exception e) {
            Logger.error("Get Weather error:" + e.getMessage());
            WeatherTransaction.replyRegionWeather(transaction, cityCode, "", false);
        }
    }

}
