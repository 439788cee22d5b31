/*
 * A timer job that posts message 2 to the sync service's handler while the remote version is
 * supported and the service is running; otherwise it only logs.
 */
package com.landevia.pedometer.sync;

import android.util.Log;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
  final SyncService service;

  RefreshTask(SyncService service)
  {
    this.service = service;
  }

  public final void run()
  {
    if ((SyncService.isRemoteVersionSupported()) && (SyncService.running))
    {
      this.service.handler.sendEmptyMessage(2);
      return;
    }
    Log.d("Pedometer", "no connetct in RefreshTask..");
  }
}
