/*
 * Row holder that looks up the name text view once per inflated row, so recycled rows can be
 * refilled without searching the view again.
 */
package com.galnovik.mobile.sync;

import android.view.View;
import android.widget.TextView;

/**
 * Holder of ListView to collect views
 */
final class DeviceViewHolder {

    final BindByManualActivity activity;

    TextView nameView;

    public DeviceViewHolder(BindByManualActivity activity, View row) {
        this.activity = activity;
        nameView = (TextView) row.findViewById(R.id.tv_watch);
    }

}
