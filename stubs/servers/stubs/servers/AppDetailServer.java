package stubs.servers;

import com.sun.net.httpserver.HttpsExchange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the market server's app details
 * (https://market.example/Rest/MobileMarketFacade/AppGetDetail?format=json&packname=..., asked by
 * the update check) and for the APK download it points to. A run or a test publishes a version of
 * a package with its APK bytes; the answer is {"RetCode":1,"Info":{Version, VersionName, Url,
 * Description, Tag}} with Url at this server, or {"RetCode":0} for a package never published.
 */
public final class AppDetailServer {
    private static final Map<String, JSONObject> INFO = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> APKS = new ConcurrentHashMap<>();

    private AppDetailServer() {
    }

    /** Publishes a version of a package; its APK is served at the Url of the answer. */
    public static void publish(String packageName, int versionCode, String versionName, String description,
            byte[] apk) {
        String path = "/apk/" + packageName + "-" + versionCode + ".apk";
        JSONObject info = new JSONObject();
        try {
            info.put("Version", versionCode);
            info.put("VersionName", versionName);
            info.put("Url", "http://market.example" + path);
            info.put("Description", description);
            info.put("Tag", "");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        INFO.put(packageName, info);
        APKS.put(path, apk);
        start();
    }

    public static void start() {
        StubHttp.route("/Rest/MobileMarketFacade/AppGetDetail", exchange -> {
            // The details are served over TLS only, as their address must not be swapped on the way.
            if (!(exchange instanceof HttpsExchange)) {
                StubHttp.reply(exchange, 403, "text/plain", new byte[0]);
                return;
            }
            JSONObject info = INFO.get(String.valueOf(StubHttp.params(exchange).get("packname")));
            StubHttp.reply(exchange, "application/json",
                    info == null ? "{\"RetCode\":0}" : "{\"RetCode\":1,\"Info\":" + info + "}");
        });
        StubHttp.route("/apk/", exchange -> {
            byte[] apk = APKS.get(exchange.getRequestURI().getPath());
            if (apk == null) {
                StubHttp.reply(exchange, 404, "text/plain", new byte[0]);
            } else {
                StubHttp.reply(exchange, 200, "application/vnd.android.package-archive", apk);
            }
        });
    }

    public static void clear() {
        INFO.clear();
        APKS.clear();
    }
}
