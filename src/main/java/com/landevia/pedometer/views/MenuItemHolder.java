/*
 * Caches a menu row's title view in the row's tag, for reuse.
 */
package com.landevia.pedometer.views;

import android.widget.TextView;

final class MenuItemHolder {
	MenuItemHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}
	
	final MenuAdapter adapter;
	TextView title;
}
