/*
 * Single-method callback interface whose method receives the View that a menu press is reported
 * for.
 */
package com.galnovik.mobile.sync.view;

import android.view.View;

public interface MenuPressedListener {
    void onMenuPressed(View view);
}
