/*
 * Drives the UI of one city-search HTTP request on SetYahooWeatherCityActivity. onStart empties
 * the results and shows a searching message. onSuccess hands the body to parseCities and onFailure
 * shows a failure message. onFinish, which the HTTP library calls after either outcome, tells the
 * activity that the search ended.
 */
package com.galnovik.mobile.sync.weather;

import android.view.View;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class YahooCitySearchHandler extends TextHttpResponseHandler {
    final SetYahooWeatherCityActivity activity;

    YahooCitySearchHandler(SetYahooWeatherCityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, Header[] header, String response, Throwable throwable) {
        Logger.debug("onFailure, code:" + statusCode + ", response:" + response);

        this.activity.stateText.setText(R.string.search_failed);
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        this.activity.onSearchFinished();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Clearing the list before notifying keeps the adapter's count in step with the emptied
        // list.
        this.activity.cities.clear();
        this.activity.adapter.notifyDataSetChanged();

        this.activity.stateText.setVisibility(View.VISIBLE);
        this.activity.stateText.setText(R.string.searching);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] header, String response) {
        Logger.debug("onSuccess, code:"+statusCode+", response:"+response);

        // Filling the list and refreshing the adapter are left to the activity's parseCities.
        this.activity.parseCities(response);
    }
}
