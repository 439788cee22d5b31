package com.galnovik.sync;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.galnovik.mobile.sync.SyncApp;
import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.notification.PushConfigStore;
import com.galnovik.sync.system.CallbackHub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;

import stubs.watch.Watch;

/** SyncApp from the manifest (the framework and its modules) with a watch stand-in bound to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTestBase {

    protected static final String WATCH = "00:11:22:33:44:55";

    protected SyncApp app;
    protected Watch watch;

    @Before
    public void startSync() {
        app = (SyncApp) RuntimeEnvironment.getApplication();
        // statics that outlive a test: both stores' cached SharedPreferences, earlier screens' callbacks
        ReflectionHelpers.setStaticField(SyncPreferences.class, "prefs", null);
        ReflectionHelpers.setStaticField(PushConfigStore.class, "prefs", null);
        ReflectionHelpers.<HashSet<?>>getStaticField(CallbackHub.class, "callbacks").clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        watch = Watch.create(WATCH);
        SyncManager.getDefault().connect(WATCH);
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
    }
}
