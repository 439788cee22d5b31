/*
 * Callback that a title bar calls when its back control is tapped.
 */
package com.galnovik.market.view;

import android.view.View;

public interface OnBackPressedListener {
    void onBackPressed(View v);
}
