/*
 * Title bar back handler for the settings screen: it requests a settings sync only when an edit
 * set changed, then finishes the activity either way.
 */
package com.landevia.pedometer.activity;

import android.util.Log;
import android.view.View;

import com.landevia.pedometer.sync.SyncFactory;

final class SettingSaveClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingSaveClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		Log.d("Pedometer", "on back pressed..");
		 if(activity.changed){
			SyncFactory.createSync(activity.getApplicationContext(),null).syncSettings();
		}
		activity.finish();
	}

}
