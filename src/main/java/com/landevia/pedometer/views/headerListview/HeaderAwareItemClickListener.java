/*
 * Routes a list item click to the WrappedSectionAdapter's handleItemClick. When the list's adapter
 * is exactly a HeaderViewListAdapter, it is unwrapped first.
 */
package com.landevia.pedometer.views.headerListview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

/**
 * 主要是处理list子项目的点击事件
 * 
 */
public abstract class HeaderAwareItemClickListener implements
		AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WrappedSectionAdapter adapter = null;
		// Exact class comparison, so subclasses of HeaderViewListAdapter fall to the direct cast
		// below.
		if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
			HeaderViewListAdapter viewAdapter = (HeaderViewListAdapter) parent
					.getAdapter();
			adapter = (WrappedSectionAdapter) viewAdapter.getWrappedAdapter();
			// Shifts past header rows, e.g. with 2 headers, clicked position 5 becomes item 3.
			position -= viewAdapter.getHeadersCount();
		} else {
			adapter = (WrappedSectionAdapter) parent.getAdapter();
		}
		adapter.getSectionForPosition(position);
		adapter.handleItemClick(position);
	}

}
