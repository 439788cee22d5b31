/*
 * Acts as the wrapped app that PedometerApplication loads by class name. On creation it
 * initialises RemoteApi with the host application.
 */
package com.landevia.pedometer.activity;

import android.util.Log;

import com.galnovik.sync.remote.api.ExtraAppWapper;
import com.galnovik.sync.remote.api.RemoteApi;

public class PedometerApp extends ExtraAppWapper {
    @Override
    public final void onCreate() {
        Log.d("Pedometer", "PedometerApp onCreate()...");
        RemoteApi.init(this.getApplication());
    }
}
