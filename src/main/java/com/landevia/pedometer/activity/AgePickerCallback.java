/*
 * Routes the birthday date picker's results back into PersonInfoActivity. A pick stores the string
 * and shows it, and a dismiss re-expands the age row.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.PickerListener;

final class AgePickerCallback
        implements PickerListener{
    final AgePickerOpener opener;

    AgePickerCallback(AgePickerOpener opener) {
        this.opener = opener;
    }

    @Override
    public final void onDismissed() {
        opener.activity.ageView.expand();
    }

    @Override
    public final void onPicked(String value) {
        opener.activity.birthday = value;
        opener.activity.showBirthday(value);
    }
}
