/*
 * ListView adapter that reads the activity's devices list on every call instead of keeping its own
 * copy, so rows always reflect that list at the moment the view is drawn. New rows are inflated
 * with a DeviceViewHolder stored in the view's tag, and recycled rows get that holder back from
 * the tag. Each row is then refilled with the device's label.
 */
package com.galnovik.mobile.sync;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of ListView to show devices
 */
final class DeviceListAdapter extends BaseAdapter {

    final BindByManualActivity activity;

    private LayoutInflater inflater;

    public DeviceListAdapter(BindByManualActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return activity.devices.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.devices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the item id, so ids follow list order and are not stable when
        // the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_devices_list, null);
            holder = new DeviceViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        BluetoothDevice device = activity.devices.get(position);
        // A device whose name is null or empty is labelled by its address instead, for example
        // "00:11:22:33:44:55".
        String name = device.getName(), text = TextUtils.isEmpty(name) ? device.getAddress() : name;
        holder.nameView.setText(text);

        return convertView;
    }

}
