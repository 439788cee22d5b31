/*
 * Caches a share cell's icon and title views in the cell's tag.
 */
package com.landevia.pedometer.views;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareItemHolder {

	ShareItemHolder(ShareAdapter adapter) {
		this.adapter = adapter;
	}

	final ShareAdapter adapter;
	ImageView icon;
	TextView title;

}
