/*
 * Dialog click handler that reopens the launcher and closes the main screen, whichever button was
 * pressed.
 */
package com.galnovik.mobile.sync;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listener for dialog
 */
final class RelaunchDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    RelaunchDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, LauncherActivity.class);
        // CLEAR_TOP drops any activities above an existing launcher in the task, so the launcher
        // comes back as the top screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
