/*
 * A static list shared by all callers. init or start must run before the first onActivityCreated,
 * and since the list is a plain ArrayList, all calls must come from one thread.
 */
package com.galnovik.mobile.sync.citydata;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live screens (BaseActivity reports each create and destroy) so stop() can finish them
 * all.
 */
public final class ActivityTracker {

    private static List<Activity> activities;

    public static void init() {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
    }

    public static void start() {
        init();
    }

    public static void onActivityCreated(Activity activity) {
        activities.add(activity);
    }

    public static void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity and forgets them.
     */
    public static void stop() {
        // Iterates over a copy so the list can change while activities finish.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
