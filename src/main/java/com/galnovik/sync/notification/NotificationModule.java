/*
 * Registers the notification feature under "NOTIFICATION", the same name the push service puts on
 * outgoing packs, and hands each incoming command to a new LaunchTransaction. On a clean bind it
 * empties the enabled-app list, then starts the push service so onStartCommand reloads its cached
 * set, now empty.
 */
package com.galnovik.sync.notification;

import android.content.Context;
import android.content.Intent;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.framework.data.Module;
import com.galnovik.sync.framework.data.Transaction;

public final class NotificationModule extends Module {

    public NotificationModule() {
        super("NOTIFICATION");
    }

    @Override
    public final void onCreate(Context context) {
    }

    @Override
    public final void onCleanBind(Context context) {
        Logger.debug("Clean enabled push app config.");
        PushConfigStore.clear(context);

        context.startService(new Intent(context, NotificationPushService.class));
    }

    @Override
    public final Transaction createTransaction() {
        return new LaunchTransaction();
    }
}
