/*
 * Persists the enabled package set as one '&'-joined string in a private preferences file, whose
 * SharedPreferences object is cached statically after first use. save overwrites the whole string,
 * load splits it back into a new HashSet, and clear stores the empty string. All three are
 * synchronized on the class, which also guards the shared static splitter.
 */
package com.galnovik.sync.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;

public final class  PushConfigStore {

    private static SharedPreferences prefs;
    /**
     * The splitter keeps iteration state, so it is only touched inside synchronized load.
     */
    private static final TextUtils.SimpleStringSplitter SPLITTER = new TextUtils.SimpleStringSplitter('&');

    public PushConfigStore() {
    }
    public static synchronized void clear(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("key_enbaled_push_app", "");
        editor.commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // The application context is used so the cached preferences never pin the activity or
            // service that first called in.
            prefs = context.getApplicationContext().getSharedPreferences("app_push_config", Context.MODE_PRIVATE);
        }
        return prefs;
    }


    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * For example {a, b} becomes "a&b", in HashSet iteration order, and an empty set becomes "".
     */
    public static synchronized void save(HashSet appLists, Context context) {
        StringBuilder sb = new StringBuilder();
        for (String str : (HashSet<String>) appLists) {
            sb.append(str).append('&');
        }
        int len = sb.length();
        if(len > 0) {
            // Removes the trailing '&' left by the loop.
            sb.deleteCharAt(len - 1);
        }
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("key_enbaled_push_app", sb.toString());
        // commit writes synchronously, so a load right after, such as the service reload on pause,
        // sees the new value.
        editor.commit();
    }

    public static synchronized HashSet load(Context context) {
        SharedPreferences prefs = getPrefs(context);
        HashSet appList = new HashSet();
        String cache = prefs.getString("key_enbaled_push_app", "");
        SPLITTER.setString(cache);
        while (SPLITTER.hasNext()) {
            String str = SPLITTER.next();
            // Empty pieces are skipped, so the empty string written by clear loads as an empty
            // set.
            if (!TextUtils.isEmpty(str)) {
                appList.add(str);
            }
        }
        return appList;
    }
}
