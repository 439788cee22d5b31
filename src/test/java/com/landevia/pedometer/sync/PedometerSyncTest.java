/*
 * Drives the pedometer's sync chain against PedometerWatch, which is attached to the watch from
 * RemoteTestBase and records every request the phone sends to its pedometer app. Each test builds
 * a SyncController through SyncFactory with an observer that appends every progress value to a
 * shared list. Watch.waitFor then polls that list, where 100 marks a finished sync and negative
 * values a stopped one. Requests are checked by path in the order they were sent. Stored results
 * are checked through the same DAOs the app uses.
 */
package com.landevia.pedometer.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Pack;
import com.galnovik.sync.remote.RemoteTestBase;
import com.landevia.pedometer.activity.MainActivity;
import com.landevia.pedometer.database.WatchListColumns;
import com.landevia.pedometer.database.dao.RemindConfig;
import com.landevia.pedometer.database.dao.StepDetail;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.util.DateUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.watch.PedometerWatch;
import stubs.watch.Watch;

/** The pedometer's sync with the watch's pedometer app, through the remote API and the Bluetooth link. */
public class PedometerSyncTest extends RemoteTestBase {

    /**
     * One day in milliseconds, 86400000. Days are keyed by the start of the day, so today - DAY is
     * yesterday's key.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private PedometerWatch steps;
    /**
     * Copy-on-write because the sync reports progress from its own thread while the test thread
     * polls and reads the list.
     */
    private final List<Object> progress = new CopyOnWriteArrayList<>();

    @Before
    public void watchPedometer() {
        steps = PedometerWatch.attach(watch);
    }

    /**
     * Each call builds a new controller, and every run reports into the same progress list.
     */
    private SyncController sync() {
        return SyncFactory.createSync(app, new ObserverAdapter(progress::add));
    }

    private List<String> pathsAsked() {
        List<String> paths = new ArrayList<>();
        for (Pack p : steps.app.fromPhone) {
            // Each request carries its full path under key 87. Stripping PedometerWatch.PATH
            // leaves the last segment, such as "user", so the order of the calls can be compared.
            paths.add(((CmdPack) p).getString((byte) 87).replace(PedometerWatch.PATH, ""));
        }
        return paths;
    }

    /**
     * The profile's timeStamp decides which side's copy is kept. In the first test the phone has
     * "10" and the watch "20", so the watch's goal 8000 replaces the phone's 10000.
     */
    private void profile(String goal, String timeStamp) {
        UserProfile user = new UserProfile(app);
        user.goal = goal;
        user.weight = "70";
        user.timeStamp = timeStamp;
        user.insert();
    }

