package com.landevia.pedometer.views;

/**
 * Callback with no arguments, fired when a row is tapped to open its picker.
 */
public interface PickerOpenListener {
	
	public void onPickerOpen();
}
