/*
 * Shows and edits reminder and sync settings held in a RemindConfig record. onCreate loads the
 * record, attaches listener objects to the switch and to the progress, sync and sport rows, and
 * renders the stored values. Those listeners write new values to the record, persist them with
 * updateToNow and set changed. Leaving by the title bar button or the back key starts a settings
 * sync only when changed is true.
 */
package com.landevia.pedometer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.landevia.pedometer.ArrayRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.database.dao.RemindConfig;
import com.landevia.pedometer.sync.SyncFactory;
import com.landevia.pedometer.views.CheckImageView;
import com.landevia.pedometer.views.PullUpView;

public class SettingActivity extends BaseActivity {
	 RemindConfig settingDao;
	 PullUpView progressView;
     PullUpView syncView;
     PullUpView sportView;
     private CheckImageView optionsView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(LayoutRes.setting_activity);
		initTitleBar();
		setTitleText(getString(StringIds.setting_title));
		
		backButton.setOnClickListener(backClickListener);
		// Reset on each creation so a sync is requested only after an edit on this screen.
		changed = false;
		progressOptions = getResources().getStringArray(
				ArrayRes.setting_tip_progress);
		syncOptions = getResources().getStringArray(
				ArrayRes.sync_time_array);
		settingDao = new RemindConfig(this);
		settingDao.load();
		
		optionsView = (CheckImageView) findViewById(IdRes.ckOptions);
		progressView = (PullUpView) findViewById(IdRes.plProgress);
		sportView = (PullUpView) findViewById(IdRes.plSport);
		syncView = (PullUpView) findViewById(IdRes.plSync);
		optionsView.setCheckListener(new SettingOptionsListener(this));
		progressView.setListener(new SettingProgressListener(this));
		syncView.setListener(new SettingSyncListener(this));
		sportView.setListener(new SettingSportListener(this));
		
		setOptionsEnabled(settingDao.switchOn);
		showProgressValue(settingDao.progressRemind);
		// dataSync holds milliseconds as a string: "600000" maps to index 1, while a value
		// matching no case, such as "10000", maps to 0; text that is not a number makes
		// Integer.valueOf throw NumberFormatException.
		int timeIndex = syncTimeToIndex(Integer.valueOf(settingDao.dataSync));
		showSyncValue(syncOptions[timeIndex]);
		showSportTime(Integer.valueOf( settingDao.remindTime));
		Log.d("Pedometer","the personSetting is..."+settingDao.progressRemind+"the dataSync is.."+settingDao.dataSync);
		
	}
	/**
	 * Returns the position of the value in the options, or 0 if it is not there.
	 */
	final static int findOptionIndex(String[] options, String value){
		// Matches with equals, so a null value finds nothing and gives 0, the first option.
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(value)) {
				return i;
			}
		}
		return 0;
	}
	final void showSyncValue(String syncTime) {
		
		// Callers pass an option label, not milliseconds, so only a label of "0" shows the
		// realtime title.
		if("0".equals(syncTime)){
			syncView.setRightText(getString(StringIds.setting_sync_realtime_title));
		}else{
			Log.d("Pedometer","will show..");
			syncView.setRightText(syncTime);
		}
	}
	/**
	 * Maps a position of the sync options to the sync interval in milliseconds.
	 */
	final static long positionToSyncTime(int position){
		// Positions outside 0 to 6 keep this 30 second default. Position 2 gives 1,200,000, which
		// syncTimeToIndex maps back to 2; position 0 gives 10,000, which matches no case there and
		// also falls back to index 0.
		long syncTimeLong = 30*1000;
		switch(position){
		case 0:
			syncTimeLong = 10* 1000;
			break;
		case 1:
			syncTimeLong = 10* 60 * 1000;
			break;
		case 2:
			syncTimeLong = 20* 60 * 1000;
			break;
		case 3:
			syncTimeLong = 30* 60 * 1000;
			break;
		case 4:
			syncTimeLong = 60* 60 * 1000;
			break;
		case 5:
			syncTimeLong = 120* 60 * 1000;
			break;
		case 6:
			syncTimeLong = 240* 60 * 1000;
			break;
		}
		return syncTimeLong;
	}
	final void showProgressValue(String progress) {
		// A stored "0" shows a fixed title with no number; anything else is put into the unit
		// pattern.
		if("0".equals(progress)){
			progressView.setRightText(getString(StringIds.settting_progress_unit_title));
		}else{
			progressView.setRightText(String.format(
					getString(StringIds.setting_progress_unit), progress));
		}
	}
	String[] progressOptions;
	String[] syncOptions;
	/**
	 * Reverses positionToSyncTime for positions 1 to 6; any other value, including 10,000 and the
	 * 30 second default, returns 0.
	 */
	final static int syncTimeToIndex(int value){
		int index = 0;
		switch(value){
		case 10*60*1000:
			index = 1;
			break;
		case 20*60*1000:
			index = 2;
			break;
		case 30*60*1000:
			index = 3;
			break;
		case 60*60*1000:
			index = 4;
			break;
		case 120*60*1000:
			index = 5;
			break;
		case 240*60*1000:
			index = 6;
			break;
		}
		return index;
	}
	final void showSportTime(int time) {
		String[] amPmValues = getResources().getStringArray(ArrayRes.am_pm);
		// For example, 450 gives 7 and 30, shown as the first label plus "7:30". 785 gives the
		// second label plus "1:05", and 750 the second label plus "0:30", as the picker shows it.
		int hours = time / 60 ;
		String hourValue = null;
		if(hours>=12){
			
			hourValue = amPmValues[1]+(hours-12)+":";
		}else{
			hourValue = amPmValues[0]+(hours)+":";
		}
		int mins = time % 60;
		if(mins <10){
			hourValue +="0"+mins;
		}else {
			hourValue +=""+mins;
		}
		sportView.setRightText(String.format(
				getString(StringIds.setting_sport_unit), hourValue));
	}
	boolean changed;
	
	final void setOptionsEnabled(int switchOn) {
		
		// Only 0 turns the options off; any other value checks the switch and enables the progress
		// and sport rows, while the sync row is left as it is.
		if(switchOn == 0){
			optionsView.setChecked(false);
			progressView.setEnable(false);
			sportView.setEnable(false);
		}else{
			optionsView.setChecked(true);
			progressView.setEnable(true);
			sportView.setEnable(true);
		}
	}
	
	public View.OnClickListener backClickListener = new SettingSaveClickListener(this);

	@Override
	public void onBackPressed() {
		Log.d("Pedometer","on back key pressed..");
		// Same check as the title bar button handler, so both exits sync only after an edit.
		if(changed){
			SyncFactory.createSync(getApplicationContext(),null).syncSettings();
		}
		super.onBackPressed();
		
	}
}
