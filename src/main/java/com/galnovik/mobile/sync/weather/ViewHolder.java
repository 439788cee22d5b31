/*
 * Caches a weather list row's name text and arrow image, so recycled rows skip findViewById.
 */
package com.galnovik.mobile.sync.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;

final class ViewHolder {
	TextView nameText;
	ImageView arrowView;

	public ViewHolder(View view) {
		this.nameText = (TextView) view.findViewById(R.id.tv_name);
		this.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
	}
}
