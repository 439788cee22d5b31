/*
 * The wheel passes itself, so one listener can serve several wheels.
 */
package com.landevia.pedometer.views.wheel;

/**
 * Hears the end of a drag on a wheel.
 */
public interface OnWheelScrollListener {

	void onScrollingFinished(WheelView wheel);
}
