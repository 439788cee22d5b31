/*
 * Forwards every content change to one ConnectionListener, dropping the selfChange flag. Its
 * Handler is made in the constructor, so the constructing thread needs a Looper.
 */
package com.landevia.pedometer.observer;

import android.database.ContentObserver;
import android.os.Handler;

public final class GoalDataObserver extends ContentObserver {
    private ConnectionListener listener;

    public GoalDataObserver(ConnectionListener listener) {
        super(new Handler());
        this.listener = listener;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        this.listener.onDataChanged();
    }
}
