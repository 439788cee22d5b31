/*
 * Subclasses supply the section and row counts, the items and the two kinds of view, and this
 * class maps flat positions to sections and rows. Every lookup sums the section sizes again, so
 * its cost grows with the number of sections. Example: sections with 2 rows and 1 row give header
 * 0 at 0, rows at 1 and 2, header 1 at 3 and a row at 4, so the count is 5.
 */
package com.landevia.pedometer.views.headerListview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Flattens sections into list positions: each section is its header followed by its rows.
 * Headers and rows are two view types, so each is only recycled into its own kind.
 */
public abstract class WrappedSectionAdapter extends BaseAdapter implements SectionedAdapter {

	public abstract int getSectionCount();

	public abstract int getRowCount(int section);

	public abstract Object getItem(int section, int row);

	public abstract View getRowView(int section, int row, View convertView);

	public abstract View getSectionHeaderView(int section, View convertView);

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// Each section adds one header plus its rows, so a section with no rows still shows
			// its header.
			count += 1 + getRowCount(section);
		}
		return count;
	}

	/**
	 * The section holding position, or -1 when the position is outside the list.
	 */
	@Override
	public int getSectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// end is exclusive: with sizes 2 and 1, section 0 spans 0 to 2 and section 1 spans 3
			// to 4.
			int end = start + 1 + getRowCount(section);
			if (position >= start && position < end) {
				return section;
			}
			start = end;
		}
		return -1;
	}

	/**
	 * The row within its section, or -1 for a section header.
	 */
	private int getRowForPosition(int position) {
		int start = 0;
		// Adds up the sizes of the earlier sections. Example: position 4 lies in section 1, start
		// is 3 and the row is 4 - 3 - 1 = 0; position 3 gives -1, a header.
		for (int section = 0; section < getSectionForPosition(position); section++) {
			start += 1 + getRowCount(section);
		}
		return position - start - 1;
	}

	@Override
	public boolean isItemPinned(int position) {
		return getRowForPosition(position) < 0;
	}

	@Override
	public Object getItem(int position) {
		int section = getSectionForPosition(position);
		// Headers have no item, so null is returned for them.
		return isItemPinned(position) ? null : getItem(section, getRowForPosition(position));
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they follow the layout rather than the data.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is a header and type 1 a row, matching getItemViewType; ListView requires types
		// from 0 to count minus 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isItemPinned(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView) {
		int section = getSectionForPosition(position);
		if (isItemPinned(position)) {
			return getSectionHeaderView(section, convertView);
		}
		return getRowView(section, getRowForPosition(position), convertView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent is ignored; all views come from the two-argument form, which
		// PinnedHeaderListView also calls for its pinned copy.
		return getView(position, convertView);
	}

	/**
	 * Called with the adapter position of a tapped item; subclasses act on it.
	 */
	public void handleItemClick(int position) {
	}
}
