/*
 * Takes the index chosen in the main menu picker and logs it. It then passes the index, with the
 * MainActivity reached through the click listener, to the static MainActivity.handleMenuItem.
 */
package com.landevia.pedometer.activity;

import android.util.Log;

import com.landevia.pedometer.views.PositionListener;

final class DialogPositionListener
        implements PositionListener{
    final ShowPositionDialogClickListener dialogClick;

    DialogPositionListener(ShowPositionDialogClickListener dialogClick) {
        this.dialogClick = dialogClick;
    }

    @Override
    public final void onItemSelected(int position) {
        Log.d("Pedometer", "the position is"+position);
        MainActivity.handleMenuItem(dialogClick.activity, position);

    }

}
