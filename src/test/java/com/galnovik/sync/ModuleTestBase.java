package com.galnovik.sync;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.galnovik.mobile.sync.SyncApp;
import com.galnovik.sync.framework.SyncManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        watch = Watch.create(WATCH);
        SyncManager.getDefault().connect(WATCH);
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
    }
}
