/*
 * List adapter that shows one label per row in the menu item layout, using the view holder pattern
 * so recycled rows skip inflation and view lookups.
 */
package com.landevia.pedometer.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;

final class MenuAdapter extends BaseAdapter {
	public MenuAdapter(ValuePickerDialog dialog,String[] labels) {
		this.owner = dialog;
		this.labels = labels;
	}

	@Override
	public final int getCount() {
		return labels.length;
	}

	@Override
	public final Object getItem(int position) {
		// The item is just its position, boxed as an Integer.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MenuItemHolder holder = null;
		// A new row is inflated without a parent and its title view cached in the tag; recycled
		// rows read it back, so every row view must carry a MenuItemHolder tag.
		if (convertView == null) {
			holder = new MenuItemHolder(this);
			convertView = owner.inflater.inflate(LayoutRes.main_setting_menu_item, null);
			holder.title = (TextView) convertView.findViewById(IdRes.tvTitle);
			convertView.setTag(holder);
		}else{
			holder = (MenuItemHolder)convertView.getTag();
		}
		
		String title = this.labels[position];
		holder.title.setText(title);
		return convertView;
	}

	final ValuePickerDialog owner;
	String[] labels;
}
