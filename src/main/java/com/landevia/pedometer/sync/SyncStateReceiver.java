/*
 * Listens for the sync framework's state-change broadcast and, when the remote version is
 * supported, posts message 1 to the sync service's handler, the same message ConnectCheckListener
 * sends. Other actions and the unsupported case only log.
 */
package com.landevia.pedometer.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class SyncStateReceiver extends BroadcastReceiver
{
  final SyncService service;

  SyncStateReceiver(SyncService service)
  {
    this.service = service;
  }

  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    Log.d("Pedometer", "receiver sync state...");
    // With the constant first, a null action compares false instead of throwing.
    if ("com.galnovik.action.SYNC_STATE_CHANGE".equals(action))
    {
      Log.d("Pedometer", "action sync state change...");
      if (SyncService.isRemoteVersionSupported())
      {
        Log.d("Pedometer", "connetct and more than 6 version");
        this.service.handler.sendEmptyMessage(1);
      }
      else
      {
        Log.d("Pedometer", "not connetct so cancle task  ");
      }
    }
  }
}
