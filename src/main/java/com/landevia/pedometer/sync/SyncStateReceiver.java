package com.landevia.pedometer.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

/**
 * Passes sync-state broadcasts to the service handler, and only when the remote version is
 * supported.
 */
final class SyncStateReceiver extends BroadcastReceiver
{
  final SyncService service;

  SyncStateReceiver(SyncService paramSyncService)
  {
    this.service = paramSyncService;
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    String str1 = paramIntent.getAction();
    String str2 = "Pedometer";
    Log.d(str2, "receiver sync state...");
    // Other actions are only logged. A matching action still does nothing when the remote version
    // check fails.
    if ("com.galnovik.action.SYNC_STATE_CHANGE".equals(str1))
    {
      str2 = "Pedometer";
      Log.d(str2, "action sync state change...");
      SyncService localSyncService = this.service;
      boolean flag = SyncService.isRemoteVersionSupported();
      if (flag)
      {
        str2 = "Pedometer";
        Log.d(str2, "connetct and more than 6 version");
        Handler localHandler = this.service.handler;
        // Message 1 makes the handler re-read the stored last sync time.
        localHandler.sendEmptyMessage(1);
      }
      else
      {
        String str3 = "Pedometer";
        Log.d(str3, "not connetct so cancle task  ");
      }
    }
  }
}
