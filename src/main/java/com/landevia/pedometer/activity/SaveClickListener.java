/*
 * Saves the edited profile and closes PersonInfoActivity. Saving runs first, so the fields are
 * written before the activity finishes.
 */
package com.landevia.pedometer.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class SaveClickListener
        implements OnClickListener{
    final PersonInfoActivity activity;

    SaveClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.saveUserInfo();
        activity.finish();
    }
}
