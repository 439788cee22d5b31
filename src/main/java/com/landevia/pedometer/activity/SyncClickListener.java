/*
 * Starts a user-info sync from the test screen. A SyncDataListener is wired in through an
 * ObserverAdapter, so the sync callbacks get logged.
 */
package com.landevia.pedometer.activity;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.landevia.pedometer.sync.ObserverAdapter;
import com.landevia.pedometer.sync.SyncController;
import com.landevia.pedometer.sync.UserInfoSync;

final class SyncClickListener
        implements OnClickListener{
    final TestActivity activity;

    SyncClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
       Log.d("Pedometer", ".......... sync start...............");
       
       UserInfoSync sync = new UserInfoSync(activity.getApplicationContext(), new ObserverAdapter(new SyncDataListener(this)));
       SyncController controller = new SyncController(sync);
       controller.start();
       // This log only marks that start() returned; whether sync work is still running afterwards
       // depends on SyncController.
       Log.d("Pedometer", "..........sync end...............");
       
    }
}
