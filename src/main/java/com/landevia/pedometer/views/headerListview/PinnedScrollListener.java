/*
 * Drives the pinned header from scroll events and also passes every event to the list's external
 * scroll listener, if one is set. On each scroll it picks which row's header to configure, or
 * removes the header.
 */
package com.landevia.pedometer.views.headerListview;

import android.widget.AbsListView;
import android.widget.ListAdapter;

final class PinnedScrollListener implements AbsListView.OnScrollListener {
	final PinnedHeaderListView listView;

	PinnedScrollListener(PinnedHeaderListView pinnedSectionListView) {
		this.listView = pinnedSectionListView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The external listener is notified before the early return, so it still sees scrolls with
		// no adapter or no visible rows.
		if (listView.externalScrollListener != null)
			listView.externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);

		ListAdapter adapter = listView.getAdapter();
		if ((adapter == null) || (visibleItemCount == 0))
			return;
		adapter.getItemViewType(firstVisibleItem);
		if (PinnedHeaderListView.isPinnedAdapter(adapter)) {
			// With a pinned adapter, a header is configured only while the first child sits off
			// the top padding; exactly aligned means no header.
			if (listView.getChildAt(0).getTop() != listView.getPaddingTop()) {
				listView.configureHeader(firstVisibleItem, firstVisibleItem,
						visibleItemCount);
			} else
				listView.destroyHeader();
		} else {
			int section = listView.getHeaderPosition(firstVisibleItem);
			// A negative header position means no section applies, so any current header is
			// removed.
			if (section >= 0) {
				listView.configureHeader(section, firstVisibleItem, visibleItemCount);
			} else
				listView.destroyHeader();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.externalScrollListener != null)
			listView.externalScrollListener.onScrollStateChanged(view,
					scrollState);
	}
}
