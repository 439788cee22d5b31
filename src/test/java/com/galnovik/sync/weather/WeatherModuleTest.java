/*
 * Checks how the weather module answers WEATHER commands sent from the inherited `watch`. Each
 * test sends a request of type 1 or 6 with field 11, then waits for the reply of type 2 or 7 and
 * checks fields 12 and 13. The forecast and region stub servers are seeded or started first, so
 * field 13 can be compared with the wrapper the module puts around the stub's body.
 */
package com.galnovik.sync.weather;

import static org.junit.Assert.assertEquals;

import com.galnovik.sync.ModuleTestBase;
import com.galnovik.sync.framework.data.CmdPack;

import org.junit.Test;

import java.io.IOException;

import stubs.servers.ForecastServer;
import stubs.servers.RegionWeatherServer;

public class WeatherModuleTest extends ModuleTestBase {

    @Test
    public void forecastRequestIsAnsweredWithTheServersForecast() throws IOException {
        // The stub body appears unchanged in the reply, nested under query, results, channel and
        // item, with count 1.
        ForecastServer.put("2151330", "{\"title\":\"Beijing\",\"condition\":{\"temp\":\"20\"}}");
        CmdPack ask = new CmdPack("WEATHER", (byte) 1);
        ask.put((byte) 11, "2151330");
        watch.send(ask);

        // awaitCmd waits up to 10 s for a WEATHER reply of type 2; field 12 echoes the id that was
        // asked for.
        CmdPack answer = watch.awaitCmd("WEATHER", 2, 10000);
        assertEquals("2151330", answer.get((byte) 12));
        assertEquals("{\"query\":{\"count\":1,\"results\":{\"channel\":{\"item\":"
                + "{\"title\":\"Beijing\",\"condition\":{\"temp\":\"20\"}}}}}}", answer.get((byte) 13));
    }

    @Test
    public void emptyWoeidIsAnsweredEmptyWithoutAsking() throws IOException {
        // No forecast stub is seeded here, so the empty answer must come without a server reply,
        // which is why a shorter 5 s wait is enough.
        CmdPack ask = new CmdPack("WEATHER", (byte) 1);
        ask.put((byte) 11, "");
        watch.send(ask);

        CmdPack answer = watch.awaitCmd("WEATHER", 2, 5000);
        assertEquals("", answer.get((byte) 12));
        assertEquals("", answer.get((byte) 13));
    }

    @Test
    public void regionRequestIsAnsweredWithTheServersReply() throws IOException {
        // Region requests use type 6 with an int in field 11, not a string; the reply wraps the
        // stub body as Info next to RetCode 1.
        RegionWeatherServer.put(101010100, "{\"city\":\"Beijing\",\"aqi\":42}");
        CmdPack ask = new CmdPack("WEATHER", (byte) 6);
        ask.put((byte) 11, 101010100);
        watch.send(ask);

        CmdPack answer = watch.awaitCmd("WEATHER", 7, 10000);
        assertEquals(101010100, answer.get((byte) 12));
        assertEquals("{\"RetCode\":1,\"Info\":{\"city\":\"Beijing\",\"aqi\":42}}", answer.get((byte) 13));
    }

    @Test
    public void regionRequestWithoutCodeAsksForRegionMinusOne() throws IOException {
        // The server is started but given no reply, and the request has no field 11: the reply
        // reports -1 as the code and a bare RetCode 0.
        RegionWeatherServer.start();
        watch.send(new CmdPack("WEATHER", (byte) 6));

        CmdPack answer = watch.awaitCmd("WEATHER", 7, 10000);
        assertEquals(-1, answer.get((byte) 12));
        assertEquals("{\"RetCode\":0}", answer.get((byte) 13));
    }
}
