/*
 * Listener whose menu state callback ignores every state.
 */
package com.galnovik.mobile.sync.view.slidingmenu;

/**
 * Note: do nothing
 */
public class DefaultMenuListener implements MenuListener {

	@Override
	public void onMenuStateChanged(int state) {
	}

}
