/*
 * Tests that events recorded through a Collector are zipped and posted to a stub log server by
 * EventProcessor. It also checks that the local event table is emptied and that the zip file is
 * deleted only once the server accepts it. Each test builds its own Collector on the test
 * application and clears the stub server's recorded uploads first. The first test unpacks the
 * uploaded zip and checks the event's JSON fields. The second test makes the upload endpoint fail,
 * sees the zip kept, and then shows that a later run sends and deletes it.
 */
package com.galnovik.mobile.sync.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.LogUploadServer;
import stubs.servers.StubHttp;

/** Event upload: recorded events go zipped to the log server, and only an accepted upload is deleted. */
@RunWith(RobolectricTestRunner.class)
public class CollectorTest {

    private Context context;
    // a collector of this test's application (the shared one keeps the first test's)
    private Collector collector;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        collector = new Collector().init(context);
        LogUploadServer.clear();
    }

    @Test
    public void recordedEventsAreUploadedZippedAndCleared() throws Exception {
        LogUploadServer.start();
        HashMap<String, String> info = new HashMap<>();
        info.put("result", "1");
        collector.recordEvent("verify", info);

        // what the collector's timer runs when the network is up, here in a zone where it is 3 pm
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is (15 - utcHour + 36) % 24 - 12, always in -12..+11; the +36 keeps the
        // remainder's operand non-negative. For utcHour 20 it is 31 % 24 = 7, minus 12 gives
        // GMT-05:00, and 20 - 5 = 15 local.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", (15 - utcHour + 36) % 24 - 12)));
        try {
            new EventProcessor(context).run();
        } finally {
            // Restored in finally so later tests get the original zone even if the run throws.
            TimeZone.setDefault(zone);
        }

        assertEquals(1, LogUploadServer.uploads().size());
        LogUploadServer.Upload upload = LogUploadServer.uploads().get(0);
        assertEquals("GeakSyncMobileLog", upload.fields.get("logType"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.file));
        assertTrue(zip.getNextEntry().getName().endsWith(".log"));
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        zip.transferTo(log);
        JSONObject event = new JSONArray(log.toString("UTF-8")).getJSONObject(0);
        assertEquals("verify", event.getString("c_name"));
        // The hour may read 15 or 16, because the UTC hour was taken before the run and the clock
        // may pass the hour in between.
        assertTrue(event.getString("c_time"), event.getString("c_time").matches("\\d{4}-\\d\\d-\\d\\d 1[56]:\\d\\d:\\d\\d"));
        assertEquals("1", event.getJSONObject("c_info").getString("result"));
        // the table is cleared and the uploaded zip deleted
        assertTrue(new EventStore(context).getAll().isEmpty());
        assertEquals(0, LogFiles.listLogFiles(context).length);
    }

    @Test
    public void aRefusedUploadKeepsTheZipForTheNextRun() throws Exception {
        // The route answers 500 with an empty body and the log server is not started, so this
        // first upload is refused.
        StubHttp.route("/upload.aspx", exchange -> StubHttp.reply(exchange, 500, "text/plain", new byte[0]));
        collector.recordEvent("connect");

        new EventProcessor(context).run();

        assertTrue(new EventStore(context).getAll().isEmpty());
        // The events are already moved out of the table into the zip, so the table is empty even
        // though nothing was accepted.
        assertEquals(1, LogFiles.listLogFiles(context).length);

        LogUploadServer.start();
        new EventProcessor(context).run();
        assertEquals(1, LogUploadServer.uploads().size());
        assertEquals(0, LogFiles.listLogFiles(context).length);
    }
}
