/*
 * Contract for sectioned adapters: item count and views, per-position pinning, section lookup, and
 * section count.
 */
package com.landevia.pedometer.views.headerListview;

import android.view.View;

public interface SectionedAdapter {
	public boolean isItemPinned(int position);

	public int getCount();
	public View getView(int position, View convertView);
	public int getSectionCount();
	public int getSectionForPosition(int position);
}
