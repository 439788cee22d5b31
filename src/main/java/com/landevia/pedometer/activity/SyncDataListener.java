/*
 * Receives the sync change notifications started from SyncClickListener. It only logs the data
 * object and changes no state.
 */
package com.landevia.pedometer.activity;

import android.util.Log;

import com.landevia.pedometer.sync.SyncCallback;

final class SyncDataListener
        implements SyncCallback{
    final SyncClickListener syncClick;

    SyncDataListener(SyncClickListener syncClick) {
        this.syncClick = syncClick;
    }

    @Override
    public final void onSyncChanged(Object data) {
        Log.d("Pedometer", "the data is"+data);

    }
}
