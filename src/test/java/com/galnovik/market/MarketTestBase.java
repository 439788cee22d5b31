package com.galnovik.market;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.mobile.sync.SyncEnvironment;
import com.galnovik.sync.framework.Enviroment;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.kit.SyncGattServerService.GeakKitModule;
import com.galnovik.sync.remote.RemoteCoreService;
import com.galnovik.sync.remote.RemoteModule;
import com.galnovik.sync.remote.api.ExtraAppManager;
import com.galnovik.sync.remote.api.RemoteApi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.servers.MarketServer;
import stubs.watch.MarketWatch;
import stubs.watch.ShadowPipe;
import stubs.watch.Watch;

/**
 * Starts the app as SyncApp does (framework, kit and REMOTE modules, the extra apps loaded by
 * name), links a watch whose market side is MarketWatch, and empties the market server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPipe.class, qualifiers = "w400dp-h800dp")
public abstract class MarketTestBase {

    protected Application app;
    protected Watch watch;
    protected MarketWatch market;

    @Before
    public void startApp() {
        System.setProperty("robolectric.bindRealServices", "true");
        ((List) ReflectionHelpers.getStaticField(RemoteApi.class, "proxies")).clear();
        ((Map) ReflectionHelpers.getStaticField(RemoteCoreService.class, "appKeys")).clear();
        RemoteCoreService.connectionCache.clear();
        MarketServer.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        watch = Watch.create("00:11:22:33:44:55");
        market = MarketWatch.attach(watch);

        Enviroment.init(() -> ReflectionHelpers.callConstructor(SyncEnvironment.class, ClassParameter.from(Context.class, app)));
        SyncManager manager = SyncManager.init(app);
        manager.registModule(new GeakKitModule());
        manager.registModule(new RemoteModule());
        ExtraAppManager apps = new ExtraAppManager(app);
        apps.loadWrapper("com.landevia.pedometer.activity.PedometerApp");
        apps.loadWrapper("com.galnovik.market.mobile.MarketApp");
        apps.createAll();

        manager.connect(watch.address);
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
    }

    /** Waits up to 10 s, running the main looper (and its frames) meanwhile. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the screen the intent names (as the system would) and shows it. */
    protected static <T extends Activity> T show(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible text views under a view, in layout order. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
