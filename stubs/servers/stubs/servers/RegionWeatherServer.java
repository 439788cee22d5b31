package stubs.servers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the region weather server (http://weather.example/Rest/AppBiz/GetCityWeatherWithAqi,
 * asked by SystemTransaction code 3 and WeatherTransaction code 6). It keeps the weather that a run
 * or a test gives it per region code and answers {"RetCode":1,"Info":{...}} for a known region,
 * {"RetCode":0} for an unknown one.
 */
public final class RegionWeatherServer {
    private static final Map<String, String> INFO = new ConcurrentHashMap<>();

    private RegionWeatherServer() {
    }

    /** Sets the weather of a region: {@code infoJson} is a JSON object. */
    public static void put(int regionCode, String infoJson) {
        INFO.put(String.valueOf(regionCode), infoJson);
        start();
    }

    /** Serves with the data given so far. */
    public static void start() {
        StubHttp.route("/Rest/AppBiz/GetCityWeatherWithAqi", exchange -> {
            String info = INFO.get(String.valueOf(StubHttp.params(exchange).get("RegionCode")));
            StubHttp.reply(exchange, "application/json",
                    info == null ? "{\"RetCode\":0}" : "{\"RetCode\":1,\"Info\":" + info + "}");
        });
    }

    public static void clear() {
        INFO.clear();
    }
}
