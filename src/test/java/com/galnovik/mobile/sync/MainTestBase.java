/*
 * Shared setup for the main-screen tests: the application, Bluetooth on with a phone address, and
 * a new Watch at a fixed address for every test. openMain locks that address and builds
 * MainActivity, which connects on resume. It waits for the connection and idles the main looper
 * before returning, so tests start from a drawn, connected screen. open follows a click to the
 * activity it started.
 */
package com.galnovik.mobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.galnovik.sync.framework.SettingConfig;
import com.galnovik.sync.framework.SyncManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.watch.Watch;

/** SyncApp from the manifest, Bluetooth on and a watch stand-in in range; the tests open MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainTestBase {
    /**
     * The address used both by the watch and by the locked-address setting; openMain ties the two
     * together.
     */
    static final String WATCH = "00:11:22:33:44:55";

    SyncApp app;
    Watch watch;

    @Before
    public void startWatch() {
        app = (SyncApp) RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        // Clears the static remote name, which a rename in SettingActivityTest sets, so each test
        // starts without one.
        SyncEnvironment.remoteName = null;
        watch = Watch.create(WATCH);
        watch.name = "Geak Watch";
    }

    /** Binds the watch (of this version) and opens the main screen, which connects to it on resume. */
    MainActivity openMain(int version) {
        // Set before the activity connects, so the watch reports this version when the link comes
        // up.
        watch.version = version;
        SettingConfig.setLockedAddress(app, WATCH);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fails the test if no connection comes up within 5 seconds.
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view and opens the screen that the click started. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the started intent passes its extras to the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
