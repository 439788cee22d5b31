/*
 * Message handler for the launcher screen. A message with what 0 starts the next activity, and
 * what 1 opens the guide fragment. Other values are ignored.
 */
package com.galnovik.mobile.sync;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that moves the launcher on to the next screen or to the guide
 */
final class LauncherHandler extends Handler {

    /**
     * Held weakly so pending messages do not keep a closed launcher alive; once it has been
     * collected, messages do nothing.
     */
    private WeakReference<LauncherActivity> activityRef;

    public LauncherHandler(LauncherActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        LauncherActivity activity = activityRef.get();
        if (activity != null) {
            if (msg.what == 0) {
                activity.startNextActivity();
            } else if (msg.what == 1) {
                LauncherActivity.openFragment(activity, GuideFragment.newInstance());
            }
        }
    }
}
