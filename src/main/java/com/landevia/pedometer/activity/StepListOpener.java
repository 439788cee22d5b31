package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.PickerClickListener;

/**
 * Picker entry that switches to stat type 0.
 */
final class StepListOpener
        implements PickerClickListener{
    final MainActivity activity;

    StepListOpener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTap() {
        MainActivity.openSportList(activity, 0);
    }
}
