package com.landevia.pedometer.activity;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.galnovik.sync.remote.api.ExtraAppManager;

public class PedometerApplication extends Application {
    private ExtraAppManager appManager;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            this.appManager = new ExtraAppManager(this);
            // This string must match PedometerApp's fully qualified class name.
            this.appManager.loadWrapper("com.landevia.pedometer.activity.PedometerApp");
            this.appManager.createAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A configuration change restarts the apps it stops, as it restarts an activity.
        this.appManager.stopAll();
        this.appManager.resumeAll();
    }

    @Override
    public void onLowMemory() {
        Log.d("Pedometer", " onLowMemory");
        super.onLowMemory();
        this.appManager.resumeAll();
    }

    @Override
    public void onTerminate() {
        Log.d("Pedometer", " onTerminate");
        super.onTerminate();
        this.appManager.pauseAll();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only at the last level, when the process is next to be killed; the ordinary levels
        // leave the apps running.
        if (level >= TRIM_MEMORY_COMPLETE) {
            this.appManager.destroyAll();
        }
    }
}
