/*
 * Feeds the height picker's result back into PersonInfoActivity. The picked string is stored as it
 * is, and HeightPickerOpener later parses it with Integer.valueOf, so it must be a whole number.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.PickerListener;

final class HeightPickerCallback
        implements PickerListener{
    final HeightPickerOpener opener;

    HeightPickerCallback(HeightPickerOpener opener) {
        this.opener = opener;
    }

    @Override
    public final void onDismissed() {
        opener.activity.heightView.expand();
    }

    @Override
    public final void onPicked(String value) {
        opener.activity.height = value;
        opener.activity.showHeight(value);
    }
}
