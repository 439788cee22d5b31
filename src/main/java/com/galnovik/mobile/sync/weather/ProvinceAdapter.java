/*
 * Binds a list of Province objects to rows of the item_weather_list layout, which CityAdapter also
 * uses. Each row shows the province name with its arrow visible. Recycled rows reuse the
 * ViewHolder stored in their tag, and the position serves as the item id.
 */
package com.galnovik.mobile.sync.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.model.Province;

import java.util.List;

public final class ProvinceAdapter extends BaseAdapter {
	private List provinces;
	private LayoutInflater inflater;

	public ProvinceAdapter(Context context, List provinces) {
		this.provinces = provinces;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// A null list is treated as zero rows.
		return provinces == null ? 0 : provinces.size();
	}

	@Override
	public final Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and tags a new row only when none is recycled; otherwise the cached holder is
		// taken from the tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_weather_list,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Province province = (Province) provinces.get(position);
		holder.nameText.setText(province.getName());
		// Provinces show the arrow because tapping one opens that province's city list in
		// SetWeatherCityActivity.
		holder.arrowView.setVisibility(View.VISIBLE);

		return convertView;
	}
}
