/*
 * Drives the phone module through Robolectric's telephony, contacts and call-log fakes, and checks
 * the "PHONE" packs the stub watch receives. A ringing state sends code 1 with the caller and
 * place. Leaving ringing, by going idle or by answering, sends code 3. A new missed call in the
 * log sends code 2 and is marked read, and code 4 from the watch ends the call. The
 * sync_call_incoming and sync_call_missed preferences gate the incoming and missed-call paths.
 */
package com.galnovik.sync.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.ModuleTestBase;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Pack;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.IOException;
import java.util.Arrays;

import stubs.watch.Watch;

public class PhoneModuleTest extends ModuleTestBase {

    /** Robolectric's TelecomManager ignores endCall: this one tells that it was asked. */
    @Implements(TelecomManager.class)
    public static class EndCallShadow extends ShadowTelecomManager {
        /**
         * Volatile because the module sets it on its own thread while the test thread polls it in
         * waitFor.
         */
        static volatile boolean ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended = true;
            return true;
        }
    }

    private ShadowTelephonyManager telephony() {
        return shadowOf(app.getSystemService(TelephonyManager.class));
    }

    /**
     * Registers a one-row name cursor for the exact lookup URI of this number, so the module finds
     * a contact only when it queries with the same number encoded the same way.
     */
    private void contact(String number, String name) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(PhoneLookup.DISPLAY_NAME));
        cursor.setResults(new Object[][] {{name}});
        shadowOf(app.getContentResolver()).setCursor(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), cursor);
    }

    /**
     * Counts every CmdPack of the given module and code that the watch has received so far, so a
     * test can prove that nothing more of that kind was sent.
     */
    private int count(String module, int code) {
        int n = 0;
        for (Pack pack : watch.received()) {
            n += pack instanceof CmdPack && module.equals(pack.getModule()) && ((CmdPack) pack).getCode() == code ? 1 : 0;
        }
        return n;
    }

    @Test
    public void incomingCallSendsContactAndPlaceThenRingingEnds() {
        contact("13812345678", "Li Lei");
        telephony().setCallState(TelephonyManager.CALL_STATE_RINGING, "13812345678");
        CmdPack incoming = watch.awaitCmd("PHONE", 1, 5000);
        // Key 1 carries the contact's name when one is found, and key 2 carries the place from the
        // locator.
        assertEquals("Li Lei", incoming.get((byte) 1));
        assertEquals("上海", incoming.get((byte) 2));

        // Going idle after ringing is what tells the watch the ringing is over, as code 3.
        telephony().setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        watch.awaitCmd("PHONE", 3, 5000);
    }

    @Test
    public void unknownCallerIsSentByNumberAndAnsweringAlsoEndsTheRinging() {
        telephony().setCallState(TelephonyManager.CALL_STATE_RINGING, "02088886666");
        CmdPack incoming = watch.awaitCmd("PHONE", 1, 5000);
        // No contact cursor is registered for this number, so the number itself is sent in key 1.
        assertEquals("02088886666", incoming.get((byte) 1));
        assertEquals("广东 广州", incoming.get((byte) 2));

        // Answering after ringing ends the ringing just as hanging up does.
        telephony().setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        watch.awaitCmd("PHONE", 3, 5000);
    }

    @Test
    public void outgoingCallsAndTheIncomingSettingOffSendNothing() {
        // idle -> offhook -> idle is an outgoing call
        telephony().setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        telephony().setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        SyncPreferences.setBoolean(app, "sync_call_incoming", false);
        telephony().setCallState(TelephonyManager.CALL_STATE_RINGING, "13812345678");
        telephony().setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        // a call with the setting back on is the first thing the watch hears of
        SyncPreferences.setBoolean(app, "sync_call_incoming", true);
        telephony().setCallState(TelephonyManager.CALL_STATE_RINGING, "13812345678");
        watch.awaitCmd("PHONE", 1, 5000);
        // The awaited pack is the only code 1, so the ring made while the setting was off sent
        // nothing.
        assertEquals(1, count("PHONE", 1));
        // No code 3 either: neither the outgoing call nor the gated ring produced an end of
        // ringing.
        assertEquals(0, count("PHONE", 3));
    }

    @Test
    public void newMissedCallIsSentAndMarkedRead() {
        ContentResolver resolver = app.getContentResolver();
        RoboCursor calls = new RoboCursor();
        calls.setColumnNames(Arrays.asList(CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
                CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.NEW));
        // One log row, id 7, of missed type and still flagged as new.
        calls.setResults(new Object[][] {{7, "13812345678", "Li Lei", 1700000000000L, CallLog.Calls.MISSED_TYPE, 1}});
        shadowOf(resolver).setCursor(CallLog.Calls.CONTENT_URI, calls);
        // The change notice is what wakes the module's call-log observer; setting the cursor alone
        // does not.
        resolver.notifyChange(CallLog.Calls.CONTENT_URI, null);

        CmdPack missed = watch.awaitCmd("PHONE", 2, 5000);
        assertEquals(7, missed.get((byte) 1));
        assertEquals("Li Lei", missed.get((byte) 2));
        assertEquals("13812345678", missed.get((byte) 3));
        assertEquals(1700000000000L, missed.get((byte) 4));
        // only new missed calls are asked for, newest first
        assertEquals(Arrays.asList("3", "1"), Arrays.asList(calls.selectionArgs));
        // The module's first update clears the new flag, selected by the row's id 7.
        ShadowContentResolver.UpdateStatement read = shadowOf(resolver).getUpdateStatements().get(0);
        assertEquals(0, (int) read.getContentValues().getAsInteger(CallLog.Calls.NEW));
        assertEquals(Arrays.asList("7"), Arrays.asList(read.getSelectionArgs()));
    }

    @Test
    public void missedCallSettingOffLeavesTheCallLogAlone() {
        SyncPreferences.setBoolean(app, "sync_call_missed", false);
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        // A condition that never holds makes this a plain 200 ms wait, giving the observer its
        // chance to act.
        Watch.waitFor(200, () -> false);
        assertEquals(0, shadowOf(app.getContentResolver()).getUpdateStatements().size());
        assertEquals(0, count("PHONE", 2));
    }

    @Test
    @Config(shadows = EndCallShadow.class)
    public void watchEndsTheCall() throws IOException {
        // Reset first because the static flag outlives each test.
        EndCallShadow.ended = false;
        // A bare code 4 from the watch, with no keys.
        watch.send(new CmdPack("PHONE", (byte) 4));
        assertTrue(Watch.waitFor(5000, () -> EndCallShadow.ended));
    }
}
