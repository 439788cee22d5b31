/*
 * Picks a member of the SlidingMenu it was built with, based on the new state. State 0 reads
 * primaryMenuPanel, state 1 reads menuScrollListener and state 2 reads secondaryMenuPanel, each
 * only when that field is non-null. Any other state does nothing.
 */
package com.galnovik.mobile.sync.view.slidingmenu;

final class MenuStateListener implements MenuListener {
	final SlidingMenu menu;

	MenuStateListener(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onMenuStateChanged(int state) {
		if(state == 0 && this.menu.primaryMenuPanel != null) {
			MenuPanel panel = this.menu.primaryMenuPanel;
		} else if(state == 1 && this.menu.menuScrollListener != null) {
			MenuScrollListener scrollListener = this.menu.menuScrollListener;
		} else if(state == 2 && this.menu.secondaryMenuPanel != null) {
			MenuPanel panel = this.menu.secondaryMenuPanel;
		}

	}
}
