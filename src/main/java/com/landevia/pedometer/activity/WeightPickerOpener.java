/*
 * Opens a number picker with a weight unit label, positioned from the activity's stored weight,
 * and attaches WeightPickerCallback to take the result.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.views.PickerDialog;
import com.landevia.pedometer.views.PickerOpenListener;

final class WeightPickerOpener
        implements PickerOpenListener{
    final PersonInfoActivity activity;

    WeightPickerOpener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPickerOpen() {

        int weight = 70;
        // Defaults to 70 when no weight is stored, and a stored value must parse as an integer.
        // The value passed is weight minus 30, so 70 gives 40 and 65 gives 35.
        if(activity.weight != null){
            weight = Integer.valueOf(activity.weight);
        }

        activity.pickerDialog = new PickerDialog(activity);
        // the picker's first entry is 30
        activity.pickerDialog.showNumberPickerWithUnit(activity.getString(StringIds.person_choose_weight_title),
                activity.getString(StringIds.weight_unit_title), weight - 30);
        activity.pickerDialog.setPickerListener(new WeightPickerCallback(this));

    }
}
