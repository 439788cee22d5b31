/*
 * Checks the notifications the sync chain shows after a run. setUp switches SyncFactory.syncMode
 * to 3 and tearDown sets it back to 2. Each test writes today's steps and the reminder settings
 * directly through the DAOs. sync() then runs the whole chain and returns the text of the first
 * notification shown. Notifications are cancelled before every run, so each result reflects that
 * run alone.
 */
package com.landevia.pedometer.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.database.dao.RemindConfig;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/** The notifications that follow a sync, worked out from today's stored steps (offline sync). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncRemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // syncMode is static, so tearDown restores 2 to keep later tests in the same JVM on that
        // mode.
        SyncFactory.syncMode = 3;
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        SyncFactory.syncMode = 2;
    }

    private void stepsToday(int steps) {
        StepRecord today = new StepRecord(app);
        // loadByDate fills the fields when today's row already exists, and its result decides
        // between update and insert, so there is never more than one row for the day.
        boolean stored = today.loadByDate(String.valueOf(DateUtils.startOfToday()));
        today.timeDate = String.valueOf(DateUtils.startOfToday());
        today.step = steps;
        if (stored) {
            today.update();
        } else {
            today.insert();
        }
    }

    private void settings(int switchOn, String progressRemind, String remindTime) {
        RemindConfig config = new RemindConfig(app);
        config.load();
        config.switchOn = switchOn;
        config.progressRemind = progressRemind;
        config.remindTime = remindTime;
        config.updateToNow();
    }

    /** Runs the full offline chain and returns the text of the notification shown, or null. */
    private String sync() throws InterruptedException {
        notifications.cancelAll();
        List<Object> progress = new CopyOnWriteArrayList<>();
        SyncFactory.createSync(app, new ObserverAdapter(progress::add)).start();
        // Polls every 10 ms for up to 500 rounds, about five seconds, for the 100 that ends a
        // sync. If it never comes, the assertion prints the progress list.
        for (int i = 0; i < 500 && !progress.contains(100); i++) {
            Thread.sleep(10);
        }
        assertTrue(progress.toString(), progress.contains(100));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Only the first notification is read; null means none was shown.
        return shown.isEmpty() ? null : shadowOf(shown.get(0)).getContentText().toString();
    }

    @Test
    public void progressReminderFiresOnEachNewMultipleAndGoalOnceADay() throws Exception {
        // 2500 steps shows 25%, so the goal in use is 10000 steps. 2900 crosses no new 1000-step
        // multiple and shows nothing. 10500 passes the goal and shows the finish notice. 10800
        // shows nothing, because that notice comes once a day.
        settings(1, "1000", "-1");
        stepsToday(2500);
        assertEquals(String.format(app.getString(StringIds.notify_progress_target), "25%"), sync());
        stepsToday(2900);
        assertEquals(null, sync());
        stepsToday(10500);
        assertEquals(app.getString(StringIds.notify_target_finish), sync());
        stepsToday(10800);
        assertEquals(null, sync());
    }

    @Test
    public void goalNoticeComesEvenWithRemindersOff() throws Exception {
        // switchOn 0 turns the progress reminders off, yet reaching the goal still shows the
        // finish notice.
        settings(0, "1000", "-1");
        stepsToday(12000);
        assertEquals(app.getString(StringIds.notify_target_finish), sync());
    }

    @Test
    public void dailyReminderFiresAtItsMinuteOfTheDay() throws Exception {
        // Waits while the seconds are above 50, so the minute read below cannot roll over before
        // the sync compares it.
        while (Calendar.getInstance().get(Calendar.SECOND) > 50) {
            Thread.sleep(1000);
        }
        // the reminder reads the wall clock in the default zone: a zone where it is now 15:xx puts
        // it in the afternoon, where the minute of the day and the minute of the half day differ
        TimeZone zone = TimeZone.getDefault();
        // The current hour in UTC, from epoch milliseconds. For example, at 09:xx UTC the offset
        // is (15 - 9) hours, +6 h, making local time 15:xx; at 20:xx it is -5 h.
        long hourOfDay = System.currentTimeMillis() % 86400000L / 3600000L;
        TimeZone.setDefault(new SimpleTimeZone((int) ((15 - hourOfDay) * 3600000L), "Afternoon"));
        try {
            Calendar now = Calendar.getInstance();
            assertEquals(15, now.get(Calendar.HOUR_OF_DAY));
            // The setting is the minute of the day, 15 * 60 + minute. For example, 15:07 gives
            // 907, where a twelve-hour clock would give 187.
            settings(1, "0", String.valueOf(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)));
            stepsToday(400);
            // With the setting equal to the current minute, the daily notice reports today's 400
            // steps.
            assertEquals(String.format(app.getString(StringIds.notify_step_title), "400"), sync());
        } finally {
            // The default zone is global to the JVM, so it is restored even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }
}
