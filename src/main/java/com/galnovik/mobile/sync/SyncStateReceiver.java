/*
 * Handles sync-state broadcasts for the service: it shows the notification only when the
 * notify_state preference is on, then passes the new state to SyncAppService in either case.
 */
package com.galnovik.mobile.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovik.mobile.sync.config.SyncPreferences;

final class SyncStateReceiver extends BroadcastReceiver {
	final SyncAppService service;

	SyncStateReceiver(SyncAppService syncAppService) {
		super();
		service = syncAppService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.galnovik.action.SYNC_STATE_CHANGE".equals(intent.getAction())) {
			if (SyncPreferences.getBoolean(context, "notify_state")) {
				service.showNotification();
			}
			// A broadcast without extra_state is treated as state 10.
			int state = intent.getIntExtra("extra_state", 10);
			SyncAppService.updateState(state);
		}
	}
}
