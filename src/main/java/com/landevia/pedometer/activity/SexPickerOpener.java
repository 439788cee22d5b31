/*
 * Opens a string picker over the activity's sexOptions with no unit label, preselecting the stored
 * choice, and attaches SexPickerCallback.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.views.PickerDialog;
import com.landevia.pedometer.views.PickerOpenListener;

final class SexPickerOpener
        implements PickerOpenListener{
    final PersonInfoActivity activity;

    SexPickerOpener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPickerOpen() {
        int index = 0;
        // The stored sex is an index into sexOptions and defaults to 0 when unset. A value that is
        // not a number throws NumberFormatException.
        if(activity.sex != null){
            index = Integer.valueOf(activity.sex);
        }
        // All pickers share the pickerDialog field, so it holds only the last dialog opened.
        activity.pickerDialog = new PickerDialog(activity);
        activity.pickerDialog.showStringPicker(activity.getString(StringIds.person_choose_sex_title), null, activity.sexOptions,
                index);
        activity.pickerDialog.setPickerListener(new SexPickerCallback(this));
    }
}
