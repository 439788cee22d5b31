/*
 * Covers the market's app list screen: what each row says about an app compared with what the
 * watch has, how watch and phone apps are ordered within a group, and what the Install, Remove and
 * Cancel buttons do. Every test starts from the same catalogue. In it, Timer is on the watch at
 * the market's version and Compass is one version behind. open() enters the screen from the main
 * screen and waits until rows from both groups are drawn. State changes travel from the watch and
 * the server back into the rows, so checks after an action poll with await.
 */
package com.galnovik.market.mobile.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.market.MarketTestBase;
import com.galnovik.market.mobile.AppChangeListener;
import com.galnovik.market.mobile.AppInfo;
import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.PackageApi;
import com.galnovik.market.mobile.StateListener;
import com.galnovik.mobile.sync.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import stubs.servers.MarketServer;

public class ActivityAppListTest extends MarketTestBase {

    private ActivityAppList screen;
    /**
     * Kept so a test can take the downloadable file away from Compass before opening the screen.
     */
    private MarketServer.Pak compass;

    @Before
    public void catalogue() throws Exception {
        MarketServer.add(2, 1, "Health", "com.example.steps", "Steps", 3);
        MarketServer.add(3, 1, "Health", "com.example.steps.phone", "Steps phone", 3);
        MarketServer.add(2, 2, "Tools", "com.example.timer", "Timer", 2);
        // Version 5 on the market against version 4 on the watch is what makes Compass show
        // Upgrade.
        compass = MarketServer.add(2, 2, "Tools", "com.example.compass", "Compass", 5);
        market.addApp("com.example.timer", "Timer", 2, true, false);
        market.addApp("com.example.compass", "Compass", 4, true, false);
    }

    private void open() {
        screen = openFromMain(R.id.tv_app_center, ActivityAppList.class);
        // Waits for Compass and Steps phone so that rows from both groups are drawn before any
        // test reads them.
        await(() -> row("Compass") != null && row("Steps phone") != null);
    }

