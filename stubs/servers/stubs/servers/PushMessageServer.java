package stubs.servers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push message server
 * (http://market.example/Rest/MobileMarketFacade/GetADByAppName, asked by SystemTransaction code
 * 8). It keeps the messages that a run or a test posts per app name and tag, and answers a request
 * with those messages as a JSON array, or with an empty body when there are none.
 */
public final class PushMessageServer {
    private static final Map<String, List<String>> MESSAGES = new ConcurrentHashMap<>();

    private PushMessageServer() {
    }

    /** Posts a message (JSON text) for the app name and tag. */
    public static void post(String appName, String tag, String messageJson) {
        MESSAGES.computeIfAbsent(appName + "/" + tag, k -> new CopyOnWriteArrayList<>()).add(messageJson);
        start();
    }

    /** Serves without any message posted. */
    public static void start() {
        StubHttp.route("/Rest/MobileMarketFacade/GetADByAppName", exchange -> {
            Map<String, String> params = StubHttp.params(exchange);
            List<String> messages = MESSAGES.get(params.get("appName") + "/" + params.get("tag"));
            if (messages == null || messages.isEmpty()) {
                StubHttp.reply(exchange, 200, "application/json", new byte[0]);
            } else {
                StubHttp.reply(exchange, "application/json", "[" + String.join(",", messages) + "]");
            }
        });
    }

    public static void clear() {
        MESSAGES.clear();
    }
}
