/*
 * Opens the message sync settings from a connected version 6 main screen. Each switch must start
 * on, turn off on a click and store false under its preference key. The alert row must be hidden,
 * and the app push row must open the notification push config.
 */
package com.galnovik.mobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.mobile.sync.view.SettingView;
import com.galnovik.sync.notification.NotificationPushConfigActivity;

import org.junit.Test;

/** Message sync settings, opened from the main screen. */
public class MessageSyncActivityTest extends MainTestBase {

    @Test
    public void switchesAreStoredForTheModules() {
        MessageSyncActivity screen = open(openMain(6), R.id.tv_msg_notify, MessageSyncActivity.class);
        // rows and keys are paired by index, so a new switch needs an entry in both arrays.
        int[] rows = {R.id.sv_call_in, R.id.sv_call_miss, R.id.sv_time};
        String[] keys = {"sync_call_incoming", "sync_call_missed", "sync_time"};

        for (int i = 0; i < rows.length; i++) {
            SettingView row = (SettingView) screen.findViewById(rows[i]);
            assertTrue(row.isChecked());
            row.performClick();
            assertFalse(row.isChecked());
            assertFalse(SyncPreferences.getBoolean(app, keys[i]));
        }
        // The alert row is hidden on this screen in this setup.
        assertEquals(View.GONE, screen.findViewById(R.id.sv_alert).getVisibility());

        open(screen, R.id.sv_app_push, NotificationPushConfigActivity.class);
    }
}
