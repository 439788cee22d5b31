/*
 * Grid adapter for the share sheet: each cell shows a label, the icon at the same position in the
 * dialog's shareIcons, and a highlight background when it is the selected cell.
 * ShareItemClickListener sets the selection and then asks for a redraw.
 */
package com.landevia.pedometer.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landevia.pedometer.ColorRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;

final class ShareAdapter extends BaseAdapter {

	public ShareAdapter(ShareDialog shareDialog, String[] labels) {
		this.dialog = shareDialog;
		this.labels = labels;
	}

	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public final int getCount() {
		return this.labels.length;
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
		ShareItemHolder holder = null;
		if (convertView == null) {
			holder = new ShareItemHolder(this);
			convertView = this.dialog.inflater.inflate(
					LayoutRes.share_bottom_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(IdRes.ivIcon);
			holder.title = (TextView) convertView.findViewById(IdRes.tvTitle);
			convertView.setTag(holder);
		} else {
			holder = (ShareItemHolder) convertView.getTag();
		}

		// Both branches set the background, since a recycled cell may still show the highlight.
		if (position == this.selectedIndex) {
			convertView.setBackgroundColor(this.dialog.activity.getResources()
					.getColor(ColorRes.share_item_click_color));
		} else {
			convertView.setBackgroundColor(this.dialog.activity.getResources()
					.getColor(ColorRes.transparent_all));
		}

		String title = this.labels[position];
		holder.title.setText(title);
		// Labels and icons pair by position, so the label array may be at most as long as
		// shareIcons, three entries; a longer one fails here on the array index.
		holder.icon.setImageResource(this.dialog.shareIcons[position]);
		return convertView;
	}

	final ShareDialog dialog;
	/**
	 * -1 matches no position, so no cell is highlighted until one is tapped.
	 */
	private int selectedIndex = -1;
	private String[] labels;

}
