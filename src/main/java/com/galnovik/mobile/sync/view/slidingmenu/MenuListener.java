/*
 * A single-method callback, so it can be written as an anonymous class.
 */
package com.galnovik.mobile.sync.view.slidingmenu;

/**
 * Told the new menu state: 0 primary menu, 1 scrolling, 2 secondary menu.
 */
public interface MenuListener {
	void onMenuStateChanged(int state);
}
