/*
 * Delivers each message's payload, on the Looper thread that created this handler, to every
 * callback currently registered in CallbackHub, in HashSet iteration order.
 */
package com.galnovik.sync.system;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class CallbackDispatcher extends Handler {
    @Override
    public final void handleMessage(Message message) {
        ResultCallback callback;
        Iterator iterator = CallbackHub.callbacks.iterator();

        while(iterator.hasNext()) {
            callback = (ResultCallback)iterator.next();
            callback.onResult(message.obj);
        }
    }
}
