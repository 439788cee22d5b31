/*
 * Sends both data-change and invalidation notifications to the pinned list's updateHeader, so the
 * header is recomputed whenever adapter data changes.
 */
package com.landevia.pedometer.views.headerListview;

import android.database.DataSetObserver;

final class PinnedDataObserver extends DataSetObserver {
	final PinnedHeaderListView listView;

	PinnedDataObserver(PinnedHeaderListView pinnedSectionListView) {
		this.listView = pinnedSectionListView;
	}

	@Override
	public final void onChanged() {
		listView.updateHeader();
	}

	@Override
	public final void onInvalidated() {
		listView.updateHeader();
	}
}
