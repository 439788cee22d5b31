/*
 * Checks that the time receiver sends a TIME code 1 pack when the clock or the zone changes, but
 * only while sync_time is on. The pack carries the current time, the time zone ID and the 24-hour
 * setting.
 */
package com.galnovik.sync.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.ModuleTestBase;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Pack;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import java.util.TimeZone;

public class TimeSetReceiverTest extends ModuleTestBase {

    @Test
    public void clockChangeSendsTimeZoneAndClockFormat() {
        ShadowSettings.set24HourTimeFormat(true);
        // Taken before the broadcast, so the sent time must be at least this.
        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));

        CmdPack time = watch.awaitCmd("TIME", 1, 5000);
        assertTrue((Long) time.get((byte) 1) >= before);
        assertEquals(TimeZone.getDefault().getID(), time.get((byte) 2));
        // Key 3 is the 24-hour flag set above.
        assertEquals(Boolean.TRUE, time.get((byte) 3));
    }

    @Test
    public void syncTimeSettingGatesTheZoneChange() {
        SyncPreferences.setBoolean(app, "sync_time", false);
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // Idling runs the receiver for the first change while the setting is still off.
        shadowOf(Looper.getMainLooper()).idle();
        SyncPreferences.setBoolean(app, "sync_time", true);
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));

        // packs go out in order: once the second change arrived, the first would have too
        watch.awaitCmd("TIME", 1, 5000);
        int times = 0;
        for (Pack pack : watch.received()) {
            times += "TIME".equals(pack.getModule()) ? 1 : 0;
        }
        // Only the change made with the setting on was sent.
        assertEquals(1, times);
    }
}
