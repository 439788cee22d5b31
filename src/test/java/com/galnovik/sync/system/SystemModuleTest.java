/*
 * Checks the system module's answers to SYSTEM packs from the stub watch. Code 1 unbinds, resets
 * sync_time and shows a dialog whose button finishes the current screen and opens the launcher.
 * Code 3 fetches a region's weather from the stub server and returns it as code 4. Code 8 fetches
 * push messages for a tag and returns them as code 8, only when online and only if there are any.
 * requestSystemData asks the watch and hands its code 7 answer to the callback.
 */
package com.galnovik.sync.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.galnovik.mobile.sync.AboutActivity;
import com.galnovik.mobile.sync.LauncherActivity;
import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.ModuleTestBase;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Pack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.servers.PushMessageServer;
import stubs.servers.RegionWeatherServer;
import stubs.watch.Watch;

public class SystemModuleTest extends ModuleTestBase {

    /**
     * Builds a SYSTEM pack with the given values under keys 1 and 2; a null value is put as given.
     */
    private CmdPack pack(int code, Object one, Object two) {
        CmdPack pack = new CmdPack("SYSTEM", (byte) code);
        pack.put((byte) 1, one);
        pack.put((byte) 2, two);
        return pack;
    }

    /** The SYSTEM packs of this code that the phone sent, after the stragglers had time to come. */
    private int sent(int code) {
        // A condition that never holds makes this a fixed 500 ms pause, so packs still on their
        // way are counted.
        Watch.waitFor(500, () -> false);
        int n = 0;
        for (Pack pack : watch.received()) {
            // Every received pack is cast to CmdPack; only its module and code decide the count.
            n += "SYSTEM".equals(pack.getModule()) && ((CmdPack) pack).getCode() == code ? 1 : 0;
        }
        return n;
    }

    @Test
    public void watchClearingItsBindingUnbindsAndReturnsToTheLauncher() throws IOException {
        // Turned off first so the test can see the unbinding set it back to true.
        SyncPreferences.setBoolean(app, "sync_time", false);
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();

        watch.send(pack(1, null, null));
        // the dialog is made and shown on the framework's thread
        assertTrue(Watch.waitFor(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog notice = ShadowDialog.getLatestDialog();
        // The link is dropped on both the phone's side and the watch's side.
        assertTrue(Watch.waitFor(5000, () -> !SyncManager.isConnect() && !watch.isLinked()));
        assertFalse(SyncManager.getDefault().hasLockedAddress());
        assertTrue(SyncPreferences.getBoolean(app, "sync_time"));
        assertEquals(app.getString(R.string.clean_bind_on_watch),
                ((TextView) notice.findViewById(R.id.message)).getText().toString());

        // the click is handled on the dialog's thread too
        notice.findViewById(R.id.button1).performClick();
        assertTrue(Watch.waitFor(5000, () -> !notice.isShowing()));
        // The open screen finishes, and the launcher starts as a new task that clears the
        // activities above it.
        assertTrue(screen.isFinishing());
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, launcher.getFlags());
    }

    @Test
    public void cityWeatherRequestIsAnsweredWithTheServersInfo() throws IOException {
        // The stub server knows only this region.
        RegionWeatherServer.put(101010100, "{\"city\":\"Beijing\",\"aqi\":42}");
        // a code that is not positive asks nothing; a region the server doesn't know answers nothing
        watch.send(pack(3, 0, null));
        watch.send(pack(3, 999, null));
        watch.send(pack(3, 101010100, null));

        assertEquals("{\"city\":\"Beijing\",\"aqi\":42}", watch.awaitCmd("SYSTEM", 4, 10000).get((byte) 1));
        // Exactly one code 4, so the zero code and the unknown region produced none.
        assertEquals(1, sent(4));
    }

    @Test
    public void pushMessageRequestIsAnsweredWithTheServersMessages() throws IOException {
        // Messages are posted for the tag "news & sports", so the request for plain "sports" finds
        // none.
        PushMessageServer.post("com.galnovik.watch.message", "news & sports", "{\"title\":\"Hello\"}");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a tag without messages gets an empty body, which is not forwarded
        watch.send(pack(8, "sports", "SN1"));
        watch.send(pack(8, "news & sports", "SN1"));

        // Key 3 carries the tag's messages as a JSON array.
        assertEquals("[{\"title\":\"Hello\"}]", watch.awaitCmd("SYSTEM", 8, 10000).get((byte) 3));
        assertEquals(1, sent(8));
        // offline (to the end, however late the framework's thread takes the pack): nothing is asked
        shadowOf(connectivity).setActiveNetworkInfo(null);
        watch.send(pack(8, "news & sports", "SN1"));
        // Still one: while offline, the third request was never made.
        assertEquals(1, sent(8));
    }

    @Test
    public void systemDataRequestReachesItsCallback() {
        // The watch answers a code 6 request for CITY_CODE with a code 7 pack carrying the code
        // under key 1; other SYSTEM packs get no answer.
        watch.setHandler("SYSTEM", (w, pack) -> {
            CmdPack ask = (CmdPack) pack;
            if (ask.getCode() == 6 && "CITY_CODE".equals(ask.get((byte) 1))) {
                w.send(pack(7, 101010100, null));
            }
        });
        List<Object> results = new CopyOnWriteArrayList<>();
        ResultCallback callback = results::add;
        CallbackHub.requestSystemData("CITY_CODE", callback);
        try {
            assertTrue(Watch.waitFor(5000, () -> !results.isEmpty()));
            assertEquals(101010100, results.get(0));
        } finally {
            // Unregistered in finally, so a failed wait does not leave the callback registered for
            // later tests.
            CallbackHub.unregisterCallback(callback);
        }
    }
}
