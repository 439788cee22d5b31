/*
 * Callback receiving an int; the popup menu passes the tapped row position.
 */
package com.landevia.pedometer.views;

public interface PositionListener {
	
	public void onItemSelected(int value);
}
