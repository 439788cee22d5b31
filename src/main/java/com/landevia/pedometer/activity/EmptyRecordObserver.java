/*
 * Implements ConnectionListener with a callback that ignores every data-change notification it
 * receives.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.observer.ConnectionListener;

final class EmptyRecordObserver
        implements ConnectionListener{
    final MainActivity activity;

    EmptyRecordObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChanged() {
    }
}
