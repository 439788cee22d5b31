/*
 * Runs the sync pipeline on the owner's background looper as a chain of message codes. Code 1
 * sends user info and, on success, posts 2 for settings, which in turn posts 3 for sport data.
 * Each step publishes progress percentages, or a negative code on failure. Step 3 also compares
 * today's step record with the profile goal and reminder settings to post interval, timed and
 * goal-reached notifications, and uses stored preferences to avoid repeats. Codes 4 and 5 send
 * settings or user info alone, without progress or chaining.
 */
package com.landevia.pedometer.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.database.dao.RemindConfig;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.util.DateUtils;
import com.landevia.pedometer.util.PreferenceHelper;

final class SyncHandler extends Handler {
    
    final SyncBase owner;

    SyncHandler(SyncBase base, Looper l) {
        super(l);
        owner = base;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            

            // On success the next code is queued before 10 is published, so observers see 5, then
            // 10, then 20 once code 2 runs.
            case 1:
            	Log.d("Pedometer", "will call send user info watch..");
                owner.publishProgress(5);
                int userResult = owner.sendUserInfo();
                if(userResult == 1){
                	owner.handler.sendEmptyMessage(2);
                	owner.publishProgress(10);
                }else{
                	// A failed user send publishes its own result, for example -1 or -100 from
                	// UserInfoSync, and the chain stops.
                	owner.publishProgress(userResult);
                }
                break;
                
            case 2:
            	Log.d("Pedometer", "will call send setting info watch..");
                owner.publishProgress(20);
                int settingResult = owner.sendSettingInfo();
                if(settingResult == 1){
                	owner.handler.sendEmptyMessage(3);
                	owner.publishProgress(50);
                }else{
                	// Any settings failure is published as -200, whatever the send returned.
                	owner.publishProgress(-200);
                }
                break;
                
            case 3:
            	Log.d("Pedometer", "will call send sport info watch..");
                owner.publishProgress(60);
                // The sport result is only checked after the notification logic, so notifications
                // are evaluated even when the send failed.
                int result = owner.sendSportInfo();
				owner.publishProgress(90);
				// progress and goal notifications for today's steps
				try {
					UserProfile userProfile = new UserProfile(owner.context);
					userProfile.load();
					RemindConfig pRecord = new RemindConfig(owner.context);
					pRecord.load();
					StepRecord stepRecord = new StepRecord(owner.context);
					boolean upGoal = stepRecord
							.loadByDate(String.valueOf(DateUtils
									.startOfToday()));
					float goal = 0;
					if (userProfile.goal != null) {
						// A null goal falls back to 10000. A non-numeric goal throws here, and the
						// catch below skips every notification in this run.
						goal = Integer.valueOf(userProfile.goal);
					} else {
						goal = 10000;
					}
					// No notification of any kind is posted unless a record for today exists.
					if (upGoal) {
						int step = stepRecord.step;
						int progressRemind = pRecord.switchOn;
						Log.d("Pedometer", "will show notification..."+progressRemind);
						if (progressRemind == 1) {
							int proRemind = pRecord.switchOn;
							String todayDate = DateUtils.getTodayDateString();

							if (proRemind == 1) {
								// progressRemind is the step interval between progress
								// notifications; 0 or less turns them off. A non-numeric value
								// throws into the catch.
								int pRemind = Integer.valueOf(pRecord.progressRemind);
								if (pRemind > 0) {
									// LAST_STEP holds "date,steps", where steps is the last
									// interval boundary already notified on that date.
									String value = owner.prefs.getString(PreferenceHelper.LAST_STEP, "");
									boolean showToast = false;
									
									Log.d("Pedometer", "the tmp is" + value + "step is" + step+ "pRemind is"+ pRemind);
									// With nothing stored, 2350 steps at interval 1000 gives mod
									// 2, so boundary 2000 is saved and a notification is shown.
									// The test is strict, so exactly 1000 steps does not notify.
									if ("".equals(value)) {
										if (step > pRemind) {
											int mod = step / pRemind;
											int xsStep = pRemind * mod;
											
											owner.prefs.putString(PreferenceHelper.LAST_STEP, todayDate
													+ "," + xsStep);
											showToast = true;
										}
									} else {
										// For a boundary stored today, steps must pass it by more
										// than one interval. With boundary 2000 and interval 1000,
										// 3000 steps is not enough, while 3001 notifies and stores
										// 3000.
										if (value.contains(todayDate)
												&& value.contains(",")) {
											String[] arr = value.split(",");
											int lastNum = Integer
													.valueOf(arr[1]);
											int curRemind = step - lastNum;
											if (curRemind > pRemind) {
												int mod = step / pRemind;
												int xsStep = pRemind * mod;
												owner.prefs.putString(PreferenceHelper.LAST_STEP,
														new StringBuilder(todayDate).append(",").append(xsStep).toString());
												showToast = true;
											}
										} else {
											// A stored value from another date is treated as if
											// nothing were stored.
											if (step > pRemind) {
												int mod = step / pRemind;
												int xsStep = pRemind * mod;
												owner.prefs.putString(PreferenceHelper.LAST_STEP,
														new StringBuilder(todayDate).append(",").append(xsStep).toString());
												showToast = true;
											}
										}
									}
									Log.d("Pedometer", "the showToast is" + showToast);
									if (showToast) {
										String title = owner.context.getResources().getString(StringIds.notify_title_show);
										String msg = owner.context.getResources().getString(StringIds.notify_progress_target);
										String progress ="0%";
										if (goal<=0 ||step<=0){
											progress="0%";
										}else{
										 // goal is a float, so this is not integer division; for
										 // example, 2500 steps against 10000 gives "25%".
										 progress = String.format("%.0f",(step/goal)*100);
										 progress = new StringBuilder(progress).append("%").toString();
										
										}
										msg = String.format(msg,progress);
										owner.showNotification(title, msg);
									}
								}
							}
							
							String dailers =pRecord.remindTime;
							String currentMinute = String.valueOf(DateUtils.currentMinuteOfDay());
							// remindTime is compared as text with the current minute of the day,
							// so this fires only if step 3 runs during that exact minute.
							if (dailers!=null && dailers.equals(currentMinute)) {
								String title = owner.context.getResources().getString(StringIds.notify_title_show);
								String msg = String.format(owner.context.getResources().getString(StringIds.notify_step_title),String.valueOf(step));
								owner.showNotification(title, msg);
							}
						}
						//show Finish notification
						Log.d("Pedometer","showFinishNotification the step " + step + "the goal is"+goal);
						// HAVE_STANDARD stores the date the goal notification was last shown. That
						// limits it to once per day, and a different stored date allows it again.
						boolean not = true;
						String standard = owner.prefs
								.getString(PreferenceHelper.HAVE_STANDARD,"");
						if ("".equals(standard)) {
							not = true;
						} else {
							if (standard.equals(DateUtils.getTodayDateString())) {
								not = false;
							}
						}
						float targetStep = goal;
						Log.d("Pedometer", "the targetStep"+step+"the value××××××××"+standard);
						// Checked whether or not the reminder switch is on; it fires once steps
						// reach or pass the goal.
						if (step >= targetStep && not) {
							Log.d("Pedometer", "will show notification");
							String title = owner.context.getResources().getString(
									StringIds.notify_title_show);
							String msg = owner.context.getResources().getString(
									StringIds.notify_target_finish);
							owner.showNotification(title, msg);

							owner.prefs.putString(PreferenceHelper.HAVE_STANDARD,
											DateUtils.getTodayDateString());

							Log.d("Pedometer", "end  show notification");
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
                // After 96, the run ends at 100 on sport success or at -300 on failure.
                owner.publishProgress(96);
                if(result == 1){
                	owner.publishProgress(100);
                }else{
                	owner.publishProgress(-300);
                }
                break;
            case 4:
            	owner.sendSettingInfo();
            	break;
            // Case 5 continues into default, which only breaks.
            case 5:
            	owner.sendUserInfo();
            default:
                break;
        }
    }
}
