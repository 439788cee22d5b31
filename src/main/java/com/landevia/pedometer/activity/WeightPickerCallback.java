/*
 * Feeds the weight picker's result back into PersonInfoActivity. The string is stored as it is,
 * and WeightPickerOpener later parses it with Integer.valueOf, so it must be a whole number.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.PickerListener;

final class WeightPickerCallback
        implements PickerListener{
    final WeightPickerOpener opener;

    WeightPickerCallback(WeightPickerOpener opener) {
        this.opener = opener;
    }

    @Override
    public final void onDismissed() {
        opener.activity.weightView.expand();
    }

    @Override
    public final void onPicked(String value) {
        opener.activity.weight = value;
        opener.activity.showWeight(value);
    }
}
