/*
 * Click handler for the bind-by-manual dialog that always moves the activity to state 1, whichever
 * button was pressed, since the which argument is ignored.
 */
package com.galnovik.mobile.sync;

import android.content.DialogInterface;

/**
 * Dialog button listener for {@link BindByManualActivity}
 */
final class BindByManualDialogListener implements DialogInterface.OnClickListener {

    final BindByManualActivity activity;

    BindByManualDialogListener(BindByManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setState(1);
    }

}
