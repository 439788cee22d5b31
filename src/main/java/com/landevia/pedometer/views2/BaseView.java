/*
 * Base for view helpers that keep their activity and look up their widgets under a root view in
 * onCreateView.
 */
package com.landevia.pedometer.views2;

import android.app.Activity;
import android.view.View;

public abstract class BaseView {
    public Activity activity;

    public BaseView(Activity activity) {
        this.activity = activity;
    }

    public abstract void onCreateView(View rootView);
}
