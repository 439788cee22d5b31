/*
 * View holder that caches a row's time, step and title text views in its tag.
 */
package com.landevia.pedometer.views;

import android.widget.TextView;

final class SportItemHolder {

	final SportListAdapter owner;

	SportItemHolder(SportListAdapter owner) {
		this.owner = owner;
	}

	TextView timeView;
	TextView stepView;
	TextView titleView;
}
