/*
 * Mutable record grouping a view with its list position and row id.
 */
package com.landevia.pedometer.views.headerListview;

import android.view.View;

final class SectionHolder {
	public long id;
	public int position;
	public View view;
}
