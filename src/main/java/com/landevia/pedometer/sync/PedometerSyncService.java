/*
 * Answers messages from the remote sync framework. File transfers come back unchanged. A message
 * whose path is the open-on-phone address starts MainActivity in a new task, using the application
 * context captured in onCreate. Every message, acted on or not, is returned as it arrived, and
 * sync start and stop are only logged.
 */
package com.landevia.pedometer.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galnovik.sync.remote.api.MessageBean;
import com.galnovik.sync.remote.api.RemoteSyncService;
import com.galnovik.sync.remote.api.SendFileBean;
import com.landevia.pedometer.activity.MainActivity;

public class PedometerSyncService extends RemoteSyncService {
	private Context appContext;

	@Override
	public final SendFileBean handleSendFile(SendFileBean file) {
		return file;
	}

	@Override
	public final MessageBean handleMessage(MessageBean message) {
		String path = message.getPath();
		// only the open-on-phone request is acted on here
		if("landevia://com.landevia.pedometer/user".equals(path)){
		}else if("landevia://com.landevia.pedometer/sportrecord".equals(path)){
		}else if("landevia://com.landevia.pedometer/sportrecorddetail".equals(path)){
			
		}else if("landevia://com.landevia.pedometer/open_on_phone".equals(path)){
			Intent intent = new Intent(appContext, MainActivity.class);
			// NEW_TASK is required because the activity is started from a service context rather
			// than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
		}
		return message;
	}

	@Override
	public final void onSyncStart() {
		Log.d("star", "onConnected...");
	}

	@Override
	public final void onSyncStop() {
		Log.d("star", "onDisconnected...");
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
        // handleMessage reads this field to build and start the MainActivity intent.
        appContext = getApplicationContext();
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    	
		return super.onStartCommand(intent, flags, startId);
	}
}
