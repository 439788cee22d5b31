/*
 * Shows visibleItems rows from an AbstractWheelTextAdapter with the current item in the middle
 * row. Every change of adapter, row count, cyclic mode or current item rebuilds all rows through
 * buildItems. A vertical drag becomes whole-row steps passed to setCurrentItem, which notifies the
 * changing listeners. Lifting or cancelling the touch notifies the scrolling listeners.
 */
package com.landevia.pedometer.views.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.landevia.pedometer.views.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * Vertical wheel showing visibleItems rows with the current item in the middle. A drag moves one
 * item per row height; the end of a drag is reported to the scrolling listeners.
 */
public class WheelView extends LinearLayout {
	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	/**
	 * Finger y at the last whole-row step. The rest of a partial row is kept, so slow drags still
	 * add up.
	 */
	private float lastY;
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		buildItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		buildItems();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		buildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps round on a cyclic wheel and is clamped otherwise. A change
	 * is told to the changing listeners with the new index.
	 */
	public void setCurrentItem(int index) {
		int count = adapter != null ? adapter.getItemsCount() : 0;
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// This also wraps negative indexes: with 10 items, -1 gives 9 and 12 gives 2.
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		// An unchanged index does not rebuild and does not notify.
		if (index == currentItem) {
			return;
		}
		currentItem = index;
		buildItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void buildItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		// Keeps currentItem in range if the adapter shrank. With no items it becomes 0.
		currentItem = Math.max(0, Math.min(count - 1, currentItem));
		// The adapter styles the row whose index equals this as selected, so this must be set
		// before any getItem call.
		adapter.selectedIndex = currentItem;
		adapter.getItemViews().clear();
		// Rows start visibleItems / 2 above the current item. With 5 rows and item 0 they run from
		// -2 to 2.
		for (int i = currentItem - visibleItems / 2; i < currentItem - visibleItems / 2 + visibleItems; i++) {
			int index = cyclic && count > 0 ? (i % count + count) % count : i;
			// On a non-cyclic wheel, rows out of range get empty views, so the current item stays
			// in the middle. On a cyclic wheel with fewer items than rows, an item repeats.
			View item = index >= 0 && index < count ? adapter.getItem(index, this) : new View(getContext());
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		float rowHeight = (float) getHeight() / visibleItems;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Truncates toward zero. For example, rowHeight 40, lastY 100 and y 15 give 2 rows and
			// leave lastY at 20. Dragging up moves to later items.
			int rows = rowHeight > 0 ? (int) ((lastY - event.getY()) / rowHeight) : 0;
			if (rows != 0) {
				lastY -= rows * rowHeight;
				setCurrentItem(currentItem + rows);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		// Consuming the down event is what makes the later move and up events arrive here.
		return true;
	}
}
