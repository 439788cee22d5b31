package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.PickerClickListener;

/**
 * Picker entry that switches to stat type 0.
 */
final class DialogStartListener0
        implements PickerClickListener{
    final MainActivity activity;

    DialogStartListener0(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTap() {
        MainActivity.openSportList(activity, 0);
    }
}
