/*
 * Runs the city search when the search or enter key reaches the search box. It hides the soft
 * keyboard, then reads the activity's searchEdit text. If the text is non-empty and the activity's
 * searching flag is clear, it sets the flag and starts an HTTP GET whose response goes to a
 * YahooCitySearchHandler for the same activity.
 */
package com.galnovik.mobile.sync.weather;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;

import com.galnovik.mobile.sync.citydata.HttpUtils;
import com.galnovik.mobile.sync.citydata.Logger;

final class SearchKeyListener implements OnKeyListener {
	final SetYahooWeatherCityActivity activity;

	SearchKeyListener(SetYahooWeatherCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;

		if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager manager = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when the input method is active for this window.
			if (manager.isActive()) {
				manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			
			String key = this.activity.searchEdit.getText().toString();
			if (!TextUtils.isEmpty(key)) {
				Logger.debug("search key:" + key);
				// The shared flag allows one request at a time; a new key press during a search
				// sends nothing.
				if (!this.activity.searching) {
					this.activity.searching = true;
					// Uri.encode percent-escapes the typed text, so spaces and non-ASCII names
					// stay valid in the query.
					String url = "http://sugg.us.search.yahoo.net/gossip-gl-location/?appid=weather&output=xml&command=" + Uri.encode(key);
					HttpUtils.get(url, new YahooCitySearchHandler(this.activity));
				}
			}
			// Search and enter are consumed even when the box is empty or a search is running; all
			// other keys pass through.
			ret = true;
		}

		return ret;
	}
}
