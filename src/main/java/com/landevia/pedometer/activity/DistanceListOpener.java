package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.PickerClickListener;

/**
 * Picker entry that switches to stat type 2.
 */
final class DistanceListOpener
        implements PickerClickListener{
    final MainActivity activity;

    DistanceListOpener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTap() {

        MainActivity.openSportList(activity, 2);
    }
}
