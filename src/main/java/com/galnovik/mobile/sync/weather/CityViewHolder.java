/*
 * Caches the name text view and the arrow image of one city row, looked up once when the row is
 * inflated so that later binds can skip findViewById.
 */
package com.galnovik.mobile.sync.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;

final class CityViewHolder {
    TextView nameView;
    ImageView arrowView;

    public CityViewHolder(View view) {
        this.nameView = (TextView) view.findViewById(R.id.tv_name);
        this.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
    }
}
