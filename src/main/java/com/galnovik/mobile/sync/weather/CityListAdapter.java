/*
 * Shows the city search results held in the activity's cities list in a ListView, one row per city
 * with its display name and the arrow image hidden. Rows are recycled through a CityViewHolder
 * kept in each view's tag, so the layout is inflated only when the list passes in no view to
 * reuse.
 */
package com.galnovik.mobile.sync.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.model.YahooCity;

final class CityListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final SetYahooWeatherCityActivity activity;

    public CityListAdapter(SetYahooWeatherCityActivity activity, Context context) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // Reads the activity's list on every call, so the activity must call notifyDataSetChanged
        // after it changes the list.
        return this.activity.cities.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.cities.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list is refilled.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_weather_list, null);
            holder = new CityViewHolder(convertView);
            // Storing the holder in the tag lets later binds of this recycled row skip the view
            // lookups.
            convertView.setTag(holder);

        }else {
            holder = (CityViewHolder) convertView.getTag();
        }

        YahooCity city = (YahooCity) this.activity.cities.get(position);
        holder.nameView.setText(city.displayName);
        // Hidden on every bind, so a recycled row never shows the arrow.
        holder.arrowView.setVisibility(View.GONE);

        return convertView;
    }
}
