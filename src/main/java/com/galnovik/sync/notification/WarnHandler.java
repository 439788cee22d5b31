/*
 * Shows the push screen's warning dialog: message 1 builds a dialog with the power warning text
 * and an OK button that only dismisses it. The context is held weakly; once it has been collected,
 * the message is dropped. Other message codes are ignored.
 */
package com.galnovik.sync.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.view.CustomDialogBuilder;

import java.lang.ref.WeakReference;

final class WarnHandler extends Handler {

    private WeakReference contextRef;

    WarnHandler(Context context) {
        contextRef = new WeakReference(context);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (null != contextRef.get()) {
                    CustomDialogBuilder builder = new CustomDialogBuilder((Context) contextRef.get());
                    builder.setTitle(R.string.warn);
                    builder.setMessage(R.string.msg_push_power_warn);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.create().show();
                }
                break;
        }
    }
}
