/*
 * Caches the icon, label and checkbox views of one app row, looked up once at inflation, so that
 * AppListAdapter.getView can refill them on every rebind.
 */
package com.galnovik.sync.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;

final class AppViewHolder {

    ImageView icon;
    TextView label;
    ImageView checked;

    final NotificationPushConfigActivity activity;

    public AppViewHolder(NotificationPushConfigActivity activity, View convertView) {
        this.activity = activity;
        icon = (ImageView) convertView.findViewById(R.id.img_app_icon);
        label = (TextView) convertView.findViewById(R.id.tv_app_label);
        checked = (ImageView) convertView.findViewById(R.id.img_checked);
    }
}
