/*
 * Base for plug-ins that ExtraAppManager loads: the hooks do nothing unless overridden, and the
 * manager sets the Application before any hook can run.
 */
package com.galnovik.sync.remote.api;

import android.app.Application;

public abstract class ExtraAppWapper {


    private Application application;

    public void onCreate() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public final void setApplication(Application app) {
        this.application = app;
    }

    public final Application getApplication() {
        return this.application;
    }
}
