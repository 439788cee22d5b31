/*
 * Single-method callback interface whose method receives the View that a back press is reported
 * for.
 */
package com.galnovik.mobile.sync.view;

import android.view.View;

public interface BackPressedListener {
    void onBackPressed(View view);
}
