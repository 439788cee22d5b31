/*
 * Opens the watch settings from a connected main screen, version 6 except for one version 2 test,
 * and checks renaming, the weather entries and the status notification switch. rename drives the
 * dialog and idles the looper, and name reads the row's current text. watchGotRename scans
 * everything the watch received for the rename command, so a test can assert it was never sent.
 */
package com.galnovik.mobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.mobile.sync.weather.WeatherGeakActivity;
import com.galnovik.mobile.sync.weather.WeatherYahooActivity;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Pack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Watch settings, opened from the main screen. */
public class SettingActivityTest extends MainTestBase {

    private static String name(SettingActivity screen) {
        // The rename row's primary text holds the current watch name.
        return ((TextView) screen.findViewById(R.id.sv_rename_watch).findViewById(R.id.tv_primary)).getText().toString();
    }

    /** Opens the rename dialog, enters the name and presses OK. */
    private static void rename(SettingActivity screen, String newName) {
        screen.findViewById(R.id.sv_rename_watch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(newName);
        dialog.findViewById(R.id.button1).performClick();
        // Idling lets the result of OK reach the row and any toast before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean watchGotRename() {
        for (Pack pack : watch.received()) {
            // A rename goes out as a CmdPack for module SYSTEM with code 2. Any such pack counts,
            // whatever name it carries.
            if (pack instanceof CmdPack && "SYSTEM".equals(pack.getModule()) && ((CmdPack) pack).getCode() == 2) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void renameSendsTheNameToTheWatch() {
        SettingActivity screen = open(openMain(6), R.id.tv_watch_setting, SettingActivity.class);
        assertEquals("Geak Watch", name(screen));

        rename(screen, "Wrist One");

        // The new name is the string under key 1 of the command, and both the row and
        // SyncEnvironment.remoteName take it.
        assertEquals("Wrist One", watch.awaitCmd("SYSTEM", 2, 5000).getString((byte) 1));
        assertEquals("Wrist One", name(screen));
        assertEquals("Wrist One", SyncEnvironment.remoteName);
    }

    @Test
    public void renameRefusesAnEmptyNameAndAnUnboundWatch() {
        SettingActivity screen = open(openMain(6), R.id.tv_watch_setting, SettingActivity.class);

        rename(screen, "");
        // An empty name is refused with a toast, and the row keeps the old name.
        assertEquals(app.getString(R.string.setting_rename_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("Geak Watch", name(screen));

        // After cleanBind the rename row refuses with a toast and opens no dialog, which the
        // identity check on the latest dialog proves. No rename reaches the watch.
        SyncManager.getDefault().cleanBind();
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.sv_rename_watch).performClick();
        assertEquals(app.getString(R.string.setting_rename_reject), ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog());
        assertFalse(watchGotRename());
    }

    @Test
    public void weatherEntriesAndStatusNotificationSwitch() {
        SettingActivity screen = open(openMain(6), R.id.tv_watch_setting, SettingActivity.class);

        screen.findViewById(R.id.sv_geak_weather).performClick();
        assertEquals(WeatherGeakActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.sv_global_weather).performClick();
        assertEquals(WeatherYahooActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.sv_notify_state).performClick();
        // Turning the switch off stores false under notify_state and starts SyncAppService, whose
        // notification handling SyncAppServiceTest covers.
        assertFalse(SyncPreferences.getBoolean(app, "notify_state"));
        assertEquals(SyncAppService.class.getName(),
                shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void globalWeatherNeedsWatchVersionThree() {
        // At version 2 the global weather entry asks for a watch update with a toast and starts
        // nothing.
        SettingActivity screen = open(openMain(2), R.id.tv_watch_setting, SettingActivity.class);

        screen.findViewById(R.id.sv_global_weather).performClick();
        assertEquals(app.getString(R.string.update_watch_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
