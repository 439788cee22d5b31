/*
 * Callback through which TimeView reports the newly selected day in milliseconds.
 */
package com.landevia.pedometer.views2;

public interface OnDateChangeListener {
    void onDateChanged(long dateMillis);
}
