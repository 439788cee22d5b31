/*
 * Stores a bind type and a locked address in one private SharedPreferences file. Each getter and
 * setter goes through getPreference, which opens the file once and caches it in a static field.
 * Getters return -1 or an empty string when nothing was saved. Setters write with commit, so the
 * value is on disk when they return.
 */
package com.galnovik.sync.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingConfig {
    
    private static final String PREF_NAME = "framework_config";
    
    /**
     * Set on first use from the application context, so this static reference does not keep the
     * caller's own Context alive.
     */
    private static SharedPreferences preferences;
    
    private static final String KEY_UNIQUE_ADDRESS = "unique_address";
    private static final String KEY_BIND_TYPE = "bind_type";
    
    public static int getBindType(Context c) {
        SharedPreferences sp = getPreference(c);
        return sp.getInt(KEY_BIND_TYPE, -1);
    }
    
    static SharedPreferences.Editor getEditor(Context c) {
        return getPreference(c).edit();
    }
    
    public static String getLockedAddress(Context c) {
        SharedPreferences sp = getPreference(c);
        return sp.getString(KEY_UNIQUE_ADDRESS, "");
    }
    
    static SharedPreferences getPreference(Context c) {
        if (preferences == null) {
            Context appContext = c.getApplicationContext();
            preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }
    
    public static void setBindType(Context c, int type) {
        SharedPreferences.Editor editor = getEditor(c);
        editor.putInt(KEY_BIND_TYPE, type);
        editor.commit();
    }
    
    public static void setLockedAddress(Context c, String address) {
        SharedPreferences.Editor editor = getEditor(c);
        editor.putString(KEY_UNIQUE_ADDRESS, address);
        editor.commit();
    }
}
