/*
 * Opens a string picker over the given step-target options with the entry for the stored target
 * preselected. It hands the same options to TargetPickerCallback, so the chosen index maps back to
 * a value.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.views.PickerDialog;
import com.landevia.pedometer.views.PickerOpenListener;

final class TargetPickerOpener
        implements PickerOpenListener{
    final PersonInfoActivity activity;
    private final String[] options;

    TargetPickerOpener(PersonInfoActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onPickerOpen() {
        // The default 10000 and any stored target are step counts, not indexes; targetToIndex
        // turns them into a position in options. A stored target that is not a number throws.
        int index = 10000;
        if(activity.target != null){
            index = Integer.valueOf(activity.target);
        }
        index = PersonInfoActivity.targetToIndex(index);
        activity.pickerDialog = new PickerDialog(activity);
        activity.pickerDialog.showStringPicker(activity.getString(StringIds.person_target_title),
                activity.getString(StringIds.step_title), options, index);
        activity.pickerDialog.setPickerListener(new TargetPickerCallback(this, options));
    }
}
