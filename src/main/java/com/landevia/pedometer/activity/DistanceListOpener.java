/*
 * Holds the activity it was made for and hands it to MainActivity.openSportList with type 2 on
 * every tap.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.TapListener;

/**
 * Tap on the distance tile: opens the sport list for stat type 2.
 */
final class DistanceListOpener
        implements TapListener{
    final MainActivity activity;

    DistanceListOpener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTap() {

        MainActivity.openSportList(activity, 2);
    }
}
