/*
 * Feeds the push-config list from the activity's apps list. Each row shows the launcher activity's
 * label and icon, plus a checkbox image that shows whether its package is in the activity's
 * selectedPackages set. Both fields are read fresh on every call, so the activity must call
 * notifyDataSetChanged after changing either one. Rows are recycled through an AppViewHolder kept
 * in each row's tag.
 */
package com.galnovik.sync.notification;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.mobile.sync.R;

final class AppListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    final NotificationPushConfigActivity activity;

    public AppListAdapter(NotificationPushConfigActivity activity, Context context) {
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return activity.apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id names the same app only until apps is rebuilt.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_push_app_list, null);

            holder = new AppViewHolder(activity, convertView);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        // The cast holds because apps is only ever filled with ActivityInfo entries in the
        // activity's onResume.
        ActivityInfo info = (ActivityInfo) activity.apps.get(position);

        CharSequence label = info.loadLabel(activity.packageManager);
        holder.label.setText(label);
        holder.icon.setImageDrawable(info.loadIcon(activity.packageManager));

        // Selection is by package, so two launcher activities of one package always show the same
        // checkbox state.
        if (activity.selectedPackages.contains(info.packageName)) {
            holder.checked.setImageResource(R.drawable.checkbox_checked);
        } else {
            holder.checked.setImageResource(R.drawable.checkbox_normal);
        }

        return convertView;
    }
}
