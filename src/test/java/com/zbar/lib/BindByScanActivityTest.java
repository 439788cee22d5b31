/*
 * Runs BindByScanActivity with the watch's Bluetooth address in the blAddr extra, against a Watch
 * created for that address. On success the activity must lock the sync manager to the watch, send
 * the watch the phone's time and zone in a TIME command, open MainActivity and finish. If the
 * watch refuses the bind, a retry dialog must appear instead.
 */
package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.galnovik.mobile.sync.MainActivity;
import com.galnovik.mobile.sync.R;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import stubs.watch.Watch;

/** Bind by scan: the scanned address is bound against the watch stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BindByScanActivityTest {

    private static final String WATCH = "00:11:22:33:44:55";

    private Application app;
    private Watch watch;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The phone's own adapter gets an address that differs from the watch's.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        watch = Watch.create(WATCH);
    }

    private BindByScanActivity open() {
        Intent intent = new Intent(app, BindByScanActivity.class).putExtra("blAddr", WATCH);
        // setup drives create, start and resume, so work done in those callbacks, such as turning
        // Bluetooth on, has already run when open returns.
        return Robolectric.buildActivity(BindByScanActivity.class, intent).setup().get();
    }

    private boolean mainOpened() {
        // peek leaves the intent queued, so repeated polling by waitFor does not consume it.
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void turnsBluetoothOnBindsSyncsTimeAndOpensMain() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BindByScanActivity activity = open();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The STATE_ON broadcast is sent by hand so the activity can carry on once Bluetooth is
        // on.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        assertTrue(Watch.waitFor(5000, this::mainOpened));
        assertEquals(WATCH, SyncManager.getDefault().getLockedAddress());
        // TIME must carry the zone id under key 2 and the phone's clock in milliseconds under key
        // 1, within a minute of now.
        CmdPack time = watch.awaitCmd("TIME", 1, 5000);
        assertEquals(TimeZone.getDefault().getID(), time.getString((byte) 2));
        assertTrue(Math.abs(System.currentTimeMillis() - (Long) time.get((byte) 1)) < 60000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedBindOffersRetry() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With acceptBind false the watch refuses the bind, so the bind_failed dialog appears and
        // MainActivity does not open.
        watch.acceptBind = false;
        BindByScanActivity activity = open();
        assertTrue(Watch.waitFor(5000, () -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.bind_failed),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertFalse(mainOpened());

        watch.acceptBind = true;
        // button1 retries the bind; now that the watch accepts, MainActivity opens.
        dialog.findViewById(R.id.button1).performClick();
        assertTrue(Watch.waitFor(5000, this::mainOpened));
    }
}