    @Test
    public void fullSyncTakesTheWatchProfileSendsSettingsAndStoresTheDays() throws Exception {
        long today = DateUtils.startOfToday();
        steps.profile = new JSONObject().put("goal", "8000").put("weight", "65").put("height", "175")
                .put("gender", "1").put("age", "1990/2/3").put("telphone", "").put("time_stamp", "20");
        steps.addDay(today - DAY, 30, 1000);
        // Today gets three detail entries of 300, 500 and 200 steps. The test expects them to sum
        // to the day's 1000 steps and to be stored as three detail rows.
        steps.addDay(today, 24, 300, 500, 200);
        profile("10000", "10");

        sync().start();
        assertTrue(Watch.waitFor(20000, () -> progress.contains(100)));

        // The chain reports fixed stages from 5 to 100, so adding, dropping or reordering a step
        // breaks this list first.
        assertEquals(Arrays.asList(5, 10, 20, 50, 60, 90, 96, 100), progress);
        // Order matters: the profile is fetched first, then settings are sent, then the step days
        // are fetched.
        assertEquals(Arrays.asList("user", "person_setting", "sportrecord"), pathsAsked());
        UserProfile user = new UserProfile(app);
        user.load();
        assertEquals("8000", user.goal);
        assertEquals("1", user.status);
        // The phone's seeded interval of 600000 ms reaches the watch as data_sync.
        assertEquals("600000", steps.settings.getString("data_sync"));
        StepRecord day = new StepRecord(app);
        assertTrue(day.loadByDate(String.valueOf(today)));
        assertEquals(1000, day.step);
        assertEquals(40, day.calories);
        assertEquals(3, new StepDetail(app).listByDate(String.valueOf(today)).size());
        assertTrue(day.loadByDate(String.valueOf(today - DAY)));
        Cursor binding = app.getContentResolver().query(WatchListColumns.contentUri, null, null, null, null);
        assertTrue(binding.moveToFirst());
        // A finished sync also records the watch's serial in the watch list.
        assertEquals(watch.serial, binding.getString(binding.getColumnIndexOrThrow("sn")));
        binding.close();

        // the next sync asks only for days after the newest one stored
        steps.app.fromPhone.clear();
        progress.clear();
        sync().startSync();
        assertTrue(Watch.waitFor(20000, () -> progress.contains(100)));
        // Index 2 is the third request of this run, the sportrecord one after user and
        // person_setting. It must carry the time_stamp of the newest stored day, which is
        // days.get(1), today, so the watch sends only later days.
        String asked = ((CmdPack) steps.app.fromPhone.get(2)).getString((byte) 85);
        assertEquals(steps.days.get(1).getString("time_stamp"), new JSONObject(asked).getString("time_stamp"));
    }

    @Test
    public void profileOnlyAndSettingsOnlyKeepTheNewerCopy() throws Exception {
        steps.profile = new JSONObject().put("goal", "5000").put("time_stamp", "10");
        profile("12000", String.valueOf(System.currentTimeMillis()));
        // The phone's profile is stamped now and the watch's at "10", so the phone copy is newer
        // and syncUserInfo pushes goal 12000 to the watch.
        sync().syncUserInfo();
        assertTrue(Watch.waitFor(20000, () -> steps.profile.optString("goal").equals("12000")));

        // This time the watch's settings are stamped a day ahead, so syncSettings is expected to
        // store the watch's switch_on 0 and its time_stamp in RemindConfig.
        steps.settings = new JSONObject().put("switch_on", 0).put("time_stamp", String.valueOf(System.currentTimeMillis() + DAY));
        sync().syncSettings();
        RemindConfig config = new RemindConfig(app);
        // config.load runs on every poll, so the row is read again until the sync thread has
        // written it.
        assertTrue(Watch.waitFor(20000, () -> config.load() && config.switchOn == 0));
        assertEquals(steps.settings.getString("time_stamp"), config.timeStamp);
        // Single-step syncs send only their own request and report no progress at all.
        assertEquals(Arrays.asList("user", "person_setting"), pathsAsked());
        assertTrue(progress.isEmpty());
    }

    @Test
    public void noProfileOnEitherSideStopsTheChainForTheProfileScreen() throws Exception {
        // With no profile on the phone and none set on PedometerWatch, the chain reports 5 and
        // then -1, and it stops after the user request.
        sync().start();
        assertTrue(Watch.waitFor(20000, () -> progress.contains(-1)));
        // The pause gives a chain that wrongly carries on time to post more stages or requests
        // before the lists are checked.
        Thread.sleep(300);
        assertEquals(Arrays.asList(5, -1), progress);
        assertEquals(Arrays.asList("user"), pathsAsked());
    }

