/*
 * Callback that a title bar calls when its menu control is tapped.
 */
package com.galnovik.market.view;

import android.view.View;

public interface OnMenuPressedListener {
    void onMenuPressed(View v);
}
