/*
 * View holder that caches a section header's week and step text views.
 */
package com.landevia.pedometer.views;

import android.widget.TextView;

final class SportHeaderHolder {

	final SportListAdapter owner;

	SportHeaderHolder(SportListAdapter owner) {
		this.owner = owner;
	}

	TextView weekView;
	TextView stepView;
}
