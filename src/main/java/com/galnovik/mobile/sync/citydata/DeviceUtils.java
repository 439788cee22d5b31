/*
 * Static helpers that read device and package state: the locale language, the active network, the
 * app's own version code and name, today's date as text, and the display size. Each helper takes
 * what it needs from the passed context or from system defaults and keeps no state. The package
 * and display lookups catch their failures and return a fallback value.
 */
package com.galnovik.mobile.sync.citydata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public final class DeviceUtils {

    /**
     * is Chinese Version
     */
    public static boolean isChineseLocale() {
        Locale local = Locale.getDefault();

        // Only the language is compared, so any Chinese locale counts, zh_TW as well as zh_CN.
        if (Locale.CHINA.getLanguage().equals(local.getLanguage())) {
            return true;
        }

        return false;
    }

    /**
     * is Network Available
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        // A null result means there is no active network. A network that is available need not be
        // connected yet.
        if (netInfo != null && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    public static int getVersionCode(Context context) {
        // 0 is returned when the lookup fails, so any positive server version code compares as
        // newer.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return versionCode;
    }

    public static String getCurrentDate() {
        // Yields eight digits: a four-digit year, then a two-digit month, then a two-digit day.
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis())
                .toString();
    }

    public static String getVersionName(Context context) {
        // Stays null when the package lookup fails.
        String versionName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return versionName;
    }

    public static String getScreenResolution(Context context) {
        // Stays empty when the window service or display cannot be read. Otherwise the result is
        // "widthxheight" in pixels, such as "1080x1920".
        String resolution = "";
        try {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        } catch (Throwable e) {
            Logger.info("Device resolution cannot be determined");
        }
        return resolution;
    }

}
