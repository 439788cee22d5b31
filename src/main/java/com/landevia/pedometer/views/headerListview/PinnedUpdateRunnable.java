/*
 * Runs the owning list's updateHeader when executed, packaging the header refresh as a Runnable
 * task.
 */
package com.landevia.pedometer.views.headerListview;

final class PinnedUpdateRunnable implements Runnable {
	final PinnedHeaderListView listView;

	PinnedUpdateRunnable(PinnedHeaderListView pinnedSectionListView) {
		this.listView = pinnedSectionListView;
	}

	@Override
	public void run() {
		listView.updateHeader();
	}
}
