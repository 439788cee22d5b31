/*
 * Caches a country row's index-letter and name views, found once when the row is inflated and
 * reused each time the row is recycled.
 */
package com.galnovik.mobile.sync;

import android.view.View;
import android.widget.TextView;

final class CountryViewHolder {
	final SelectCountryActivity activity;
	TextView alphaText;
	TextView nameText;

	public CountryViewHolder(SelectCountryActivity selectCountryActivity,
			View view) {
		activity = selectCountryActivity;
		alphaText = (TextView) view.findViewById(R.id.text_alpha);
		nameText = (TextView) view.findViewById(R.id.text_name);
	}
}
