/*
 * Base for the remote-API tests. Before each test it switches the shadow Bluetooth adapter on and
 * creates a stub watch. It attaches the market and pedometer remote apps to that watch, then
 * connects through SyncManager and fails unless the link is up within 5 s. offMain lets a test
 * make a blocking API call from a worker thread and wait for its result.
 */
package com.galnovik.sync.remote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.galnovik.sync.framework.SyncManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import stubs.watch.RemoteWatch;
import stubs.watch.Watch;

/**
 * SyncApp has started the remote API (kit and REMOTE modules, the pedometer and market wrappers,
 * whose RemoteApi.init binds RemoteCoreService); this links a watch that runs a market app and a
 * pedometer app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RemoteTestBase {

    protected static final String WATCH = "00:11:22:33:44:55";
    protected static final String MARKET = "com.galnovik.market";
    protected static final String PEDOMETER = "pedometer";

    protected Application app;
    protected Watch watch;
    protected RemoteWatch market;
    protected RemoteWatch pedometer;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        watch = Watch.create(WATCH);
        // Both remote apps are attached before connecting, so they are in place when the link
        // comes up.
        market = RemoteWatch.attach(watch, MARKET);
        pedometer = RemoteWatch.attach(watch, PEDOMETER);
        SyncManager.getDefault().connect(WATCH);
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
    }

    /** Runs a blocking call on its own thread, as the apps do, while the main looper keeps running. */
    protected static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "caller").start();
        // After 30 s the assertion fails instead of leaving the test hung.
        assertTrue(Watch.waitFor(30000, task::isDone));
        // The task is already done here, so get returns at once, rethrowing any exception from the
        // call wrapped in an ExecutionException.
        return task.get();
    }
}
