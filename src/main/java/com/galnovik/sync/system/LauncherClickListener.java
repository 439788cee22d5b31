/*
 * OK-button handler for the clean-bind dialog built in SystemTransaction: it brings
 * LauncherActivity to the front using the transaction's context.
 */
package com.galnovik.sync.system;

import android.content.DialogInterface;
import android.content.Intent;

import com.galnovik.mobile.sync.LauncherActivity;
import com.galnovik.mobile.sync.citydata.ActivityTracker;

final class LauncherClickListener implements DialogInterface.OnClickListener {
    
    final SystemTransaction transaction;
    
    LauncherClickListener(SystemTransaction transaction) {
        this.transaction = transaction;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityTracker.start();
        ActivityTracker.stop();
        Intent intent = new Intent();
        intent.setClass(transaction.mContext, LauncherActivity.class);
        // NEW_TASK is required to start an activity from a non-Activity context; CLEAR_TOP
        // finishes any activities above an existing LauncherActivity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        transaction.mContext.startActivity(intent);
    }
}
