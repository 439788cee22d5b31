/*
 * Opens a SettingDialog listing the progress reminder options when the progress row is tapped, and
 * hands the choice to a SettingProgressPickerListener.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.views.PickerOpenListener;
import com.landevia.pedometer.views.SettingDialog;

final class SettingProgressListener implements PickerOpenListener {

	final SettingActivity activity;

	SettingProgressListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPickerOpen() {
		// Preselects the stored value; a value not among the options preselects position 0.
		int defaultProgressValueIndex = SettingActivity.findOptionIndex(
				activity.progressOptions, activity.settingDao.progressRemind);
		SettingDialog sd = new SettingDialog(
				activity);
		sd.showOptions(activity.progressOptions,
				activity.getString(StringIds.setting_tip_progress_title),
				defaultProgressValueIndex );
		sd.setSelectListener(new SettingProgressPickerListener(this));
	}

}
