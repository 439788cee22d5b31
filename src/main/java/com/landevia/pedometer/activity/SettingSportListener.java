/*
 * Opens a time picker dialog titled with the sport reminder tip when the sport row is tapped, and
 * routes the picked time to a SettingSportPickerListener.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.views.PickerDialog;
import com.landevia.pedometer.views.PickerOpenListener;

final class SettingSportListener implements PickerOpenListener {

		final SettingActivity activity;

		SettingSportListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onPickerOpen() {
			PickerDialog pd = new PickerDialog(
					activity);
			pd.showTimePicker(activity.getString(StringIds.setting_tip_sport_title));
			pd.setPickerListener(new SettingSportPickerListener(this));

		}

}
