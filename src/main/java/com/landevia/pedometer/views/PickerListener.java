/*
 * Callbacks from PickerDialog: the chosen value on OK, and each dismissal.
 */
package com.landevia.pedometer.views;

public interface PickerListener {
	public abstract void onPicked(String value);
	public abstract void onDismissed();
}
