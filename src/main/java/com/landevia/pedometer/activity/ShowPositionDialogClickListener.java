package com.landevia.pedometer.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.landevia.pedometer.views.ValuePickerDialog;

/**
 * Opens a new menu picker under the menu button on each click.
 */
final class ShowPositionDialogClickListener
        implements OnClickListener{
    final MainActivity activity;

    ShowPositionDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The picked position comes back through DialogPositionListener.
        new ValuePickerDialog(activity).show(activity.mainSettings, new DialogPositionListener(this), activity.menuButton);
    }
}
