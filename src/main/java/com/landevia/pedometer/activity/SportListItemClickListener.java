/*
 * List item click handler holding its sport list activity, with the click handling of its
 * header-aware base class.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.headerListview.HeaderAwareItemClickListener;

final class SportListItemClickListener extends
		HeaderAwareItemClickListener {
	
	final SportListActivity activity ;

	SportListItemClickListener(SportListActivity activity) {
		this.activity = activity;
	}
}
