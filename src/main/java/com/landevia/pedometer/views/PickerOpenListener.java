package com.landevia.pedometer.views;

/**
 * Callback with no arguments, fired on completion.
 */
public interface PickerOpenListener {
	
	public void onComplete();
}
