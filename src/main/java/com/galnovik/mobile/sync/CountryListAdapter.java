/*
 * Shows the activity's country list in a ListView with one recycled row per country, and shows the
 * index letter only on the first row of each letter group; both the list and the
 * letter-to-first-position map are read from the activity.
 */
package com.galnovik.mobile.sync;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.mobile.sync.model.Country;

final class CountryListAdapter extends BaseAdapter {
	final SelectCountryActivity activity;
	private LayoutInflater inflater;

	public CountryListAdapter(SelectCountryActivity selectCountryActivity) {
		activity = selectCountryActivity;
		inflater = LayoutInflater.from(activity.context);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return activity.countries == null ? 0 : activity.countries.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.countries.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CountryViewHolder holder = null;
		// Rows are inflated only when the ListView has none to recycle; the holder stored in the
		// tag spares repeated view lookups on reused rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_country_list,
					null);
			holder = new CountryViewHolder(activity, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CountryViewHolder) convertView.getTag();
		}

		Country country = (Country) activity.countries.get(position);
		// The Chinese locale shows the country name; any other locale shows the code.
		if (activity.chineseLocale) {
			holder.nameText.setText(country.getName());
		} else {
			holder.nameText.setText(country.getCode());
		}

		// show the index letter only on the first item of its group
		String alpha = country.getPinyin();
		// Unboxing throws if this letter has no entry in letterIndex.
		int firstPosition = (Integer) activity.letterIndex.get(alpha);
		// Example: if letter B first appears at position 12, row 12 shows "B" and later B rows
		// hide the letter view.
		if (firstPosition == position) {
			holder.alphaText.setVisibility(View.VISIBLE);
			holder.alphaText.setText(country.getPinyin());
		} else {
			holder.alphaText.setVisibility(View.GONE);
		}

		return convertView;
	}
}
