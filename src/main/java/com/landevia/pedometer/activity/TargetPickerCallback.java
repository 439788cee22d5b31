/*
 * Maps the target picker's chosen index back to a string from the options array the opener showed.
 * It stores and shows that string, and a dismiss re-expands the target row.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.PickerListener;

final class TargetPickerCallback
        implements PickerListener{
    final TargetPickerOpener opener;
    private final String[] options;

    TargetPickerCallback(TargetPickerOpener opener, String[] options) {
        this.opener = opener;
        this.options = options;
    }

    @Override
    public final void onDismissed() {
        opener.activity.targetView.expand();
    }

    @Override
    public final void onPicked(String value) {
        int index = Integer.valueOf(value);

        // Indexes at or past the end are ignored. For example, with options {"5000","10000"}, the
        // value "1" sets target to "10000".
        if(index < options.length){
            opener.activity.target = options[index];
            opener.activity.showTarget(opener.activity.target);
        }
    }
}
