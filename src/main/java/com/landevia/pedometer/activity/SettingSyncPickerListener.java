/*
 * Applies a chosen sync interval: it shows the option label, stores the matching milliseconds as
 * dataSync, marks the screen changed and persists the record.
 */
package com.landevia.pedometer.activity;

import android.util.Log;

import com.landevia.pedometer.views.SettingListener;

final class SettingSyncPickerListener implements SettingListener {

		final SettingSyncListener syncListener;

		SettingSyncPickerListener(SettingSyncListener syncListener) {
			this.syncListener = syncListener;
		}

		@Override
		public final void onDismissed() {
			syncListener.activity.syncView.expand();
		}

		@Override
		public final void onSelected(int position) {
          syncListener.activity.syncView.setRightText(syncListener.activity.syncOptions[position]);
          // Position 4 becomes 3,600,000 and is stored as the string "3600000".
          long syncTimeLong = SettingActivity.positionToSyncTime(position);
          syncListener.activity.settingDao.dataSync = syncTimeLong +"";
          Log.d("Pedometer","the sync time is" +syncListener.activity.settingDao.dataSync+ "the position is"+position);
			syncListener.activity.changed = true;
			// Overwrites the text set above with the same label, or with the realtime title when
			// the label is "0".
			syncListener.activity.showSyncValue(syncListener.activity.syncOptions[position]);
			syncListener.activity.settingDao.updateToNow();
		}

}
