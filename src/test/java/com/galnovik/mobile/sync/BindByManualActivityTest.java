/*
 * Covers binding a watch found by Bluetooth discovery. setUp turns on the shadow adapter, creates
 * a Watch that answers the phone, and opens the activity. found() plays the discovery side: it
 * gives a device a Bluetooth class, broadcasts ACTION_FOUND, then idles the main looper so the
 * activity's receiver has run before the list is read. A bind counts as done when the main
 * activity starts, the sync manager locks onto the watch's address, and the watch receives a TIME
 * command.
 */
package com.galnovik.mobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.watch.Watch;

/** Bind by Bluetooth search: discovery lists wrist watches, the tapped one is bound. */
@RunWith(RobolectricTestRunner.class)
public class BindByManualActivityTest {

    private Application app;
    private Watch watch;
    private BindByManualActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Gives the phone's own adapter an address distinct from the watch's.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        watch = Watch.create("00:11:22:33:44:55");
        watch.name = "Geak Watch";
        activity = Robolectric.buildActivity(BindByManualActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.list_devices);
    }

    /** Discovery reports a device of the given Bluetooth class. */
    private void found(BluetoothDevice device, int deviceClass) {
        // BluetoothClass has no public constructor, so it is built by reflection from the raw
        // class int.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, deviceClass)));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(int position) {
        // Builds the row view straight from the adapter, so it works whether or not the list has
        // laid the row out.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private boolean mainOpened() {
        Intent next = shadowOf(app).peekNextStartedActivity();
        // Peeks rather than takes, so repeated polling does not use up the started intent.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void searchListsTheWatchAndBindsTheTappedOne() {
        activity.findViewById(R.id.img_search).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        found(watch.device(), BluetoothClass.Device.WEARABLE_WRIST_WATCH);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Geak Watch", row(0));

        shadowOf(list).performItemClick(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bind).getVisibility());
        // Binding takes a round trip with the watch, so the test polls for up to 5000 ms for the
        // main screen to open.
        assertTrue(Watch.waitFor(5000, this::mainOpened));
        assertEquals(watch.address, com.galnovik.sync.framework.SyncManager.getDefault().getLockedAddress());
        // Waits up to 5000 ms for one TIME command to reach the watch.
        watch.awaitCmd("TIME", 1, 5000);
    }

    @Test
    public void onlyWristWatchesAreListedAndAFailedBindBringsTheListBack() {
        activity.findViewById(R.id.img_search).performClick();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice phone = adapter.getRemoteDevice("12:34:56:78:9A:BC");
        shadowOf(phone).setName("Phone");
        found(phone, BluetoothClass.Device.PHONE_SMART);
        BluetoothDevice ancs = adapter.getRemoteDevice("12:34:56:78:9A:BD");
        shadowOf(ancs).setName("Geak Watch-nc");
        found(ancs, BluetoothClass.Device.WEARABLE_WRIST_WATCH);
        // Of the four reports only the watch is listed. The PHONE_SMART device and the name ending
        // in -nc are left out, and the watch, reported twice, is counted once.
        found(watch.device(), BluetoothClass.Device.WEARABLE_WRIST_WATCH);
        found(watch.device(), BluetoothClass.Device.WEARABLE_WRIST_WATCH);
        assertEquals(1, list.getAdapter().getCount());
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_searching).getVisibility());

        // The watch now refuses the bind. The activity shows a dialog, and that dialog's button1
        // leads back to the search view with the list kept.
        watch.acceptBind = false;
        shadowOf(list).performItemClick(0);
        assertTrue(Watch.waitFor(5000, () -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search_switch).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bind).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
    }
}
