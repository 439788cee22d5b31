/*
 * Handles UI messages for MainActivity on the looper of the thread that builds it. A what-100
 * message refreshes the sport views, and a what-102 message maps a sync progress value onto the
 * status view.
 */
package com.landevia.pedometer.activity;

import android.os.Handler;
import android.os.Message;

import com.landevia.pedometer.views2.SyncState;

final class SyncMessageHandler
        extends Handler{
    final MainActivity activity;

    SyncMessageHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 100){
            MainActivity.refreshSportViews(activity);
        }else if(msg.what == 102){
            int progress = msg.getData().getInt("progress");
            // Only 100 and negative values change the view. 100 shows SYNC_OK, -1 shows
            // USER_STATE, and -2 or lower shows SYNC_FAIL; values from 0 to 99, and values above
            // 100, are ignored.
            if(progress == 100){
                activity.syncStatusView.showState(SyncState.SYNC_OK, true);
            }else if(progress < 0){
                if(progress == -1){
                    activity.syncStatusView.showState(SyncState.USER_STATE, false);
                }else{
                    activity.syncStatusView.showState(SyncState.SYNC_FAIL, false);
                }
            }
        }
    }
}
