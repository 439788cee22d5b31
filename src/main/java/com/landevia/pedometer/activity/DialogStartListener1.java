package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.PickerClickListener;

/**
 * Picker entry that switches to stat type 1.
 */
final class DialogStartListener1
        implements PickerClickListener{
    final MainActivity activity;

    DialogStartListener1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTap() {
        MainActivity.openSportList(activity, 1);

    }
}
