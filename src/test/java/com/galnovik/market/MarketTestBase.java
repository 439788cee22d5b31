/*
 * Base for Robolectric tests of the market screens. Before each test it clears state kept in
 * statics from earlier tests. It enables the shadow Bluetooth adapter, creates a Watch with
 * MarketWatch attached, locks the app onto that watch and connects to it. The helpers then open
 * screens, wait for background work while running the main looper, and read back visible texts.
 */
package com.galnovik.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.mobile.sync.MainActivity;
import com.galnovik.sync.framework.SettingConfig;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.remote.RemoteCoreService;
import com.galnovik.sync.remote.api.RemoteApi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.servers.MarketServer;
import stubs.watch.MarketWatch;
import stubs.watch.Watch;

/**
 * SyncApp from the manifest with a linked watch whose market side is MarketWatch, and an empty
 * market server stand-in; the tests open the market's screens from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public abstract class MarketTestBase {

    protected Application app;
    protected Watch watch;
    protected MarketWatch market;

    @Before
    public void linkWatch() {
        // Empties the market server so no data carries over from an earlier test.
        MarketServer.clear();
        app = RuntimeEnvironment.getApplication();
        // statics outlive a test: the remote API keeps the proxies and connections of earlier tests' apps
        ((List<?>) ReflectionHelpers.getStaticField(RemoteApi.class, "proxies"))
                .removeIf(proxy -> ReflectionHelpers.getField(proxy, "application") != app);
        RemoteCoreService.connectionCache.clear();
        // Turned on before connecting, because the connection goes through this adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        watch = Watch.create("00:11:22:33:44:55");
        market = MarketWatch.attach(watch);
        // Locking the address is done before connect, so the app accepts this watch.
        SettingConfig.setLockedAddress(app, watch.address);
        SyncManager.getDefault().connect(watch.address);
        // The test fails if the connection is not up within this wait.
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
    }

    /** Opens the main screen, taps its entry and shows the market screen that the tap started. */
    protected static <T extends Activity> T openFromMain(int entryId, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric does not start the next activity by itself, so the started intent is taken
        // from the shadow.
        main.findViewById(entryId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails when the entry opens a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    /** Starts the screen the intent names (as the system would) and shows it. */
    protected static <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup runs create, start and resume and makes the activity visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits up to 20 s, running the main looper (and its frames) meanwhile. */
    protected static void await(BooleanSupplier condition) {
        // The limit is real time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the main looper 20 ms forward, then sleeps 10 ms of real time so
            // other threads can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The non-empty texts of the visible text views under a view, in layout order, each ended by '|'. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // For example, children with the texts "A", "" and "B" give "A|B|".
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
