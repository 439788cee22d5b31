/*
 * The constructor installs a PinnedScrollListener on the superclass, and the overridden
 * setOnScrollListener only stores the caller's listener, so the internal one stays in place. Every
 * new adapter drops the current header and gets a PinnedDataObserver. getHeaderPosition finds the
 * section above a row, configureHeader builds, measures and offsets the header view, and
 * dispatchDraw paints it over the children after they are drawn.
 */
package com.landevia.pedometer.views.headerListview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose current section header stays pinned at the top while its rows scroll under it; the
 * next header pushes it up.
 */
public class PinnedHeaderListView extends ListView {
	/**
	 * Only stored here and never passed to the superclass.
	 */
	AbsListView.OnScrollListener externalScrollListener;
	/**
	 * The header drawn on top, or null; it is rebuilt only when the pinned section position
	 * changes.
	 */
	private SectionHolder pinnedSection;
	/**
	 * Vertical shift of the header, always zero or negative; a negative value moves it up.
	 */
	private int pinnedOffset;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls the superclass directly because the override below only stores the listener.
		super.setOnScrollListener(new PinnedScrollListener(this));
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		externalScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old header belongs to the old data, so it is dropped before the new adapter is set.
		destroyHeader();
		if (adapter != null) {
			adapter.registerDataSetObserver(new PinnedDataObserver(this));
		}
		super.setAdapter(adapter);
	}

	static boolean isPinnedAdapter(ListAdapter adapter) {
		// True only for a PinnedSectionListAdapter whose isPinnedEnabled returns true.
		return adapter instanceof PinnedSectionListAdapter
				&& ((PinnedSectionListAdapter) adapter).isPinnedEnabled();
	}

	private SectionedAdapter sectionedAdapter() {
		ListAdapter adapter = getAdapter();
		// Adding header or footer views wraps the adapter in a HeaderViewListAdapter, so it is
		// unwrapped to reach the sectioned adapter.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionedAdapter ? (SectionedAdapter) adapter : null;
	}

	/**
	 * The adapter position of the section header at or above the list position, or -1.
	 */
	int getHeaderPosition(int listPosition) {
		SectionedAdapter adapter = sectionedAdapter();
		// Converts to an adapter position, e.g. with 2 header views, list position 5 is adapter
		// position 3; the loop below walks up to the nearest pinned item and ends at -1 if there
		// is none.
		int position = listPosition - getHeaderViewsCount();
		if (adapter == null || position >= adapter.getCount()) {
			return -1;
		}
		while (position >= 0 && !adapter.isItemPinned(position)) {
			position--;
		}
		return position;
	}

	/**
	 * Pins the header at sectionPosition; a header among the visible rows below pushes it up.
	 */
	void configureHeader(int sectionPosition, int firstVisible, int visibleCount) {
		SectionedAdapter adapter = sectionedAdapter();
		if (adapter == null) {
			return;
		}
		// Building a new view is skipped while the same section stays pinned.
		if (pinnedSection == null || pinnedSection.position != sectionPosition) {
			SectionHolder holder = new SectionHolder();
			// A null convertView makes the adapter build a fresh view instead of reusing a visible
			// row.
			holder.view = adapter.getView(sectionPosition, null);
			holder.position = sectionPosition;
			holder.id = sectionPosition;
			// The header is measured at the content width with unbounded height and laid out by
			// hand, because it is never added to the list as a child.
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			holder.view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			holder.view.layout(0, 0, width, holder.view.getMeasuredHeight());
			pinnedSection = holder;
		}
		pinnedOffset = 0;
		int height = pinnedSection.view.getHeight();
		// Looks for the next header among the visible children. Example: header height 40 and the
		// next header's top at 25 give an offset of -15, so the header slides up 15 pixels; a top
		// of 60 gives min(0, 20) = 0 and it stays put.
		for (int i = 1; i < visibleCount && i < getChildCount(); i++) {
			// Uses the same header-view offset as getHeaderPosition to turn a child index into an
			// adapter position.
			int position = firstVisible + i - getHeaderViewsCount();
			if (position > sectionPosition && position < adapter.getCount()
					&& adapter.isItemPinned(position)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				pinnedOffset = Math.min(0, top - height);
				break;
			}
		}
		invalidate();
	}

	void destroyHeader() {
		if (pinnedSection != null) {
			pinnedSection = null;
			invalidate();
		}
	}

	void updateHeader() {
		// Rebuilds from scratch; nothing is pinned when the list has no children or no header lies
		// at or above the first row.
		destroyHeader();
		int first = getFirstVisiblePosition();
		int section = getHeaderPosition(first);
		if (section >= 0 && getChildCount() > 0) {
			configureHeader(section, first, getChildCount());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedSection != null) {
			canvas.save();
			// Drawn after the children so it covers them, placed inside the padding and moved by
			// the push-up offset.
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			drawChild(canvas, pinnedSection.view, getDrawingTime());
			canvas.restore();
		}
	}
}