    @Test
    public void unchangedDaysAreSkippedAndABadDayFailsTheSync() throws Exception {
        long today = DateUtils.startOfToday();
        profile("10000", "10");
        steps.addDay(today, 24, 700);
        sync().start();
        assertTrue(Watch.waitFor(20000, () -> progress.contains(100)));

        // same step count, other details: the day is kept as it was
        JSONObject same = new JSONObject(steps.days.get(0).toString());
        same.getJSONArray("day_data_detail").getJSONObject(0).put("start_time", "1");
        steps.app.answer(PedometerWatch.PATH + "sportrecord", body -> "[" + same + "]");
        progress.clear();
        sync().start();
        assertTrue(Watch.waitFor(20000, () -> progress.contains(100)));
        // Still one detail row: a day whose step count has not changed is skipped, so its details
        // are not replaced.
        assertEquals(1, new StepDetail(app).listByDate(String.valueOf(today)).size());

        // A day with 5 steps and no detail array must stop the sync with -300 and leave the stored
        // 700 steps as they were.
        steps.app.answer(PedometerWatch.PATH + "sportrecord", body -> "[{\"time_date\":\"" + today + "\",\"step\":5}]");
        progress.clear();
        sync().start();
        assertTrue(Watch.waitFor(20000, () -> progress.contains(-300)));
        StepRecord day = new StepRecord(app);
        day.loadByDate(String.valueOf(today));
        assertEquals(700, day.step);
    }

    @Test
    public void syncServiceSyncsOnItsTimerWhileThePedometerIsInFront() throws Exception {
        // A profile is stored so the chain can get past its first stage.
        profile("10000", "10");
        List<String> done = new CopyOnWriteArrayList<>();
        // The SYNC_TAG broadcast is collected as the sign that a timed sync has finished.
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                done.add(i.getAction());
            }
        }, new android.content.IntentFilter("android.intent.action.SYNC_TAG"));
        ServiceController<SyncService> running = Robolectric.buildService(SyncService.class).create();
        SyncService service = running.get();

        // With running false, the state-change broadcast is expected to load the stored 600000 ms
        // interval into lastSyncTime without syncing. So the watch must have received nothing
        // after the wait.
        SyncService.running = false;
        app.sendBroadcast(new Intent("com.galnovik.action.SYNC_STATE_CHANGE"));
        assertTrue(Watch.waitFor(5000, () -> service.lastSyncTime == 600000));
        Thread.sleep(300);
        assertTrue(steps.app.fromPhone.isEmpty());

        // a new interval restarts the timer, whose first tick syncs while the screen is in front
        SyncService.running = true;
        RemindConfig config = new RemindConfig(app);
        config.load();
        // Saving a new interval of 1200000 ms should restart the service's timer. Because running
        // is now true, the first tick syncs and sends all three requests.
        config.dataSync = "1200000";
        config.updateToNow();
        assertTrue(Watch.waitFor(20000, () -> done.contains("android.intent.action.SYNC_TAG")));
        assertEquals(1200000, service.lastSyncTime);
        assertEquals(Arrays.asList("user", "person_setting", "sportrecord"), pathsAsked());
        // running is static, so it is reset here to keep it from leaking into later tests.
        SyncService.running = false;

        // destroying the service ends its timer and its sync thread
        running.destroy();
        // join waits up to five seconds for the sync thread to end after destroy.
        service.thread.join(5000);
        assertFalse(service.thread.isAlive());
        // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
        // so reaching the AssertionError means destroy left the timer running.
        try {
            service.timer.schedule(new java.util.TimerTask() {
                public void run() {
                }
            }, 0);
            throw new AssertionError("timer still running");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void watchOpensThePedometerAndOtherPathsAreEchoed() throws Exception {
        // openOnPhone sends the watch's request and waits up to 10000 ms for the phone's reply,
        // which must echo the open_on_phone path under key 87.
        CmdPack opened = steps.openOnPhone(10000);
        assertEquals(PedometerWatch.PATH + "open_on_phone", opened.getString((byte) 87));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The flag is required because the pedometer screen is started from outside an activity
        // context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Any other path under PATH is answered with the body it carried, and no screen is opened.
        CmdPack echoed = steps.app.sendMessage(PedometerWatch.PATH + "sportrecorddetail", "{\"a\":1}", 10000);
        assertEquals("{\"a\":1}", echoed.getString((byte) 85));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
