/*
 * Exercises the pedometer content provider end to end through the application's ContentResolver
 * under Robolectric. The DAO classes write and read step records, step details, the settings row
 * and the user profile. A watch binding must land once in the watch list. The URI rules must
 * refuse unknown paths, inserts at row URIs and selections on row URIs. Every read goes back
 * through the same resolver the DAOs use, so a DAO and the provider's URIs must agree on tables
 * and column names.
 */
package com.landevia.pedometer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.landevia.pedometer.database.dao.RemindConfig;
import com.landevia.pedometer.database.dao.StepDetail;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.database.dao.WatchBinding;
import com.landevia.pedometer.observer.StepDataObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PedometerProviderTest {

    /**
     * Robolectric builds a new application for each test, so each test starts from the provider's
     * seeded state, where the settings table holds one row.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void daosStoreAndReadThroughTheProviderAndNotify() {
        AtomicInteger changes = new AtomicInteger();
        // The observer counts change notifications for the sport-record URI and every URI below
        // it, since notifyForDescendants is true.
        app.getContentResolver().registerContentObserver(SportRecordColumns.contentUri, true,
                new StepDataObserver(changes::incrementAndGet));

        // timeDate is the day's key, kept as epoch milliseconds in a string; loadByDate,
        // listByDate and existsByDateAndRange later look up this same string.
        StepRecord day = new StepRecord(app);
        day.timeDate = "1700000000000";
        day.step = 1234;
        day.timeStamp = "5";
        day.insert();
        StepDetail detail = new StepDetail(app);
        detail.timeDate = "1700000000000";
        detail.startTime = "1700000000000";
        detail.endTime = "1700001200000";
        detail.step = 600;
        // StepDetail.insert reports success as a boolean, while the result of StepRecord.insert is
        // not checked here.
        assertTrue(detail.insert());

        StepRecord read = new StepRecord(app);
        assertTrue(read.loadByDate("1700000000000"));
        assertEquals(1234, read.step);
        assertEquals("5", read.latestTimeStamp());
        // update rewrites the loaded row, so step becomes 2000 while timeStamp must still read
        // "5". Update has to carry over the fields it did not change rather than clear them.
        read.step = 2000;
        read.update();
        assertTrue(read.loadByDate("1700000000000"));
        assertEquals(2000, read.step);
        assertEquals("5", read.timeStamp);
        assertEquals(1, new StepDetail(app).listByDate("1700000000000").size());
        // The match needs the day plus the exact start and end strings stored above, a span of
        // 1200000 ms, or 20 minutes.
        assertTrue(new StepDetail(app).existsByDateAndRange("1700000000000", "1700000000000", "1700001200000"));

        // The seeded settings row and a profile
        RemindConfig config = new RemindConfig(app);
        // No settings row was inserted, so load succeeds only on the row the provider seeds. Its
        // expected defaults are a 600000 ms (ten minute) sync interval and remindTime 1260, a
        // minute of the day, that is 21:00.
        assertTrue(config.load());
        assertEquals("600000", config.dataSync);
        assertEquals("1260", config.remindTime);
        UserProfile user = new UserProfile(app);
        user.goal = "8000";
        user.insert();
        UserProfile loaded = new UserProfile(app);
        // Unlike RemindConfig.load, UserProfile.load returns a count of rows rather than a
        // boolean; here it is 1 because one profile was inserted.
        assertEquals(1, loaded.load());
        assertEquals("8000", loaded.goal);

        // The counter is read only after the main looper is idled, because delivery to the
        // observer is queued rather than made during the writes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, changes.get());
    }

    @Test
    public void watchBindingIsStoredOnceInWatchList() {
        new WatchBinding(app).saveBinding("SN42");
        new WatchBinding(app).saveBinding("SN42");
        // Saving the same serial twice must leave a single row, so saveBinding has to replace or
        // skip an existing serial instead of appending.
        Cursor c = app.getContentResolver().query(WatchListColumns.contentUri, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("SN42", c.getString(c.getColumnIndexOrThrow("sn")));
        c.close();
        // nothing went to the settings table
        Cursor s = app.getContentResolver().query(PersonSettingColumns.contentUri, null, null, null, null);
        // The one row is the seeded settings row; a count of 2 would mean the binding was also
        // written to the settings table.
        assertEquals(1, s.getCount());
        s.close();
    }

    @Test
    public void uriRulesRejectUnknownTablesAndSelectionsOnRows() {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("goal", "5000");
        // Inserting at a table URI returns the URI of the new row, and the calls below use it as a
        // single-row URI.
        Uri row = resolver.insert(UserColumns.contentUri, values);
        assertEquals(1, resolver.delete(row, null, null));
        // Deleting the already removed row finds nothing and reports 0 rather than throwing.
        assertEquals(0, resolver.delete(row, null, null));
        // A path the provider does not match is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.parse("content://com.galnovik.watch.providers.pedometer/steps"), null, null, null, null));
        // A row URI takes no where clause: combining a row id with a selection is refused with
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class,
                () -> resolver.update(Uri.withAppendedPath(UserColumns.contentUri, "1"), new ContentValues(), "goal=?", new String[]{"1"}));
        // Inserts are accepted only at table URIs; an insert at a row URI throws.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(row, new ContentValues()));
        StepRecord none = new StepRecord(app);
        assertFalse(none.loadByDate("1"));
        assertEquals("", none.latestTimeStamp());
        // A day with no rows gives an empty list, not null.
        assertEquals(new ArrayList<>(), none.listByDate("0"));
        assertNull(new WatchBinding().recordId);
    }

    /**
     * Passes only if r throws an instance of type. A throwable of another type fails with its own
     * text as the message, and a run that throws nothing fails with "no" and the type's simple
     * name.
     */
    private static void assertThrows(Class<? extends Throwable> type, Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            assertTrue(t.toString(), type.isInstance(t));
            return;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
