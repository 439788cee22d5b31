/*
 * Shared base for sync strategies. It owns a background HandlerThread whose SyncHandler calls the
 * abstract send steps in sequence. It reports numeric progress to Observers through
 * publishProgress and posts notifications that open MainActivity. It also loads the stored user
 * profile and reminder settings. saveSportRecords writes a JSON array of daily step records, each
 * with its detail slices, into the local tables. SyncHandler turns the subclasses' return codes
 * into the next step or a negative progress value.
 */
package com.landevia.pedometer.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.landevia.pedometer.DrawableRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.activity.MainActivity;
import com.landevia.pedometer.database.dao.RemindConfig;
import com.landevia.pedometer.database.dao.StepDetail;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SyncBase extends Observable {
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
	public Handler handler;
	/**
	 * Empty array used only as a monitor, which subclasses lock while posting messages to handler.
	 */
	public byte[] lock = new byte[0];

	public Context context;
	public HandlerThread thread;

	PreferenceHelper prefs;
	
	private NotificationManager notificationManager;
	
	public SyncBase(Context ctx) {
		context = ctx;
		prefs = new PreferenceHelper(ctx);
		
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		thread = new HandlerThread("Pedometer");
		thread.start();
		// The handler is bound to the new thread's looper, so every send step runs off the
		// caller's thread, one message at a time in posting order.
		handler = new SyncHandler(this, thread.getLooper());
	}
	
	private String getTitle() {
		return context.getResources().getString(StringIds.notify_title_show);
	}

	/**
	 * Always uses notification id 1, so each new notification replaces the previous one instead of
	 * stacking.
	 */
	final void showNotification(String title, String msg) {
		Log.d("Pedometer",
				"×××××××××××notificaton×××××××××");
		Intent notificationIntent = new Intent(context, MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity to the front instead of stacking another copy
		// on top of it.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		Notification n = new Notification.Builder(context).setContentTitle(title)
				.setContentText(msg)
				.setSmallIcon(DrawableRes.ico_pedometer_infobar)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.getNotification();
		n.setLatestEventInfo(context, title, msg, contentIntent);

		notificationManager.notify(1, n);
	}
	
	/**
	 * setChanged must come first, because Observable.notifyObservers does nothing unless the
	 * changed flag is set; the int reaches observers boxed as an Integer.
	 */
	public final void publishProgress(int pro) {
        setChanged();
        notifyObservers(pro);
    }
	
	public abstract int sendUserInfo();
	
	public abstract int sendSettingInfo();
	
	public abstract int sendSportInfo();
	
	public final UserProfile getUserInfoRecord() {
		UserProfile userProfile = new UserProfile(context);
		userProfile.load();
		return userProfile;
	}
	
	public final RemindConfig getPersonSettingRecord() {
		 RemindConfig pRecord = new RemindConfig(context);
		 pRecord.load();
		 return pRecord;
	}
	
	/**
	 * Null input is ignored. Each element needs time_date and sid, and day_data_detail when it is
	 * written. day_data_detail is read as text and parsed as an array. A missing key throws
	 * JSONException and stops the loop, and days already written stay saved.
	 */
	public final void saveSportRecords(String json) throws JSONException {
		if (json == null)
			return;
		JSONArray jsonArray = new JSONArray(json);
		JSONObject object;
		for (int i = 0; i < jsonArray.length(); i++) {

			object = jsonArray.getJSONObject(i);
				StepRecord stepRecord = new StepRecord(context);
				String date = object.getString("time_date");
				String sid = object.getString("sid");
				// The returned flag chooses update versus insert for the day row below, and
				// stepRecord.step is then compared with the incoming count.
				boolean upDate = stepRecord.loadByDate(date);
				int step = object.optInt("step", 0);
				// A day whose incoming step count equals the stored one is skipped together with
				// its slices. For example, with 5000 stored, an incoming 5000 writes nothing,
				// while 5200 rewrites the day and every slice in it.
				if (step != stepRecord.step) {
					stepRecord.calories = object.optInt("calories", 0);
					stepRecord.distance = Float.valueOf(object.optString("distance", "0"));
					stepRecord.runningStep = object.optInt("running_step", 0);
					stepRecord.startTime = object .optString("start_time");
					stepRecord.step = step;
					stepRecord.endTime = object.optString("end_time");
					stepRecord.timeDate = date;
					stepRecord.timeStamp = object.optString("time_stamp");
					stepRecord.uploadStatus = 0;
					stepRecord.sessionId = sid;
					
					String detailStr = object.getString("day_data_detail");
					JSONArray detailArray = new JSONArray(detailStr);
					JSONObject detailObject;
					for (int k = 0; k < detailArray.length(); k++) {
						detailObject = detailArray.getJSONObject(k);
							StepDetail stepDetail = new StepDetail(context);
							String timeStamp = detailObject.optString("time_stamp");
							String detailsid = detailObject.optString("sid");
							String startTime = detailObject.optString("start_time");
							String endTime = detailObject.optString("end_time");
							String timeDate = detailObject.optString("time_date");
							
							
							// A slice is matched by its date plus start and end time; a match is
							// updated, otherwise a new row is inserted.
							boolean upDetailDate = stepDetail.existsByDateAndRange(timeDate, startTime, endTime);
							int detailStep = detailObject.optInt("step", 0);
							
							stepDetail.calories = detailObject.optInt("calories", 0);
							stepDetail.step = detailObject.optInt("step", 0);
							stepDetail.distance = Float.valueOf(detailObject.optString("distance", "0"));
							stepDetail.runningStep = detailObject.optInt("running_step");
							stepDetail.startTime = startTime;
							stepDetail.endTime = endTime;
							stepDetail.timeDate = timeDate;
							stepDetail.sessionId = detailsid;
							stepDetail.uploadStatus = 0;
							stepDetail.timeStamp = timeStamp;
							
							if (upDetailDate) {
								Log.d("Pedometer", "will update sport detail record...");
								stepDetail.update();
							} else {
								Log.d("Pedometer", "will insert sport detail record...");
								stepDetail.insert();
							}
					}
					
					// The day row is written only after all its slices. An exception inside the
					// detail loop therefore leaves earlier slices saved but the day row unchanged.
					if (upDate) {
						Log.d("Pedometer", "will update sport record...");
						stepRecord.update();
					} else {
						Log.d("Pedometer", "will insert sport record...");
						stepRecord.insert();
					}
		
				} else {
					Log.d("Pedometer", "the step equal so continue....");
				}
			
		}
	}

	
}
