/*
 * Syncs with the watch. Each send method builds a MessageBean addressed to "pedometer", with a
 * path and a JSON body carried in its name. It sends the bean through RemoteApi and blocks the
 * handler thread waiting for the reply. A reply counts only if it is non-null with state 2; its
 * name is then parsed as JSON and applied to the local profile, settings or step tables. The
 * return codes drive SyncHandler: 1 means success, -1 a refused user sync, and -100, -200 or -300
 * a failed user, setting or sport exchange.
 */
package com.landevia.pedometer.sync;

import android.content.Context;
import android.util.Log;

import com.galnovik.sync.remote.api.MessageBean;
import com.galnovik.sync.remote.api.PendingResult;
import com.galnovik.sync.remote.api.RemoteApi;
import com.landevia.pedometer.database.dao.RemindConfig;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.database.dao.WatchBinding;

import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoSync extends SyncBase implements SyncTrigger {

    public UserInfoSync(Context ctx, Observer observer) {
        super(ctx);
        if (observer != null) {
            addObserver(observer);
        }
    }
    
    
    
    @Override
    public final void requestUserSync() {
        synchronized (lock) {
            // Requests are not collapsed here, so each call queues another full chain.
            handler.sendEmptyMessage(1);
        }

    }
    @Override
    public final void requestSettingSync() {
        synchronized (lock) {
            handler.sendEmptyMessage(4);
        }

    }
    
    @Override
    public final void requestUserInfoSync() {
        synchronized (lock) {
            handler.sendEmptyMessage(5);
        }
        
    }

    @Override
	public final int sendUserInfo() {
    	 
    	try {
    		Log.d("Pedometer", "sendUserInfoToWatch..");
    		MessageBean _bean = MessageBean.create("pedometer");
    		_bean.setPath("landevia://com.landevia.pedometer/user");
    		JSONObject json = new JSONObject();
    		UserProfile userProfile = getUserInfoRecord();
    		// Without a stored profile row, the body carries only updates_state "-1".
    		if(userProfile.recordId !=null){
    			json.put("weight", userProfile.weight);
        		json.put("height", userProfile.height);
        		json.put("goal", userProfile.goal);
        		json.put("gender", userProfile.gender);
        		json.put("time_stamp", userProfile.timeStamp);
        		json.put("status", userProfile.status);
        		json.put("age", userProfile.age);
        		json.put("telphone", userProfile.telephone);
        		_bean.setName(json.toString());
    		}else{
    			json.put("updates_state", "-1");
    			_bean.setName(json.toString());
    		}
    		
    		Log.d("Pedometer", "sendUserInfoToWatch..start...Bean is"+_bean.getName());
    		PendingResult pr = RemoteApi.sendMessageTo("pedometer",_bean);
    		// Blocks for up to 100 seconds; a null reply or any state other than 2 falls through
    		// to -100.
    		MessageBean retBean = (MessageBean) pr.await(100L, TimeUnit.SECONDS);
    		if (retBean != null && retBean.getState() == 2) {
    			Log.d("Pedometer", "sendUserInfoToWatch..the bean is"+retBean.getName());
    			String name = retBean.getName();
    			boolean syncSuccess = false;
    			// A reply name that is not valid JSON throws, is caught, and also yields -100.
    			JSONObject nameJson = new JSONObject(name);
    			String updateState = nameJson.optString("updates_state");
    			String snValue = nameJson.optString("watch_sn");
    			UserProfile userInfo = getUserInfoRecord();
    			Log.d("Pedometer", "the updateState is......"+updateState+"the _id"+userInfo.recordId);
    			// With updates_state "0", the reply's profile fields overwrite the local ones
    			// before the record is marked status "1" and saved.
    			if("0".equals(updateState)){
    				Log.d("Pedometer", "the moblie will update......");
    				userInfo.goal = nameJson.optString("goal");
    				userInfo.weight = nameJson.optString("weight");
    				userInfo.height = nameJson.optString("height");
    				userInfo.gender = nameJson.optString("gender");
    				userInfo.timeStamp = nameJson.optString("time_stamp");
    				userInfo.telephone = nameJson.optString("telphone");
    				userInfo.age = nameJson.optString("age");
    				userInfo.status = "1";
    				if(userInfo.recordId != null){
    					userInfo.update();
    				}else{
    					userInfo.insert();
    				}
    				syncSuccess = true;
    			}else if("-1".equals(updateState)){
    				// Returns at once, without saving the profile or the watch serial.
    				return -1;
    			}else{
    				// Any other state, including a missing one, only marks the local record status
    				// "1" and saves it.
    				userInfo.status = "1";
    				if(userInfo.recordId != null){
    					userInfo.update();
    				}else{
    					userInfo.insert();
    				}
    				syncSuccess = true;
    			}
    			// A non-empty watch_sn is stored through WatchBinding after either saving branch.
    			if(snValue != null && !"".equals(snValue)){
    				WatchBinding watchBinding = new WatchBinding(context);
    				watchBinding.saveBinding(snValue);
    			}
    			return syncSuccess ? 1 : -1;
    		}
    		Log.d("Pedometer", "getWatchUser failed bean:"+retBean);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return -100;
    }
    
	@Override
	public final int sendSettingInfo() {
		try {
    		Log.d("Pedometer", "sendSettingInfoToWatch..");
    		MessageBean _bean = MessageBean.create("pedometer");
    		_bean.setPath("landevia://com.landevia.pedometer/person_setting");
    		JSONObject json = new JSONObject();
    		RemindConfig pSetting = getPersonSettingRecord();
    		json.put("switch_on", pSetting.switchOn);
    		json.put("progress_remind", pSetting.progressRemind);
    		json.put("time_stamp", pSetting.timeStamp);
       		json.put("data_sync", pSetting.dataSync);
       		json.put("remind_time", pSetting.remindTime);
       		json.put("uid", pSetting.userId);
       		json.put("status", pSetting.status);
    		_bean.setName(json.toString());
    		
    		Log.d("Pedometer", "sendSettingInfoToWatch..start...Bean is"+_bean.getName());
    		PendingResult pr = RemoteApi.sendMessageTo("pedometer",_bean);
    		// Same 100-second wait as the user exchange; a failed reply falls through to -200.
    		MessageBean retBean = (MessageBean) pr.await(100L, TimeUnit.SECONDS);
    		if (retBean != null && retBean.getState() == 2) {
    			Log.d("Pedometer", "sendSettingInfoToWatch..the bean is"+retBean.getName());
    			String name = retBean.getName();
    			boolean syncSuccess = true;
    			JSONObject nameJson = new JSONObject(name);
    			String updateState = nameJson.optString("updates_state");
    			RemindConfig pConfig = getPersonSettingRecord();
    			// Only updates_state "0" changes local settings, taking switch_on and time_stamp
    			// from the reply. Any accepted reply returns 1.
    			if("0".equals(updateState)){
    				pConfig.switchOn = nameJson.optInt("switch_on");
    				pConfig.timeStamp = nameJson.optString("time_stamp");
    				pConfig.updateTimeStamp(pConfig.timeStamp);
    			}
    			return syncSuccess ? 1 : -1;
    		}
    		Log.d("Pedometer", "sendSettingInfoToWatch failed bean:"+retBean);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		
		// A missing or failed reply, or any exception, ends here.
		return -200;
	}
	
	
    @Override
	public final int sendSportInfo() {
    	
    	int result;
		try {
    		Log.d("Pedometer", "sendSportInfoToWatch..");
    		MessageBean _bean = MessageBean.create("pedometer");
    		_bean.setPath("landevia://com.landevia.pedometer/sportrecord");
    		JSONObject json = new JSONObject();
    		StepRecord stepRecord = new StepRecord(context);
    		String lastTime = stepRecord.latestTimeStamp();
    		Log.d("Pedometer", "the lastTime is"+lastTime);
    		// With no stored record, the bean is sent without setting a name.
    		if(lastTime != null){
    			json.put("time_stamp", lastTime);
    			_bean.setName(json.toString());
    		}
    		
    		Log.d("Pedometer", "sendSportInfoToWatch..start...Bean is"+_bean.getName());
    		PendingResult pr = RemoteApi.sendMessageTo("pedometer",_bean);
    		Log.d("Pedometer", "await 10 begin..");
    		// Waits up to 200 seconds, twice as long as the user and settings exchanges.
    		MessageBean retBean = (MessageBean) pr.await(200L, TimeUnit.SECONDS);
    		Log.d("Pedometer", "await 10 after..");
    		if (retBean != null && retBean.getState() == 2) {
    			Log.d("Pedometer", "sendSportInfoToWatch..the bean is"+retBean.getName());
    			String name = retBean.getName();
    			boolean syncSuccess = true;
    			// saveSportRecords may write some days before throwing. The catch then returns
    			// -300 even though those rows remain saved.
    			saveSportRecords(name);
    			result = syncSuccess ? 1 : -1;
    		}else{
    		Log.d("Pedometer", "sendSportInfoToWatch failed bean:"+retBean);
    		result =-300;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		result = -300;
    	}
		
		return result;
	}
}
