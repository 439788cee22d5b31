/*
 * Holds the activity it was made for and hands it to MainActivity.openSportList with type 1 on
 * every tap.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.TapListener;

/**
 * Tap on the calories tile: opens the sport list for stat type 1.
 */
final class CaloriesListOpener
        implements TapListener{
    final MainActivity activity;

    CaloriesListOpener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTap() {
        MainActivity.openSportList(activity, 1);

    }
}
