/*
 * List adapter for the setting sheet: one row per option label, with a check icon on the row
 * matching the dialog's selectedIndex and a blank icon on the rest. Rows are recycled through a
 * SettingItemHolder kept in each view's tag.
 */
package com.landevia.pedometer.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landevia.pedometer.DrawableRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;

final class SettingItemAdapter extends BaseAdapter {

	public SettingItemAdapter(SettingDialog settingDialog, String[] labels) {
		this.owner = settingDialog;
		this.options = labels;
	}

	@Override
	public final int getCount() {
		return this.options.length;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SettingItemHolder holder = null;
		// Recycled views carry their holder in the tag, so only new rows inflate and look up child
		// views.
		if (convertView == null) {
			holder = new SettingItemHolder(this);
			convertView = this.owner.inflater.inflate(
					LayoutRes.setting_item_view, null);
			holder.icon = (ImageView) convertView.findViewById(IdRes.ivIcon);
			holder.title = (TextView) convertView.findViewById(IdRes.tvTitle);
			convertView.setTag(holder);
		} else {
			holder = (SettingItemHolder) convertView.getTag();
		}
		String title = this.options[position];
		// The icon is set on every bind, not just for new rows, so a recycled row that had the
		// check loses it.
		if (this.owner.selectedIndex == position) {
			holder.icon.setBackgroundResource(DrawableRes.ico_check);
		} else {
			holder.icon.setBackgroundResource(DrawableRes.img_no_item);
		}
		holder.title.setText(title);
		return convertView;
	}

	final SettingDialog owner;
	String[] options;
}
