/*
 * Completes a woeid forecast request from WeatherTransaction code 1 by sending a reply: the
 * unparsed body on success, or an empty string marked as failure.
 */
package com.galnovik.sync.weather;

import com.galnovik.mobile.sync.citydata.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class YahooWeatherHandler extends TextHttpResponseHandler {
    final WeatherTransaction transaction;
    /**
     * This key is echoed back in the reply under tag 12 and recorded as the event's cityName.
     */
    private final String woeid;

    YahooWeatherHandler(WeatherTransaction transaction, String woeid) {
        super();
        this.transaction = transaction;
        this.woeid = woeid;
    }

    @Override
    public final void onFailure(int code, Header[] headers, String response, Throwable error) {
        Logger.warn("Get yahoo weather failed, code:" + code);
        WeatherTransaction.replyYahooWeather(woeid, "", false);
    }

    @Override
    public final void onSuccess(int code, Header[] headers, String response) {
        Logger.warn("Get yahoo weather sucess, code:" + code);
        WeatherTransaction.replyYahooWeather(woeid, response, true);
    }

}
