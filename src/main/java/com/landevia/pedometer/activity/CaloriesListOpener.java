package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.PickerClickListener;

/**
 * Picker entry that switches to stat type 1.
 */
final class CaloriesListOpener
        implements PickerClickListener{
    final MainActivity activity;

    CaloriesListOpener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTap() {
        MainActivity.openSportList(activity, 1);

    }
}
