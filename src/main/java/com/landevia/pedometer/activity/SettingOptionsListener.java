/*
 * Handles the settings switch: each toggle marks the screen changed, updates the rows through
 * setOptionsEnabled, stores switchOn as 1 or 0 and persists it with updateToNow.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.OptionsChangeListener;

final class SettingOptionsListener implements OptionsChangeListener {

		final SettingActivity activity;

		SettingOptionsListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onCheckedChanged(boolean open) {
			activity.changed = true;
			if (open) {
				activity.setOptionsEnabled(1);
				activity.settingDao.switchOn = 1 ;
				activity.settingDao.updateToNow();
				activity.sportView.setEnable(true);
				// Besides setEnable, the rows also get the standard View setEnabled call.
				activity.progressView.setEnabled(true);
			} else {
			    activity.sportView.setEnable(false);
				activity.progressView.setEnabled(false);
				activity.setOptionsEnabled(0);
				activity.settingDao.switchOn = 0 ;
				activity.settingDao.updateToNow();

			}
		}

}
