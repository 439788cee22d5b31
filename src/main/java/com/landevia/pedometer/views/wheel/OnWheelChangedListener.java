/*
 * The wheel passes itself, so one listener can serve several wheels.
 */
package com.landevia.pedometer.views.wheel;

/**
 * Hears every change of a wheel's current item, with the new index.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int newValue);
}
