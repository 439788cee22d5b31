/*
 * Runs the pedometer MainActivity under Robolectric against a simulated watch that the host's
 * SyncManager connects to over a shadowed Bluetooth adapter. startWatch creates a fresh watch
 * before each test and attaches step data to it. Tests seed `steps.profile` and days on that watch
 * before opening the screen, so the sync triggered on opening brings them in. openFromHost goes
 * through the host: it locks the host to the watch, waits for the connection, taps the step entry
 * and builds the pedometer screen from the intent that was started. `synced` waits for the
 * last-sync text, after which tiles, percentage, chart fields read by reflection, day paging, menu
 * and tile intents are checked.
 */
package com.landevia.pedometer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.SyncApp;
import com.galnovik.sync.framework.SettingConfig;
import com.galnovik.sync.framework.SyncManager;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.wxapi.WXEntryActivity;
import com.landevia.pedometer.util.DateUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stubs.watch.PedometerWatch;
import stubs.watch.Watch;

/** The pedometer's home screen, opened from the host's step entry with the watch holding step records. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The address the watch stub is created under and the one openFromHost locks the host to; the
     * two must match for the connection to form.
     */
    private static final String WATCH = "00:11:22:33:44:55";
    /**
     * One day in milliseconds, used to step back from DateUtils.startOfToday().
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private SyncApp app;
    private Watch watch;
    private PedometerWatch steps;

    @Before
    public void startWatch() {
        app = (SyncApp) RuntimeEnvironment.getApplication();
        // The shadowed default adapter is enabled and given a local address different from WATCH
        // before the watch is created.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        watch = Watch.create(WATCH);
        // `steps` wraps the same watch as `watch`; its profile and days must be set before
        // openFromHost, because the sync on opening reads them.
        steps = PedometerWatch.attach(watch);
    }

    /** Opens the host's main screen, which connects the watch, and taps its step entry. */
    private MainActivity openFromHost() {
        // Must run before the host activity is built, so its setup connects to this address.
        SettingConfig.setLockedAddress(app, WATCH);
        com.galnovik.mobile.sync.MainActivity host =
                Robolectric.buildActivity(com.galnovik.mobile.sync.MainActivity.class).setup().get();
        // waitFor returns whether the condition became true within the given milliseconds; if no
        // connection forms in 5 s, the test fails here.
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
        // Runs the UI work posted on connection before the step entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.tv_step).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The pedometer screen is built from the host's own intent, so any extras the host put on
        // it arrive as in the real flow.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen has synced: the sync row shows the last sync time. */
    private static void synced(MainActivity main) {
        // Removing the %s placeholder leaves the fixed text of the last-sync format, so a title
        // that starts with it means a sync time has been filled in.
        String last = main.getString(StringIds.main_sync_last_time).replace("%s", "");
        // Up to 20 s, because a full sync with the watch has to finish first.
        assertTrue(Watch.waitFor(20000, () -> text(main.container, IdRes.tvSyncTitle).startsWith(last)));
    }

    /** Waits (running the main looper) until the view shows the text. */
    private static void shows(View root, int id, String expected) {
        // The result of waitFor is ignored on purpose, so that on timeout the assertEquals below
        // reports the text actually shown.
        Watch.waitFor(5000, () -> expected.equals(text(root, id)));
        assertEquals(expected, text(root, id));
    }

    private static String tile(MainActivity main, int tileId) {
        // Each tile keeps its figure in its own tvStep child, so the lookup starts from the tile,
        // not from the container.
        return text(main.container.findViewById(tileId), IdRes.tvStep);
    }

    @Test
    public void showsTheSyncedDayAgainstTheGoal() throws Exception {
        long today = DateUtils.startOfToday();
        steps.profile = new JSONObject().put("goal", "8000").put("time_stamp", "5");
        // addDay takes a day start, a starting slot and step values. Going by the chart comments,
        // a slot is 20 minutes: slot 24 is 08:00 (24 × 20 min), and the three values fill
        // consecutive 20-minute bars totalling 4000.
        steps.addDay(today, 24, 500, 1500, 2000);
        MainActivity main = openFromHost();
        synced(main);

        // 500 + 1500 + 2000 = 4000 steps. The expected 2.80 km and 160 kcal imply 0.7 m and 0.04
        // kcal per step, the same ratio as 500 steps giving 0.35 km and 20 kcal elsewhere. 4000 of
        // the 8000 goal gives 50.
        shows(main.container.findViewById(IdRes.spdStep), IdRes.tvStep, "4000");
        assertEquals("2.80", tile(main, IdRes.spdDistance));
        assertEquals("160", tile(main, IdRes.spdCal));
        assertEquals("50", text(main.container, IdRes.ntvPrecent));
        assertEquals(main.getString(StringIds.today_title), text(main.container, IdRes.tvTime));
        // the chart: three 20-minute bars in the 06:00-18:00 window, y axis from the rounded-up max
        assertEquals(3, ((java.util.List) ReflectionHelpers.getField(main.sportView, "entries")).size());
        // `entries`, `xLabels` and `yLabels` are private view fields read by reflection, so
        // renaming them breaks these checks.
        assertEquals(Arrays.asList("06:00", "12:00", "18:00"), ReflectionHelpers.getField(main.coordinatesView, "xLabels"));
        // The label at index 5 is the bottom one, "0", so the axis has at least six labels with
        // the maximum first.
        assertEquals("0", ((java.util.List) ReflectionHelpers.getField(main.coordinatesView, "yLabels")).get(5));
        // Draws the whole window into an offscreen 480×800 bitmap so the chart's drawing code runs
        // with real data; the test only needs this not to throw.
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void movesBetweenDaysButNotPastToday() throws Exception {
        long today = DateUtils.startOfToday();
        steps.profile = new JSONObject().put("goal", "10000").put("time_stamp", "5");
        // Yesterday has a single value at slot 54 (18:00) and today 3000 at slot 24 (08:00); with
        // the 10000 goal, neither day reaches it.
        steps.addDay(today - DAY, 54, 1000);
        steps.addDay(today, 24, 3000);
        MainActivity main = openFromHost();
        synced(main);
        View next = main.container.findViewById(IdRes.btnNext);
        // While today is shown, `next` is disabled: the screen never pages past today.
        assertFalse(next.isEnabled());

        shows(main.container.findViewById(IdRes.spdStep), IdRes.tvStep, "3000");
        main.container.findViewById(IdRes.btnPre).performClick();
        shows(main.container.findViewById(IdRes.spdStep), IdRes.tvStep, "1000");
        assertEquals(main.getString(StringIds.yesterday_title), text(main.container, IdRes.tvTime));
        // a day from 18:00 is charted from 06:00 to 24:00, centred on 15:00
        assertEquals(Arrays.asList("06:00", "15:00", "24:00"), ReflectionHelpers.getField(main.coordinatesView, "xLabels"));
        // After one step back, `next` becomes available again.
        assertTrue(next.isEnabled());

        next.performClick();
        shows(main.container.findViewById(IdRes.spdStep), IdRes.tvStep, "3000");
        assertFalse(next.isEnabled());
        next.performClick();
        // A condition that never holds just runs the main looper for 300 ms, long enough for a
        // wrongly accepted click to change the day shown.
        Watch.waitFor(300, () -> false);
        assertEquals(main.getString(StringIds.today_title), text(main.container, IdRes.tvTime));
        assertEquals("3000", tile(main, IdRes.spdStep));
    }

    @Test
    public void withoutAProfileItPromptsAndReloadsWhenDataChanges() throws Exception {
        // No profile is seeded on the watch, so the screen shows the rlInfo prompt and hides the
        // sync row instead of syncing.
        MainActivity main = openFromHost();
        View prompt = main.container.findViewById(IdRes.rlInfo);
        assertTrue(Watch.waitFor(20000, () -> prompt.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.container.findViewById(IdRes.llSync).getVisibility());
        prompt.performClick();
        assertEquals(PersonInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The record is inserted straight into the local database rather than synced; the screen
        // must notice the change and reload.
        StepRecord record = new StepRecord(app);
        record.timeDate = String.valueOf(DateUtils.startOfToday());
        record.step = 1000;
        record.insert();
        shows(main.container.findViewById(IdRes.spdStep), IdRes.tvStep, "1000");
        // 1000 steps showing 10 implies a goal of 10000 while no profile is stored. After a
        // profile with goal 2000 is inserted, the same 1000 steps show 50.
        assertEquals("10", text(main.container, IdRes.ntvPrecent));
        UserProfile user = new UserProfile(app);
        user.goal = "2000";
        user.insert();
        shows(main.container, IdRes.ntvPrecent, "50");
    }

    @Test
    public void showsTheFailureWhenTheWatchIsNotConnected() throws Exception {
        // This screen is built without openFromHost, so no address is locked and no connection
        // forms; the sync row shows the failure title.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        assertEquals(main.getString(StringIds.main_sync_fail_title), text(main.container, IdRes.tvSyncTitle));
        // leaving the screen ends its query thread
        HandlerThread query = ReflectionHelpers.getField(main, "queryThread");
        shown.destroy();
        query.join(5000);
        assertFalse(query.isAlive());
    }

    @Test
    public void menuSyncsAndOpensTheOtherScreens() throws Exception {
        steps.profile = new JSONObject().put("goal", "10000").put("time_stamp", "5");
        MainActivity main = openFromHost();
        synced(main);
        // Index 0 is null because the first menu item starts a sync instead of another activity;
        // the other four positions map to the screens listed.
        String[] expected = {null, PersonInfoActivity.class.getName(), SettingActivity.class.getName(),
                WXEntryActivity.class.getName(), SportSortActivity.class.getName()};
        for (int item = 0; item < expected.length; item++) {
            main.menuButton.performClick();
            // Each pass opens a new popup and takes the latest one, because every choice dismisses
            // the previous popup.
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            ListView list = (ListView) menu.getContentView();
            assertEquals(5, list.getAdapter().getCount());
            list.performItemClick(list, item, item);
            assertFalse(menu.isShowing());
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(expected[item], started == null ? null : started.getComponent().getClassName());
            if (item == 3) {
                // Only the share screen, item 3, gets an extra: "time", set to the start of today.
                assertEquals(DateUtils.startOfToday(), started.getLongExtra("time", 0));
            }
        }
        // item 0 started a second sync
        assertTrue(Watch.waitFor(20000, () -> steps.app.fromPhone.size() == 6));
    }

    @Test
    public void tilesOpenTheHistoryOfTheirMeasure() {
        MainActivity main = openFromHost();
        int[] tiles = {IdRes.spdStep, IdRes.spdCal, IdRes.spdDistance};
        // The loop index is the expected "type" extra, so tile order spdStep, spdCal, spdDistance
        // maps to types 0, 1, 2. The tile is clicked through its first child.
        for (int type = 0; type < tiles.length; type++) {
            ((ViewGroup) main.container.findViewById(tiles[type])).getChildAt(0).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(SportListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(type, started.getIntExtra("type", -1));
        }
    }
}
