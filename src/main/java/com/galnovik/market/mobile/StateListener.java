/*
 * Receives state code changes; PackageListLoader passes error text with state 2.
 */
package com.galnovik.market.mobile;

public interface StateListener
{
    void onStateChanged(int oldState, int newState, String message);
}
