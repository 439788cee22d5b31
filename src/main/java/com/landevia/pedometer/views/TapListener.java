/*
 * Lets a view report a tap to code that needs no event details.
 */
package com.landevia.pedometer.views;

/**
 * Tap callback with no arguments, called by DataClickListener.
 */
public interface TapListener {

    void onTap();
}
