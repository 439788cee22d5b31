package stubs.servers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the weather forecast server (https://query.yahooapis.com/v1/public/yql, asked by
 * WeatherTransaction code 1 with "select item from weather.forecast where woeid = N"). It keeps
 * the forecast item that a run or a test gives it per woeid and answers in the YQL JSON form:
 * {"query":{"count":1,"results":{"channel":{"item":{...}}}}}, count 0 and null results for an
 * unknown woeid, status 400 for a query it can't read.
 */
public final class ForecastServer {
    private static final Pattern WOEID = Pattern.compile("where woeid = (\\w+)");
    private static final Map<String, String> ITEMS = new ConcurrentHashMap<>();

    private ForecastServer() {
    }

    /** Sets the forecast item (a JSON object) of a woeid. */
    public static void put(String woeid, String itemJson) {
        ITEMS.put(woeid, itemJson);
        start();
    }

    /** Serves with the data given so far. */
    public static void start() {
        StubHttp.route("/v1/public/yql", exchange -> {
            Matcher m = WOEID.matcher(String.valueOf(StubHttp.params(exchange).get("q")));
            if (!m.find()) {
                StubHttp.reply(exchange, 400, "application/json", "{\"error\":\"bad query\"}".getBytes());
                return;
            }
            String item = ITEMS.get(m.group(1));
            StubHttp.reply(exchange, "application/json", item == null
                    ? "{\"query\":{\"count\":0,\"results\":null}}"
                    : "{\"query\":{\"count\":1,\"results\":{\"channel\":{\"item\":" + item + "}}}}");
        });
    }

    public static void clear() {
        ITEMS.clear();
    }
}
