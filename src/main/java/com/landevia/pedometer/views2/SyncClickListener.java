/*
 * Opens PersonInfoActivity from the SyncView's activity on click; SyncView attaches this to its
 * info layout, which is visible only in USER_STATE.
 */
package com.landevia.pedometer.views2;

import android.content.Intent;
import android.view.View;

import com.landevia.pedometer.activity.PersonInfoActivity;

final class SyncClickListener implements View.OnClickListener {
    final SyncView syncView;

    SyncClickListener(SyncView syncView) {
        this.syncView = syncView;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.syncView.activity, PersonInfoActivity.class);
        this.syncView.activity.startActivity(intent);
    }
}
