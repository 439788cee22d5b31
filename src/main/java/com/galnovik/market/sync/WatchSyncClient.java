/*
 * Phone-side requests to the watch over RemoteApi, plus the JSON parsers for what the watch sends
 * back. Each request builds a bean with a geak path and blocks on the reply, 10 seconds for
 * messages and 120 for the app file. Only a non-null reply with state 2 counts as success. The
 * static synchronized request methods share the class lock, so only one of them runs at a time.
 * List replies carry a JSON array in the bean's name, which becomes a map keyed by package name or
 * clock id.
 */
package com.galnovik.market.sync;

import com.galnovik.market.image.Logger;
import com.galnovik.market.mobile.DialInfoWatch;
import com.galnovik.market.mobile.PendingRequest;
import com.galnovik.sync.remote.api.MessageBean;
import com.galnovik.sync.remote.api.RemoteApi;
import com.galnovik.sync.remote.api.SendFileBean;
import com.landevia.pedometer.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WatchSyncClient {

    /**
     * Returns null when the reply is null, carries another state, or holds an array that fails to
     * parse. An empty array gives an empty map.
     */
    public synchronized static Map getAppList() {
        MessageBean bean = MessageBean.createDefault();
        bean.setPath("geak://com.galnovik.market/appList");
        MessageBean result = (MessageBean) RemoteApi.sendMessage(bean).await(10L, TimeUnit.SECONDS);
        if ((result != null) && (result.getState() == 2)) {
            return parseAppList(result.getName());
        }
        Logger.error("getWatchAppList failed bean:" + result);
        return null;
    }

    /**
     * Parses one app change. A missing packageName gives null, as do malformed JSON and a value
     * that can't be read as the needed type. Every other key is optional and keeps the
     * PendingRequest default when absent. For example, {"packageName":"a.b","isDelete":true}
     * yields a request with only those two fields set.
     */
    public static PendingRequest parseAppInfo(String str) {
        try {
            JSONObject jSON = new JSONObject(str);
            PendingRequest info = new PendingRequest();
            if (jSON.has("packageName")) {
                info.packageName = jSON.getString("packageName");
            } else {
                return null;
            }
            if (jSON.has("name")) {
                info.name = jSON.getString("name");
            }
            if (jSON.has("versionName")) {
                info.versionName = jSON.getString("versionName");
            }
            if (jSON.has("versionCode")) {
                info.versionCode = jSON.getInt("versionCode");
            }
            if (jSON.has("canUninstall")) {
                info.canUninstall = jSON.getBoolean("canUninstall");
            }
            if (jSON.has("isClockApp")) {
                info.isClockApp = jSON.getBoolean("isClockApp");
            }
            if (jSON.has("isDelete")) {
                info.isDelete = jSON.getBoolean("isDelete");
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Same reply handling as getAppList: null on a null reply, a state other than 2, or a parse
     * failure.
     */
    public synchronized static Map getDialList() {
        MessageBean bean = MessageBean.createDefault();
        bean.setPath("geak://com.galnovik.market/dialList");
        MessageBean result = (MessageBean) RemoteApi.sendMessage(bean).await(10L, TimeUnit.SECONDS);
        if ((result != null) && (result.getState() == 2)) {
            return parseDialList(result.getName());
        }

        Logger.error("getWatchDialList failed bean:" + result);

        return null;
    }

    /**
     * Parses one dial change. clock_id is required, so an object without it returns null. A
     * JSONException from bad text or a mistyped value also returns null. Absent optional keys keep
     * the DialInfoWatch defaults.
     */
    public static DialInfoWatch parseDialInfo(String str) {
        try {
            DialInfoWatch info = new DialInfoWatch();
            JSONObject jSON = new JSONObject(str);
            if (jSON.has("clock_id")) {
                info.clockId = jSON.getString("clock_id");
            } else {
                return null;
            }
            if (jSON.has("clock_type")) {
                info.clockType = jSON.getString("clock_type");
            }
            if (jSON.has("clock_package")) {
                info.clockPackage = jSON.getString("clock_package");
            }
            if (jSON.has("clock_class")) {
                info.clockClass = jSON.getString("clock_class");
            }
            if (jSON.has("clock_thumbnail_path")) {
                info.thumbnailPath = jSON.getString("clock_thumbnail_path");
            }
            if (jSON.has("clock_is_apk")) {
                info.isApk = jSON.getBoolean("clock_is_apk");
            }
            if (jSON.has("clock_is_system_apk")) {
                info.isSystemApk = jSON.getBoolean("clock_is_system_apk");
            }
            if (jSON.has("clock_is_select")) {
                info.isSelect = jSON.getBoolean("clock_is_select");
            }

            return info;
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Builds a map from clock_id to dial. Entries without clock_id are skipped, and a later entry
     * with the same id replaces an earlier one. A JSONException anywhere discards the whole list
     * and returns null rather than a partial map.
     */
    private static Map parseDialList(String str) {
        Map dialLists = new HashMap<String, DialInfoWatch>();
        try {
            JSONArray jSONArr = new JSONArray(str);
            int len = jSONArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject jSONObj = jSONArr.getJSONObject(i);
                DialInfoWatch info = new DialInfoWatch();
                if (jSONObj.has("clock_type")) {
                    info.clockType = jSONObj.getString("clock_type");
                }
                if (jSONObj.has("clock_id")) {
                    info.clockId = jSONObj.getString("clock_id");
                } else {
                    // Skipping here also discards the clock_type already read for this entry.
                    continue;
                }
                if (jSONObj.has("clock_package")) {
                    info.clockPackage = jSONObj.getString("clock_package");
                }
                if (jSONObj.has("clock_class")) {
                    info.clockClass = jSONObj.getString("clock_class");
                }
                if (jSONObj.has("clock_thumbnail_path")) {
                    info.thumbnailPath = jSONObj.getString("clock_thumbnail_path");
                }
                if (jSONObj.has("clock_is_apk")) {
                    info.isApk = jSONObj.getBoolean("clock_is_apk");
                }
                if (jSONObj.has("clock_is_system_apk")) {
                    info.isSystemApk = jSONObj.getBoolean("clock_is_system_apk");
                }
                if (jSONObj.has("clock_is_select")) {
                    info.isSelect = jSONObj.getBoolean("clock_is_select");
                }
                dialLists.put(info.clockId, info);
            }
            return dialLists;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a map from packageName to app. A later duplicate replaces the earlier entry, and a
     * JSONException anywhere discards the whole list and returns null.
     */
    private static Map parseAppList(String str) {
        Map pendLists = new HashMap<String, PendingRequest>();
        try {
            JSONArray jSONArr = new JSONArray(str);
            int len = jSONArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject jSONObj = jSONArr.getJSONObject(i);
                PendingRequest info = new PendingRequest();
                if (jSONObj.has("name")) {
                    info.name = jSONObj.getString("name");
                }
                if (jSONObj.has("packageName")) {
                    info.packageName = jSONObj.getString("packageName");
                }
                if (jSONObj.has("versionName")) {
                    info.versionName = jSONObj.getString("versionName");
                }
                if (jSONObj.has("versionCode")) {
                    info.versionCode = jSONObj.getInt("versionCode");
                }
                if (jSONObj.has("canUninstall")) {
                    info.canUninstall = jSONObj.getBoolean("canUninstall");
                }
                if (jSONObj.has("isDelete")) {
                    info.isDelete = jSONObj.getBoolean("isDelete");
                }
                // This is checked after all fields are read, so a missing or empty packageName
                // drops the whole entry.
                if (!StringUtils.isEmpty(info.packageName)) {
                    pendLists.put(info.packageName, info);
                }
            }
            return pendLists;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Streams the APK to the watch, with the base package as the bean's name, and waits up to 120
     * seconds for the install reply. The result is true only for a reply with state 2, after which
     * requestFileSync is called on that reply. A missing file returns false.
     */
    public synchronized static boolean installApp(File app, String basePkg) {
        FileInputStream fStream = null;
        boolean isOk = false;
        try {
            fStream = new FileInputStream(app);
            SendFileBean bean = SendFileBean.fromStream(fStream);
            bean.setPath("geak://com.galnovik.market/installApp");
            bean.setName(basePkg);

            SendFileBean result = (SendFileBean) RemoteApi.sendFile(bean).await(120L,
                    TimeUnit.SECONDS);
            if ((result != null) && (result.getState() == 2)) {
                Logger.debug("installApp success state = "
                        + (result != null ? result.getState() : null));
                RemoteApi.requestFileSync(result);
                isOk = true;
            } else {
                Logger.debug("installApp Failed state = "
                        + (result == null ? null : result.getState()));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Asks the watch to remove the package named pkg. Returns false when the reply is null or
     * carries any state other than 2.
     */
    public synchronized static boolean uninstallApp(String pkg) {
        boolean isOk = false;
        MessageBean bean = MessageBean.createDefault();
        bean.setPath("geak://com.galnovik.market/uninstallApp");
        bean.setName(pkg);
        MessageBean result = (MessageBean) RemoteApi.sendMessage(bean).await(10L, TimeUnit.SECONDS);
        if ((result != null) && (result.getState() == 2)) {
            isOk = true;
        } else {

            Logger.error("uninstallApp failed bean:" + result);
        }
        return isOk;
    }

    /**
     * Sends clock_id and clock_class as a JSON object in the bean's name. Returns true only for a
     * state 2 reply within 10 seconds, and false on a null reply, another state, or a
     * JSONException while building the object.
     */
    public synchronized static boolean setDial(DialInfoWatch dial) {
        boolean isOk = false;
        try {
            MessageBean bean = MessageBean.createDefault();
            bean.setPath("geak://com.galnovik.market/setDial");
            JSONObject jSON = new JSONObject();
            jSON.put("clock_id", dial.clockPackage);
            jSON.put("clock_class", dial.clockClass);
            bean.setName(jSON.toString());
            MessageBean result = (MessageBean) RemoteApi.sendMessage(bean).await(10L, TimeUnit.SECONDS);
            if ((result != null) && (result.getState() == 2)) {
                isOk = true;
            } else {
                Logger.error("setDial failed bean:" + result);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isOk;
    }

}
