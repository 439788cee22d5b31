/*
 * Marks the sync status view as succeeded when a broadcast arrives with the action
 * "android.intent.action.SYNC_TAG". The action is matched by exact string comparison, and any
 * other action is ignored.
 */
package com.landevia.pedometer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landevia.pedometer.views2.SyncState;

final class SyncBroadcastReceiver
        extends BroadcastReceiver{
    final MainActivity activity;

    SyncBroadcastReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("android.intent.action.SYNC_TAG")){
            activity.syncStatusView.showState(SyncState.SYNC_OK, true);
        }
    }
}
