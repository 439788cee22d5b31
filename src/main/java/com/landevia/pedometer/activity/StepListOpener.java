/*
 * Holds the activity it was made for and hands it to MainActivity.openSportList with type 0 on
 * every tap.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.TapListener;

/**
 * Tap on the steps tile: opens the sport list for stat type 0.
 */
final class StepListOpener
        implements TapListener{
    final MainActivity activity;

    StepListOpener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTap() {
        MainActivity.openSportList(activity, 0);
    }
}
