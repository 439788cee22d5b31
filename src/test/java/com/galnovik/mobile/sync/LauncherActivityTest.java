/*
 * Drives LauncherActivity through Robolectric from a fixed preference state. It covers the modules
 * the app registers, the splash fragment, the first-run guide and its three pages, routing to the
 * next screen by what is stored, and the update check gated by the last check time. setUp resets
 * the preferences so each test starts as a first run, with no number, no locked watch and a check
 * just done. nextScreen lets the splash delay pass and returns the intent the launcher started.
 */
package com.galnovik.mobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.framework.SettingConfig;
import com.zbar.lib.QrScanActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.servers.AppDetailServer;

/** The start: SyncApp, the splash, the guide on the first run, the next screen and the daily update check later. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000. The long suffix keeps the product in
     * long arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private SyncApp app;

    @Before
    public void setUp() {
        app = (SyncApp) RuntimeEnvironment.getApplication();
        // the preferences are kept in statics from test to test: set what each test starts from
        SyncPreferences.setBoolean(app, "is_first", true);
        SyncPreferences.setMobileNumber(app, "");
        // Recording a check as done now keeps the daily update check from firing in the tests that
        // don't look at it.
        SyncPreferences.setLastCheckTime(app, System.currentTimeMillis());
        SettingConfig.setLockedAddress(app, "");
    }

    @Test
    public void theAppStartsAndTheLauncherShowsTheSplash() {
        // The app is expected to register both module applications by these class names when it
        // starts.
        assertTrue(app.containsApp("com.landevia.pedometer.activity.PedometerApp"));
        assertTrue(app.containsApp("com.galnovik.market.mobile.MarketApp"));

        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        assertTrue(launcher.getFragmentManager().findFragmentById(R.id.container) instanceof LauncherFragment);
    }

    @Test
    public void theFirstRunShowsTheGuideWhoseStartButtonGoesOn() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // 100 ms on the main looper is enough for the first-run splash to hand over to the guide.
        // Showing the guide clears the first-run flag, as the next assert checks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Fragment guide = launcher.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(guide instanceof GuideFragment);
        assertFalse(SyncPreferences.isFirstRun(app));

        View page = guide.getView();
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        View start = page.findViewById(R.id.img_start);
        // The start button stays hidden until the last of the three pages (index 2) is current. On
        // that page the dots are hidden instead.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, page.findViewById(R.id.panel_dot).getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        assertEquals(VerifyActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The launcher finishes itself when it hands over, so back does not return to the guide.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void laterRunsGoFromTheSplashToTheNextScreen() {
        SyncPreferences.markNotFirstRun(app);
        // With no mobile number stored, the next screen is the number check. The steps below add
        // one stored value at a time and check where each leads.
        assertEquals(VerifyActivity.class.getName(), nextScreen().getComponent().getClassName());

        SyncPreferences.setMobileNumber(app, "86-13800000000");
        Intent next = nextScreen();
        assertEquals(QrScanActivity.class.getName(), next.getComponent().getClassName());
        // On this path the scan is opened with extra_bind set to true, the same as after the
        // number check in VerifyActivityTest.
        assertTrue(next.getBooleanExtra("extra_bind", false));

        SettingConfig.setLockedAddress(app, "00:11:22:33:44:55");
        // With a number stored and a watch address locked, the launcher goes to the main screen.
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    private Intent nextScreen() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // Nothing starts before the splash delay. Idling 1000 ms lets it pass, after which the
        // launcher must have finished and started the next screen.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void theSilentUpdateCheckRunsOnceADayAndOffersANewerVersion() {
        SyncPreferences.markNotFirstRun(app);
        SyncPreferences.setMobileNumber(app, "86-13800000000");
        AppDetailServer.publish(app.getPackageName(), 2, "2.0", "Faster sync", new byte[] {1});
        // A last check one day and one second ago makes a new check due: now minus last is
        // 86,401,000, which is more than DAY.
        SyncPreferences.setLastCheckTime(app, System.currentTimeMillis() - DAY - 1000);
        // reset drops dialogs left by earlier tests, so getLatestDialog can only return this run's
        // offer.
        ShadowDialog.reset();

        Robolectric.setupActivity(LauncherActivity.class);
        long checkedAt = SyncPreferences.getLastCheckTime(app);
        // The check stores the time it ran, so the stored time is now less than a day old.
        assertTrue(System.currentTimeMillis() - checkedAt < DAY);
        // The offer comes back asynchronously from the server, so the test waits for a dialog. Its
        // message is the published release note.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Faster sync", ((TextView) offer.findViewById(R.id.message)).getText().toString());

        // the same day: no second check
        Robolectric.setupActivity(LauncherActivity.class);
        // The second launch finds the last check less than a day old and leaves the stored time
        // unchanged.
        assertEquals(checkedAt, SyncPreferences.getLastCheckTime(app));
    }
}
