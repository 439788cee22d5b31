package com.galnovik.sync.remote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.galnovik.mobile.sync.SyncEnvironment;
import com.galnovik.sync.framework.Enviroment;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.kit.SyncGattServerService.GeakKitModule;
import com.galnovik.sync.remote.api.ExtraAppManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import stubs.watch.RemoteWatch;
import stubs.watch.ShadowPipe;
import stubs.watch.Watch;

/**
 * Starts the remote API as SyncApp does (framework, kit and REMOTE modules, the pedometer and market
 * wrappers, whose RemoteApi.init binds RemoteCoreService) and links a watch that runs a market app
 * and a pedometer app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPipe.class)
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
        System.setProperty("robolectric.bindRealServices", "true");
        ((java.util.List) ReflectionHelpers.getStaticField(com.galnovik.sync.remote.api.RemoteApi.class, "proxies")).clear();
        ((java.util.Map) ReflectionHelpers.getStaticField(RemoteCoreService.class, "appKeys")).clear();
        RemoteCoreService.connectionCache.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        watch = Watch.create(WATCH);
        market = RemoteWatch.attach(watch, MARKET);
        pedometer = RemoteWatch.attach(watch, PEDOMETER);

        Enviroment.init(() -> ReflectionHelpers.callConstructor(SyncEnvironment.class, ClassParameter.from(Context.class, app)));
        SyncManager manager = SyncManager.init(app);
        manager.registModule(new GeakKitModule());
        manager.registModule(new RemoteModule());
        ExtraAppManager apps = new ExtraAppManager(app);
        apps.loadWrapper("com.landevia.pedometer.activity.PedometerApp");
        apps.loadWrapper("com.galnovik.market.mobile.MarketApp");
        apps.createAll();

        manager.connect(WATCH);
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
    }

    /** Runs a blocking call on its own thread, as the apps do, while the main looper keeps running. */
    protected static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "caller").start();
        assertTrue(Watch.waitFor(30000, task::isDone));
        return task.get();
    }
}
