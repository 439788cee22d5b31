/*
 * Receiver that mirrors sync state broadcasts onto the main screen. Every state goes to the state
 * view, with 10 used when the extra is missing.
 */
package com.galnovik.mobile.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for sync state changes
 */
final class MainStateReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.galnovik.action.SYNC_STATE_CHANGE".equals(intent.getAction())) {
            int remoteState = intent.getIntExtra("extra_state", 10);
            boolean connect = 12 == remoteState;

            activity.stateView.setState(remoteState);

            // Only state 12 refreshes the watch name, the app center and pedometer visibility, and
            // starts a firmware update check. Other states change only the state view.
            if (connect) {
                activity.updateWatchName();
                activity.updateAppCenterVisibility();
                activity.updatePedometerVisibility();
                activity.checkFirmwareUpdate();
            }
        }
    }

}
