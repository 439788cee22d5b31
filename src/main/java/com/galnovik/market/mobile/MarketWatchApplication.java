package com.galnovik.market.mobile;

import android.app.Application;
import android.content.res.Configuration;

import com.galnovik.market.image.Logger;
import com.galnovik.sync.remote.api.ExtraAppManager;

/**
 * Every other callback dereferences appManager, so each relies on onCreate having run first.
 */
public class MarketWatchApplication extends Application {

    private ExtraAppManager appManager;

    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);
        // A configuration change restarts the apps it stops, as it restarts an activity.
        appManager.stopAll();
        appManager.resumeAll();
    }

    @Override
    public void onCreate() {
        Logger.disableRaw();
        Logger.enable();
        Logger.resetLevel();
        Logger.enableLogStack();
        Logger.enableThread();
        Logger.enableClass();
        Logger.disableLine();
        Logger.setTag("market");
        Logger.debug("");

        appManager = new ExtraAppManager(this);
        // Loaded by name, so this string must match MarketApp's fully qualified name. Renaming or
        // moving that class breaks this without a compile error.
        appManager.loadWrapper("com.galnovik.market.mobile.MarketApp");
        appManager.createAll();
    }

    @Override
    public void onLowMemory() {
        Logger.debug(" onLowMemory");
        super.onLowMemory();
        appManager.resumeAll();
    }

    @Override
    public void onTerminate() {
        Logger.debug(" onTerminate");
        super.onTerminate();
        appManager.pauseAll();
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // Only at the last level, when the process is next to be killed; the ordinary levels
        // leave the apps running.
        if (level >= TRIM_MEMORY_COMPLETE) {
            appManager.destroyAll();
        }

    }

}
