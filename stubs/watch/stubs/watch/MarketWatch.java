package stubs.watch;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Pack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stands in for the watch's market side, reached through the REMOTE module with app key
 * "com.galnovik.market". It keeps the watch's installed apps and dials that a run or a test sets
 * and answers the phone from them: appList, dialList, uninstallApp (removes the app and its dials),
 * setDial (makes a dial current), fetchDialIcon (then sends the thumbnail back as a sendDialIcon
 * file) and installApp (takes the package file, reads its properties - package, name, versionCode,
 * versionName, dial - and installs it). Each change is reported to the phone as appChange or
 * dialChange.
 */
public class MarketWatch implements Watch.ModuleHandler {

    public static final String KEY = "com.galnovik.market";
    public static final String PATH = "geak://com.galnovik.market/";

    /** Installed apps by package name: name, packageName, versionName, versionCode, canUninstall, isClockApp. */
    public final Map<String, JSONObject> apps = new ConcurrentHashMap<>();
    /** Dials by clock_id, as the watch lists them. */
    public final Map<String, JSONObject> dials = new ConcurrentHashMap<>();
    /** Dial thumbnails (PNG) by their path on the watch. */
    public final Map<String, byte[]> thumbnails = new ConcurrentHashMap<>();
    /** Answer every request with an empty failure (state 3), as a busy watch does. */
    public volatile boolean failing;

    private final Map<String, String> incoming = new ConcurrentHashMap<>();
    private final Map<String, byte[]> outgoing = new ConcurrentHashMap<>();
    private final Watch watch;
    private int msgCount;

    private MarketWatch(Watch watch) {
        this.watch = watch;
    }

    /** Answers the market's REMOTE packs on this watch. */
    public static MarketWatch attach(Watch watch) {
        MarketWatch market = new MarketWatch(watch);
        watch.setRemoteHandler(KEY, market);
        return market;
    }

    /** An app installed on the watch. */
    public JSONObject addApp(String packageName, String name, int versionCode, boolean canUninstall, boolean clockApp)
            throws JSONException {
        JSONObject app = new JSONObject().put("name", name).put("packageName", packageName)
                .put("versionName", "1." + versionCode).put("versionCode", versionCode)
                .put("canUninstall", canUninstall).put("isClockApp", clockApp);
        apps.put(packageName, app);
        return app;
    }

    /** A dial of the watch (an APK dial or a built-in one) with a generated thumbnail. */
    public JSONObject addDial(String clockPackage, String clockClass, boolean apk, boolean system, boolean current)
            throws JSONException {
        String id = clockPackage + "/" + clockClass;
        String thumbnail = "/system/clock/" + clockClass + ".png";
        JSONObject dial = new JSONObject().put("clock_id", id).put("clock_type", apk ? "apk" : "builtin")
                .put("clock_package", clockPackage).put("clock_class", clockClass)
                .put("clock_thumbnail_path", thumbnail).put("clock_is_apk", apk)
                .put("clock_is_system_apk", system).put("clock_is_select", current);
        dials.put(id, dial);
        thumbnails.put(thumbnail, png(clockClass));
        return dial;
    }

