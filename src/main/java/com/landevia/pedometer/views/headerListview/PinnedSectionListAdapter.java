/*
 * ListAdapter contract adding a flag telling whether pinning is enabled.
 */
package com.landevia.pedometer.views.headerListview;

import android.widget.ListAdapter;

public abstract interface PinnedSectionListAdapter extends ListAdapter {
	public abstract boolean isPinnedEnabled();
}
