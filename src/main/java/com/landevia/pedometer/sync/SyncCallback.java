/*
 * Receives each progress value that ObserverAdapter forwards from a sync.
 */
package com.landevia.pedometer.sync;

public interface SyncCallback {

    void onSyncChanged(Object state);
}
