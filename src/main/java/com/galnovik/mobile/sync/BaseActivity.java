/*
 * Base class for the app's activities that reports each one to ActivityTracker when it is created
 * and again when it is destroyed, calling init before each report.
 */
package com.galnovik.mobile.sync;

import android.app.Activity;
import android.os.Bundle;

import com.galnovik.mobile.sync.citydata.ActivityTracker;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.init();
        ActivityTracker.onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.init();
        ActivityTracker.onActivityDestroyed(this);
        super.onDestroy();
    }
}
