/*
 * Turns each sync progress callback into a what-102 message with an int "progress" extra. It posts
 * the message to activity.uiHandler, so the view update runs on that handler's thread.
 */
package com.landevia.pedometer.activity;

import android.os.Message;
import android.util.Log;

import com.landevia.pedometer.sync.SyncCallback;

final class SyncProgressListener
        implements SyncCallback{
    final MainActivity activity;

    SyncProgressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSyncChanged(Object data) {
        Log.d("Pedometer", "the data is========"+data);
        // data must be non-null, and its text must be an integer such as "100" or "-1".
        int progress = Integer.valueOf(data.toString());

        Message message = new Message();
        message.what = 102;
        message.getData().putInt("progress", progress);
        activity.uiHandler.sendMessage(message);
    }
}
