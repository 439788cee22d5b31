/*
 * Binds a list of City objects to rows of the shared item_weather_list layout, with each row
 * showing the city name. Rows are recycled through a ViewHolder kept in each view's tag. A row's
 * position doubles as its item id.
 */
package com.galnovik.mobile.sync.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.model.City;

import java.util.List;

public final class CityAdapter extends BaseAdapter {
	private List cities;
	private LayoutInflater inflater;

	public CityAdapter(Context context, List cities) {
		this.cities = cities;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public final Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view; its ViewHolder is stored as
		// the tag so later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_weather_list,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		City city = (City) cities.get(position);
		// City rows hide the arrow because tapping a city opens no further list.
		holder.arrowView.setVisibility(View.GONE);
		holder.nameText.setText(city.getName());

		return convertView;
	}
}
