package com.landevia.pedometer.sync;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

/**
 * Forwards each Observable update to a SyncCallback; progress is the Integer passed to
 * publishProgress.
 */
public final class ObserverAdapter implements Observer {

    SyncCallback callback;

    public ObserverAdapter(SyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void update(Observable observable, Object progress) {
    	Log.d("Pedometer", "*******will update ****");
        // A null callback turns updates into no-ops.
        if (callback != null) {
            callback.onSyncChanged(progress);
        }

    }
}
