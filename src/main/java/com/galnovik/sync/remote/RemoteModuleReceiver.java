/*
 * Turns sync broadcasts into RemoteModule.onSyncDisabled calls. Both a clean-bind and a state
 * change whose extra_state is 10 disable sync.
 */
package com.galnovik.sync.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RemoteModuleReceiver extends BroadcastReceiver {
    final RemoteModule module;

    RemoteModuleReceiver(RemoteModule module) {
        this.module = module;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The bound action is matched only so that it is ignored.
        if ("com.galnovik.watch.action.BINDED".equals(action)) ;
        else if ("com.galnovik.action.CLEAN_BIND".equals(action))
            module.onSyncDisabled();
        else if ("com.galnovik.action.SYNC_STATE_CHANGE".equals(action)) {
            // A missing extra defaults to 10, so a state change without it also counts as
            // disabled.
            int state = intent.getIntExtra("extra_state", 10);
            if (state == 10)
                module.onSyncDisabled();
        }

    }
}
