package com.landevia.pedometer.activity;

import android.view.View;

/**
 * Handler for Button that will just finish its parent activity.
 */
final class FinishClickListener implements View.OnClickListener {
    final BaseActivity activity;

    FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the activity without saving or syncing anything.
        activity.finish();
    }
}
