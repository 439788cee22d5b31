/*
 * Started service that shows the bind and connection status as an ongoing notification and tracks
 * the last sync state. onCreate registers a receiver for sync state broadcasts and prepares the
 * notification builder and large icon. onStartCommand reads the "notify_state" preference on each
 * start and either runs in the foreground with the notification or removes it. The static
 * updateState records a "connect" event each time the stored state leaves 11.
 */
package com.galnovik.mobile.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.galnovik.mobile.sync.collector.Collector;
import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.framework.SyncManager;

import java.util.HashMap;

public class SyncAppService extends Service {

    /**
     * Static and shared across the process. Starting at -1 means the first updateState call never
     * records an event.
     */
    static int sState = -1;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private Bitmap largeIcon;

    private BroadcastReceiver stateReceiver = new SyncStateReceiver(this);

    final Notification showNotification() {
        // With no locked address the text reads "unbind". With a locked address it reads connected
        // or disconnect, depending on the current link.
        int state = SyncManager.getDefault().hasLockedAddress() ? 
                (SyncManager.isConnect() ? R.string.notify_connected : R.string.notify_disconnect) : R.string.notify_unbind;
        notificationBuilder.setContentText(getString(state));
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setSmallIcon(R.drawable.notify_connect);
        notificationBuilder.setLargeIcon(largeIcon);

        Intent intent = new Intent(this, LauncherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the app name's resource id. FLAG_UPDATE_CURRENT makes repeated calls
        // reuse one pending intent and refresh its extras rather than create new ones.
        PendingIntent pIntent = PendingIntent.getActivity(this, R.string.app_name, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pIntent);

        notificationBuilder.setOngoing(true);
        Notification notification = notificationBuilder.build();
        // Id 1297 is the same id used by startForeground, so each call replaces the one foreground
        // notification instead of adding another.
        notificationManager.notify(1297, notification);
        return notification;
    }

    /**
     * Stores the new sync state and records a connect event when the previous state was 11.
     */
    static void updateState(int state) {
        // Examples: 11 then 12 records result "1", 11 then 10 records "0", and 11 then any other
        // value records an event with no result entry. A previous state other than 11 records
        // nothing.
        if (sState == 11) {
            HashMap<String, String> event = new HashMap<String, String>();
            if (state == 12) {
                event.put("result", "1");
            } else if (state == 10) {
                event.put("result", "0");
            }
            Collector.sharedInstance().recordEvent("connect", event);
        }
        sState = state;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service works only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter("com.galnovik.action.SYNC_STATE_CHANGE");
        // Registered here and unregistered in onDestroy; both calls must stay paired.
        registerReceiver(stateReceiver, filter);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(this);

        largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.notify_large_icon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        try {
            unregisterReceiver(stateReceiver);
            largeIcon.recycle();
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // If the preference is off, stopForeground(true) also removes the notification. Any
            // exception here is caught, so the start command still returns normally.
            if (SyncPreferences.getBoolean(this, "notify_state")) {
                startForeground(1297, showNotification());
            } else {
                stopForeground(true);
            }
        } catch (Exception e) {
        }

        return super.onStartCommand(intent, flags, startId);
    }
    
}
