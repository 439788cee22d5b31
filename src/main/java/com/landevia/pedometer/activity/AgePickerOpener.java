/*
 * Opens a date picker at the activity's stored birthday string and attaches AgePickerCallback, so
 * the chosen date flows back into the activity.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.views.PickerDialog;
import com.landevia.pedometer.views.PickerOpenListener;

final class AgePickerOpener
        implements PickerOpenListener{
    final PersonInfoActivity activity;

    AgePickerOpener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPickerOpen() {
        int year = 1980;
        int month = 6;
        int day = 6;
        // A missing birthday is written back as the default string, so the activity holds
        // "1980/6/6" from here on even if the picker is then cancelled.
        if(activity.birthday == null){
            activity.birthday = "1980/6/6";
        }
        String[] birthdays = activity.birthday.split("/");
        // Only a string with exactly three slash-separated parts replaces the defaults; for
        // example, "1992/11/3" gives 1992, 11 and 3. A part that is not a number throws
        // NumberFormatException.
        if(birthdays.length == 3){
            year = Integer.valueOf(birthdays[0]);
            month = Integer.valueOf(birthdays[1]);
            day = Integer.valueOf(birthdays[2]);
        }
        activity.pickerDialog = new PickerDialog(activity);
        activity.pickerDialog.showDatePicker(activity.getString(StringIds.person_choose_age_title), year, month, day);
        activity.pickerDialog.setPickerListener(new AgePickerCallback(this));
    }
}
