/*
 * Receives the picked sport reminder time, shows it, stores it as remindTime and persists the
 * record; dismissal expands the row again.
 */
package com.landevia.pedometer.activity;

import android.util.Log;

import com.landevia.pedometer.views.PickerListener;

final class SettingSportPickerListener implements
		PickerListener {

	final SettingSportListener sportListener;

	SettingSportPickerListener(SettingSportListener sportListener) {
		this.sportListener = sportListener;
	}

	@Override
	public final void onDismissed() {
		sportListener.activity.sportView.expand();
	}

	@Override
	public final void onPicked(String time) {
		sportListener.activity.changed = true;
		// The picked string is parsed as minutes after midnight, so "450" shows as 7:30 with the
		// first am/pm label.
		sportListener.activity.showSportTime(Integer.valueOf(time));
		Log.d("Pedometer","the mins is"+time);
		sportListener.activity.settingDao.remindTime = time;
		sportListener.activity.settingDao.updateToNow();
		
	}

}
