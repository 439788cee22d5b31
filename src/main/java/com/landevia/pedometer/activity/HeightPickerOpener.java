/*
 * Opens a number picker with a unit label, positioned from the activity's stored height, and
 * attaches HeightPickerCallback to take the result.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.views.PickerDialog;
import com.landevia.pedometer.views.PickerOpenListener;

final class HeightPickerOpener
        implements PickerOpenListener{
    final PersonInfoActivity activity;

    HeightPickerOpener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPickerOpen() {
        int height = 170;
        // Defaults to 170 when no height is stored, and a stored value must parse as an integer.
        // The value passed is height minus 30, so 170 gives 140 and 180 gives 150.
        if(activity.height != null){
            height = Integer.valueOf(activity.height);
        }

        activity.pickerDialog = new PickerDialog(activity);
        // the picker's first entry is 30
        activity.pickerDialog.showNumberPickerWithUnit(activity.getString(StringIds.person_choose_height_title),
                activity.getString(StringIds.height_unit_title), height - 30);
        activity.pickerDialog.setPickerListener(new HeightPickerCallback(this));
    }
}
