/*
 * Receives the progress dialog result: it stores the chosen value on the settings record, marks
 * the screen changed, redraws the row and persists the record; on dismissal it expands the row
 * again.
 */
package com.landevia.pedometer.activity;

import com.landevia.pedometer.views.SettingListener;

final class SettingProgressPickerListener implements SettingListener {

		final SettingProgressListener progressListener;

		SettingProgressPickerListener(SettingProgressListener progressListener) {
			this.progressListener = progressListener;
		}

		@Override
		public final void onDismissed() {
			progressListener.activity.progressView.expand();
		}

		@Override
		public final void onSelected(int position) {
			// Position 0 is stored as "0", which showProgressValue renders as its fixed title.
			if(position == 0){
				progressListener.activity.settingDao.progressRemind = "0";
			}else{
				progressListener.activity.settingDao.progressRemind = progressListener.activity.progressOptions[position];
			}
			
			progressListener.activity.changed = true;
			progressListener.activity.showProgressValue(
					progressListener.activity.settingDao.progressRemind);
			progressListener.activity.settingDao.updateToNow();
		}

}