    @Override
    public void onPack(Watch w, Pack pack) throws IOException {
        if (!(pack instanceof CmdPack)) {
            return;
        }
        CmdPack cmd = (CmdPack) pack;
        int type = cmd.getInt((byte) 84);
        String msgId = cmd.getString((byte) 83);
        if (type == 3) {
            // the phone wants to send a file (installApp): ready to receive it
            incoming.put(msgId, cmd.getString((byte) 85));
            w.send(copy(cmd, 4));
            return;
        }
        if (type == 4) {
            // the phone is ready for a file this watch offered
            byte[] data = outgoing.remove(msgId);
            if (data != null) {
                w.sendFile("REMOTE", msgId, cmd.getString((byte) 88), data);
            }
            return;
        }
        if (type != 1) {
            return;
        }
        String path = cmd.getString((byte) 87);
        String name = cmd.getString((byte) 85);
        String answer = null;
        boolean ok = !failing;
        try {
            if (!ok) {
                answer = "";
            } else if ((PATH + "appList").equals(path)) {
                answer = new JSONArray(new ArrayList<>(apps.values())).toString();
            } else if ((PATH + "dialList").equals(path)) {
                answer = new JSONArray(new ArrayList<>(dials.values())).toString();
            } else if ((PATH + "uninstallApp").equals(path)) {
                answer = name;
                ok = apps.containsKey(name) || dialOf(name) != null;
            } else if ((PATH + "setDial").equals(path)) {
                JSONObject set = new JSONObject(name);
                answer = name;
                ok = dialOf(set.getString("clock_id"), set.getString("clock_class")) != null;
            } else if ((PATH + "fetchDialIcon").equals(path)) {
                answer = name;
                ok = thumbnails.containsKey(name);
            } else {
                return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        CmdPack reply = copy(cmd, 2);
        reply.put((byte) 85, answer);
        reply.put((byte) 86, ok ? 2 : 3);
        w.send(reply);
        if (!ok) {
            return;
        }
        try {
            if ((PATH + "uninstallApp").equals(path)) {
                uninstall(name);
            } else if ((PATH + "setDial").equals(path)) {
                JSONObject set = new JSONObject(name);
                select(dialOf(set.getString("clock_id"), set.getString("clock_class")));
            } else if ((PATH + "fetchDialIcon").equals(path)) {
                offerFile("sendDialIcon", name, thumbnails.get(name));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void onFile(Watch w, Watch.ReceivedFile file) throws IOException {
        String packageName = incoming.remove(file.identifier);
        if (packageName == null) {
            return;
        }
        Properties apk = new Properties();
        apk.load(new ByteArrayInputStream(file.data));
        if (!packageName.equals(apk.getProperty("package"))) {
            return;
        }
        boolean dial = Boolean.parseBoolean(apk.getProperty("dial"));
        try {
            JSONObject app = addApp(packageName, apk.getProperty("name"),
                    Integer.parseInt(apk.getProperty("versionCode")), true, dial);
            app.put("versionName", apk.getProperty("versionName"));
            if (dial) {
                addDial(packageName, packageName + ".Dial", true, false, false);
            }
            report("appChange", app);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject dialOf(String clockPackage) throws JSONException {
        for (JSONObject dial : dials.values()) {
            if (clockPackage.equals(dial.getString("clock_package"))) {
                return dial;
            }
        }
        return null;
    }

    private JSONObject dialOf(String clockPackage, String clockClass) throws JSONException {
        for (JSONObject dial : dials.values()) {
            if (clockPackage.equals(dial.getString("clock_package")) && clockClass.equals(dial.getString("clock_class"))) {
                return dial;
            }
        }
        return null;
    }

    private void uninstall(String packageName) throws IOException, JSONException {
        JSONObject app = apps.remove(packageName);
        for (JSONObject dial; (dial = dialOf(packageName)) != null; ) {
            dials.remove(dial.getString("clock_id"));
            thumbnails.remove(dial.getString("clock_thumbnail_path"));
        }
        if (app == null) {
            app = new JSONObject().put("packageName", packageName).put("isClockApp", true);
        }
        report("appChange", new JSONObject(app.toString()).put("isDelete", true));
    }

    private void select(JSONObject current) throws IOException, JSONException {
        for (JSONObject dial : dials.values()) {
            dial.put("clock_is_select", dial == current);
        }
        report("dialChange", current);
    }

    /** Sends the phone a message (appChange or dialChange) with this record. */
    public void report(String what, JSONObject record) throws IOException {
        CmdPack pack = new CmdPack("REMOTE", (byte) 84);
        pack.put((byte) 81, KEY);
        pack.put((byte) 83, nextId());
        pack.put((byte) 84, 1);
        pack.put((byte) 85, record.toString());
        pack.put((byte) 86, 1);
        pack.put((byte) 87, PATH + what);
        watch.send(pack);
    }

    /** Offers the phone a file; it is streamed when the phone answers ready (code 4). */
    private void offerFile(String what, String name, byte[] data) throws IOException {
        String msgId = nextId();
        outgoing.put(msgId, data);
        CmdPack pack = new CmdPack("REMOTE", (byte) 84);
        pack.put((byte) 81, KEY);
        pack.put((byte) 83, msgId);
        pack.put((byte) 84, 3);
        pack.put((byte) 85, name);
        pack.put((byte) 86, 1);
        pack.put((byte) 87, PATH + what);
        pack.put((byte) 88, "market_" + msgId + ".bin");
        watch.send(pack);
    }

    private synchronized String nextId() {
        return "mw" + (++msgCount);
    }

    private static CmdPack copy(CmdPack from, int type) {
        CmdPack pack = new CmdPack("REMOTE", (byte) 84);
        for (byte key : new byte[] {81, 82, 83, 85, 86, 87, 88}) {
            if (from.get(key) != null) {
                pack.put(key, from.get(key));
            }
        }
        pack.put((byte) 84, type);
        return pack;
    }

    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xffffff).getRGB();
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
