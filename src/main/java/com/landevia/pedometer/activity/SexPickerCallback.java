/*
 * Stores the sex picker's result string in PersonInfoActivity and shows it, and a dismiss
 * re-expands the sex row. SexPickerOpener reads that string back as an integer index.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.PickerListener;

final class SexPickerCallback
        implements PickerListener{
    final SexPickerOpener opener;

    SexPickerCallback(SexPickerOpener opener) {
        this.opener = opener;
    }

    @Override
    public final void onDismissed() {
        opener.activity.sexView.expand();
    }

    @Override
    public final void onPicked(String value) {
        opener.activity.sex = value;
        opener.activity.showSex(value);
    }
}
