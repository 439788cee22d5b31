/*
 * Checks SyncAppService's ongoing notification under id 1297 across the life of one service. With
 * notify_state on and no bound watch, it shows the unbind text and is the foreground notification.
 * With a watch locked, a state broadcast changes its text. With the setting off, a new start
 * command removes it and later broadcasts do not bring it back. The last line turns notify_state
 * on again because preferences outlast the test.
 */
package com.galnovik.mobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.framework.SettingConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The ongoing status notification: shown while notify_state is on, removed and kept away when it is off. */
@RunWith(RobolectricTestRunner.class)
public class SyncAppServiceTest {

    @Test
    public void theStatusNotificationFollowsTheSetting() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SettingConfig.setLockedAddress(app, "");
        SyncPreferences.setBoolean(app, "notify_state", true);
        // create followed by startCommand with start id 1 runs the service's start logic once.
        ServiceController<SyncAppService> service = Robolectric.buildService(SyncAppService.class).create().startCommand(0, 1);
        Notification shown = shadowOf(notifications).getNotification(1297);
        assertEquals(app.getString(R.string.notify_unbind), shadowOf(shown).getContentText().toString());
        // The shown notification is the same one the service put in the foreground.
        assertEquals(shown, shadowOf(service.get()).getLastForegroundNotification());

        // a bound watch's connection change is shown
        SettingConfig.setLockedAddress(app, "00:11:22:33:44:55");
        // With a watch locked, a broadcast with state 10 makes the notification show the
        // disconnected text.
        app.sendBroadcast(new Intent("com.galnovik.action.SYNC_STATE_CHANGE").putExtra("extra_state", 10));
        // The wait, whose condition is always true, gives the broadcast a turn to be handled
        // before the check.
        Waits.until(() -> true);
        shown = shadowOf(notifications).getNotification(1297);
        assertEquals(app.getString(R.string.notify_disconnect), shadowOf(shown).getContentText().toString());

        SyncPreferences.setBoolean(app, "notify_state", false);
        // A second start command, id 2, makes the service read the setting again. With
        // notify_state off, the notification is removed.
        service.startCommand(0, 2);
        assertNull(shadowOf(notifications).getNotification(1297));

        // a connection change while it is off does not bring it back
        app.sendBroadcast(new Intent("com.galnovik.action.SYNC_STATE_CHANGE").putExtra("extra_state", 12));
        Waits.until(() -> true);
        assertNull(shadowOf(notifications).getNotification(1297));
        // Restores the setting for the other tests.
        SyncPreferences.setBoolean(app, "notify_state", true);
    }
}
