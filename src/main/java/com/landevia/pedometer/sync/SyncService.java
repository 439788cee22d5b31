/*
 * Service that keeps watch syncing scheduled. On creation it registers a receiver for the sync
 * framework's state-change broadcast and a content observer on the person-setting table; both are
 * built from helper classes given this service. It also starts a HandlerThread for
 * SyncServiceHandler. Static helpers read the configured sync interval, check that the watch is
 * connected and reports remote version 6 or higher, and restart a Timer running RefreshTask.
 * onDestroy unregisters both listeners, cancels the timer and quits the thread.
 */
package com.landevia.pedometer.sync;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.galnovik.sync.framework.Enviroment;
import com.galnovik.sync.framework.SyncManager;
import com.landevia.pedometer.ArrayRes;
import com.landevia.pedometer.database.PersonSettingColumns;
import com.landevia.pedometer.database.dao.RemindConfig;
import com.landevia.pedometer.observer.SportDataObserver;

import java.util.Timer;

public class SyncService extends Service {
	
	public String[] syncTimes;
	/**
	 * Static and volatile, so one value is shared by every instance and writes are visible across
	 * threads.
	 */
	public static  volatile boolean running = false;
	long lastSyncTime ;
	public HandlerThread thread;
	public Handler handler;
	Context appContext;
	Timer timer;
	private SportDataObserver dbObserver;
	
	private BroadcastReceiver stateReceiver = new SyncStateReceiver(this);
	
	static long readSyncInterval(SyncService service) {
		RemindConfig config = new RemindConfig(service.appContext);
		config.load();
		// dataSync must be a numeric string; null or other text throws NumberFormatException.
		return Long.valueOf(config.dataSync);
	}
	
	static boolean canSync() {
		return SyncManager.isConnect() && isRemoteVersionSupported();
	}
	
	// restarts the periodic sync with the given period
	static void startSyncTimer(SyncService service, long period) {
		// Any existing timer is cancelled so that only one schedule runs. A cancelled Timer cannot
		// take new tasks, so a fresh one is always created.
		if (service.timer != null) {
			service.timer.cancel();
			service.timer = null;
		}
		if (service.timer == null) {
			service.timer = new Timer();
		}
		// The first run starts immediately and then repeats every period milliseconds;
		// Timer.schedule rejects a period of zero or less.
		service.timer.schedule(new RefreshTask(service), 0L, period);
	}
	
	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }
	
	static boolean isRemoteVersionSupported() {
        int v = Enviroment.getDefault().getRemoteVersion();
        Log.d("Pedometer","will show sync ...the remoteVerson is" + v +"the show istrue");
        return v >= 6;
    }
	
	@Override
	public void onCreate() {
		
		Log.d("Pedometer", "the syncService start.....");
		super.onCreate();
		
		// Loads the sync time choices from resources once, when the service is created.
		syncTimes = getResources().getStringArray(ArrayRes.sync_time_array);
		appContext = getApplicationContext();
		
		// The receiver is registered only for this single sync-state action.
		IntentFilter filter = new IntentFilter("com.galnovik.action.SYNC_STATE_CHANGE");
		registerReceiver(stateReceiver, filter);
		lastSyncTime = 0;
		
		thread = new HandlerThread("Pedometer_Sync");
		thread.start();

		handler = new SyncServiceHandler(this, thread.getLooper());
		
		dbObserver = new SportDataObserver(new ConnectCheckListener(this));
		// Passing true also reports changes to URIs beneath the person-setting URI.
		getContentResolver().registerContentObserver(PersonSettingColumns.contentUri, true, dbObserver);
		
		
		Log.d("Pedometer", "the syncService start end.....");
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Pedometer", "sync service onDestroy...");
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }
        if(dbObserver != null){
	         getContentResolver().unregisterContentObserver(dbObserver);
		}
        if (timer != null) {
            timer.cancel();
        }
        if (thread != null) {
            thread.quit();
        }
    }
}
