/*
 * Builds its two children from XML attributes during inflation, adding the behind view first so
 * the above view draws on top. Whether the menu is open lives only in menuShowing. What the user
 * sees is the translation of the above view, which slideAbove animates or sets.
 */
package com.galnovik.mobile.sync.view.slidingmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnovik.mobile.sync.StyleableIds;

/**
 * A menu behind the content: the layouts named by viewBehind and viewAbove are inflated into it,
 * and showing the menu slides the content to the right, leaving behindOffset of it in view.
 */
public class SlidingMenu extends RelativeLayout {
	MenuPanel primaryMenuPanel;
	MenuPanel secondaryMenuPanel;
	MenuScrollListener menuScrollListener;

	private View viewAbove;
	private int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.SlidingMenu);
		int behindId = ta.getResourceId(StyleableIds.SlidingMenu_viewBehind, 0);
		int aboveId = ta.getResourceId(StyleableIds.SlidingMenu_viewAbove, 0);
		// The default of 0 means an open menu slides the content fully off the right edge.
		behindOffset = ta.getDimensionPixelSize(StyleableIds.SlidingMenu_behindOffset, 0);
		ta.recycle();

		LayoutInflater inflater = LayoutInflater.from(context);
		addView(inflater.inflate(behindId, this, false));
		viewAbove = inflater.inflate(aboveId, this, false);
		addView(viewAbove);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent(true);
		} else {
			menuShowing = true;
			// Computed from the current width: width 1080 with offset 200 slides by 880. Before
			// layout, the width is 0 and the content moves left by the offset.
			slideAbove(getWidth() - behindOffset, true);
		}
	}

	public void showContent(boolean animate) {
		menuShowing = false;
		slideAbove(0, animate);
	}

	private void slideAbove(int x, boolean animate) {
		// Cancelling first stops a running slide, so the new target replaces it instead of
		// competing with it.
		viewAbove.animate().cancel();
		if (animate) {
			viewAbove.animate().translationX(x);
		} else {
			viewAbove.setTranslationX(x);
		}
	}

	static class SavedState extends BaseSavedState {
		SavedState(Parcel in) {
			super(in);
		}
	}
}
