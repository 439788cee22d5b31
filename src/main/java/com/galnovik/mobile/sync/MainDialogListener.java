/*
 * Confirm handler for clearing the bind. When connected, it sends a SYSTEM command pack with byte
 * 1 and restarts at the launcher. Otherwise it shows the disconnect notice and stays on the main
 * screen. In both cases it then clears the local bind and disconnects.
 */
package com.galnovik.mobile.sync;

import android.content.DialogInterface;
import android.content.Intent;

import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;

/**
 * dialog listener for clear bind
 */
final class MainDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (SyncManager.isConnect()) {
            final CmdPack pack = new CmdPack("SYSTEM", (byte) 1);
            SyncManager.getDefault().request(pack);

            Intent intent = new Intent();
            intent.setClass(activity, LauncherActivity.class);
            // CLEAR_TOP closes any activities above an existing launcher instance in the task, so
            // the user lands on a fresh start screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else {
            MainActivity.showDisconnectNotice(activity);
        }
        // These run after request has been called, so the command is issued before the bind is
        // dropped.
        SyncManager.getDefault().cleanBind();
        SyncManager.getDefault().disconnect();
    }

}
