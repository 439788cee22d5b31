/*
 * Turns a system time-change or time-zone-change broadcast into a "TIME" CmdPack holding the
 * current epoch milliseconds, the default time zone id and the 24-hour format setting, and passes
 * it to the default SyncManager. Any other action, or a false result from
 * SyncPreferences.getBoolean for "sync_time", ends onReceive without sending anything.
 */
package com.galnovik.sync.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;

import java.util.TimeZone;

public class TimeSetReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		
		Logger.debug("action:"+action);

		// The time-zone action is compared as a literal string; both actions then take the same
		// path.
		if (Intent.ACTION_TIME_CHANGED.equals(action)
				|| "android.intent.action.TIMEZONE_CHANGED".equals(action))
		{
			boolean syncTimeOpen = SyncPreferences.getBoolean(context, "sync_time");
			if(!syncTimeOpen)
			{
				Logger.info("sync time state is off, return.");
				return;
			}
			
			long currentTimeMillis = System.currentTimeMillis();
			
			String timeZoneID = TimeZone.getDefault().getID();
			
			boolean is24 = DateFormat.is24HourFormat(context);
			
			Logger.debug("is24:"+is24);
			
			// Fields: 1 = current time, 2 = time zone id, 3 = 24-hour format flag
			CmdPack cmdPack = new CmdPack("TIME", (byte) 1);
			cmdPack.put((byte) 1, currentTimeMillis);
			cmdPack.put((byte) 2, timeZoneID);
			cmdPack.put((byte) 3, is24);
			
			SyncManager.getDefault().request(cmdPack);
		}
	}
}
