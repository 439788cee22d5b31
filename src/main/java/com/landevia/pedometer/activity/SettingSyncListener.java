/*
 * Opens a SettingDialog with the sync interval options when the sync row is tapped, passing the
 * choice on to a SettingSyncPickerListener.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.views.PickerOpenListener;
import com.landevia.pedometer.views.SettingDialog;

final class SettingSyncListener implements PickerOpenListener {

		final SettingActivity activity;

		SettingSyncListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onPickerOpen() {
			// The stored milliseconds are turned back into a position to preselect, so "1800000"
			// preselects 3.
			int defaultSyncValue = SettingActivity.syncTimeToIndex(Integer.valueOf(activity.settingDao.dataSync));
			SettingDialog sd = new SettingDialog(
					activity);
			sd.showOptions(activity.syncOptions,
					activity.getString(StringIds.setting_data_sync_title),
					defaultSyncValue);
			sd.setSelectListener(new SettingSyncPickerListener(this));
		}

}