    /** The visible row whose label is this name. */
    private View row(String name) {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The trailing bar keeps "Steps" from matching "Steps phone".
            if (texts(child).startsWith(name + "|")) {
                return child;
            }
        }
        return null;
    }

    private String rowText(String name) {
        View row = row(name);
        // Returns null when the row is not visible, so await lambdas can call it before the list
        // is filled.
        return row == null ? null : texts(row);
    }

    private String emptyText() {
        return ((TextView) screen.findViewById(IdRes.emptyText)).getText().toString();
    }

    @Test
    public void showsTheMarketsAppsWithTheirStateOnTheWatch() {
        open();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // a phone app comes right after the first watch app of its group
        assertEquals("Steps|1.3|64KB|Install|", texts(list.getChildAt(1)));
        assertEquals("Steps phone|1.3|64KB|Install|", texts(list.getChildAt(2)));
        // Timer is on the watch at version 2, the same as the market's, so its row reads Installed
        // with Remove. Versions display as 1.2 for 2 and 1.5 for 5.
        assertEquals("Timer|1.2|64KB|Installed|Remove|", rowText("Timer"));
        assertEquals("Compass|1.5|64KB|Upgrade|", rowText("Compass"));
    }

    @Test
    public void eachPhoneAppFollowsTheFirstWatchAppOfItsGroup() {
        MarketServer.add(3, 2, "Tools", "com.example.torch", "Torch", 1);
        MarketServer.add(2, 3, "Weather", "com.example.weather", "Weather", 1);
        MarketServer.add(3, 3, "Weather", "com.example.weather.phone", "Weather phone", 1);
        open();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        StringBuilder order = new StringBuilder();
        // Walks the adapter rather than the visible children so that rows off screen count too,
        // and skips entries that are not AppInfo.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof AppInfo) {
                order.append(((AppInfo) list.getAdapter().getItem(i)).name).append('|');
            }
        }
        // Torch, the Tools phone app, follows Compass rather than Timer, and Weather phone follows
        // Weather.
        assertEquals("Steps|Steps phone|Compass|Torch|Timer|Weather|Weather phone|", order.toString());
    }

    @Test
    public void rowsFollowTheAppsTheWatchReports() throws Exception {
        open();
        // The watch reports Steps as now installed, the same way a change pushed from the watch
        // would arrive.
        market.report("appChange", market.addApp("com.example.steps", "Steps", 3, true, false));
        // installed, but the phone app of its group is not
        await(() -> "Steps|1.3|64KB|Install the phone app of this group too|Remove|".equals(rowText("Steps")));
    }

    @Test
    public void removeTakesTheAppOffTheWatch() {
        // a listener that leaves while it is told holds up neither the others nor later changes
        MarketManager manager = MarketManager.getInstance();
        // Each of these listeners removes itself from the MarketManager while being notified. The
        // listener added after it must still be reached, and the Remove flow below must still
        // finish.
        manager.addStateListener(new StateListener() {
            public void onStateChanged(int oldState, int newState, String message) {
                manager.removeStateListener(this);
            }
        });
        manager.addStateListener((oldState, newState, message) -> { });
        manager.addAppChangeListener(new AppChangeListener() {
            public void onAppChanged(AppInfo info) {
                manager.removeAppChangeListener(this);
            }
        });
        manager.addAppChangeListener(info -> { });
        open();
        // button3 is the row's Remove button. Its toast is expected at once, before the watch
        // answers.
        row("Timer").findViewById(IdRes.button3).performClick();
        assertEquals("Removing…", ShadowToast.getTextOfLatestToast());
        await(() -> "Timer|1.2|64KB|Install|".equals(rowText("Timer")));
        // The watch no longer holds Timer, so the removal reached the watch and was not only shown
        // on screen.
        assertFalse(market.apps.containsKey("com.example.timer"));
    }

    @Test
    public void emptyAndErrorTextsSayWhyThereIsNoList() {
        // A fresh screen is shown after each single cause is changed, and its empty text must name
        // that cause: first a server failure message, then a silent watch, then no network, then
        // an empty catalogue.
        MarketServer.fail("Market closed");
        screen = show(ActivityAppList.class, new Intent(app, ActivityAppList.class));
        await(() -> "Market closed".equals(emptyText()));
        assertEquals("Market closed", ShadowToast.getTextOfLatestToast());

        // Clears the server failure before making the watch fail, so that only the watch is to
        // blame.
        MarketServer.fail(null);
        market.failing = true;
        screen = show(ActivityAppList.class, new Intent(app, ActivityAppList.class));
        await(() -> "The watch does not answer".equals(emptyText()));

        market.failing = false;
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection at all.
        shadowOf(network).setActiveNetworkInfo(null);
        screen = show(ActivityAppList.class, new Intent(app, ActivityAppList.class));
        await(() -> "No network connection".equals(emptyText()));

        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MarketServer.clear();
        screen = show(ActivityAppList.class, new Intent(app, ActivityAppList.class));
        await(() -> "No apps yet".equals(emptyText()));
        // One adapter entry remains even with no apps, so zero apps gives a count of 1.
        assertEquals(0, ((ListView) screen.findViewById(android.R.id.list)).getAdapter().getCount() - 1);
    }

    @Test
    public void installSendsTheDownloadedAppToTheWatch() throws Exception {
        open();
        // button1 is Install. The market's package is downloaded and sent to the watch, whose
        // record then holds version 3.
        row("Steps").findViewById(IdRes.button1).performClick();
        await(() -> "Steps|1.3|64KB|Install the phone app of this group too|Remove|".equals(rowText("Steps")));
        assertEquals(3, market.apps.get("com.example.steps").getInt("versionCode"));
    }

    @Test
    public void installOfAPhoneAppStartsThePhonesInstaller() throws Exception {
        open();
        row("Steps phone").findViewById(IdRes.button1).performClick();
        // A phone app goes through the system installer instead of the watch, so the test waits
        // for that activity to start.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", installer.getAction());
        File apk = new File(installer.getData().getPath());
        assertEquals(new File(PackageApi.downloadDir, "com.example.steps.phone.apk"), apk);
        // The file handed to the installer must match, byte for byte, the package the server built
        // for this app.
        assertArrayEquals(MarketServer.packageFile("com.example.steps.phone", "Steps phone", 3, false),
                Files.readAllBytes(apk.toPath()));

        // the user lets the system install it
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.steps.phone";
        info.versionCode = 3;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Installing the package in the shadow package manager and then broadcasting PACKAGE_ADDED
        // mimics the user finishing the install. The row must then ask for the group's watch app.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.steps.phone")));
        await(() -> "Steps phone|1.3|64KB|Install the watch app of this group too|Remove|".equals(rowText("Steps phone")));
    }

    @Test
    public void aFailedDownloadIsShownOnTheRow() {
        // With no file to serve, the Compass download fails, and the row shows the failure text
        // with the Upgrade button still beside it.
        compass.file = null;
        open();
        row("Compass").findViewById(IdRes.button1).performClick();
        await(() -> "Compass|1.5|64KB|Download failed|Upgrade|".equals(rowText("Compass")));
    }

    @Test
    public void cancelStopsTheDownload() {
        // The latch holds back file downloads, so the row stays in Downloading long enough for
        // Cancel to be pressed.
        CountDownLatch held = MarketServer.holdFiles();
        open();
        row("Compass").findViewById(IdRes.button1).performClick();
        await(() -> rowText("Compass").startsWith("Compass|1.5|64KB|Downloading|"));
        // button2 is Cancel while the download runs.
        row("Compass").findViewById(IdRes.button2).performClick();
        await(() -> "Compass|1.5|64KB|Upgrade|".equals(rowText("Compass")));
        // Releasing the held download after the cancel checks that a late finish leaves no apk
        // behind and does not upgrade the watch, which keeps version 4.
        held.countDown();
        File apk = new File(PackageApi.downloadDir, "com.example.compass.apk");
        await(() -> !apk.exists());
        assertEquals(4, market.apps.get("com.example.compass").optInt("versionCode"));
    }
}
