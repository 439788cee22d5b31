/*
 * Shows a toast with the save-confirmation string on each click. It saves nothing itself; saving
 * is done by SaveClickListener calling saveUserInfo.
 */
package com.landevia.pedometer.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.landevia.pedometer.StringIds;

final class SaveOkToastListener implements OnClickListener{
    final PersonInfoActivity activity;

    SaveOkToastListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(activity, activity.getString(StringIds.save_ok_title), 200).show();
    }
}
