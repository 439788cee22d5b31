package com.landevia.pedometer.sync;

import android.os.Handler;
import android.util.Log;

import java.util.TimerTask;

/**
 * Timer task that does not sync itself. It posts message 2 to the service handler, which checks
 * the conditions again before syncing.
 */
final class RefreshTask extends TimerTask
{
  final SyncService service;

  private RefreshTask(SyncService paramSyncService)
  {
    this.service = paramSyncService;
  }

  RefreshTask(SyncService paramSyncService, byte paramByte)
  {
    this(paramSyncService);
  }

  public final void run()
  {
    SyncService localSyncService = this.service;
    boolean bool = SyncService.isRemoteVersionSupported();
    // When not supported or not running, the tick is only logged and skipped.
    if ((bool) && (SyncService.running))
    {
      Handler localHandler = this.service.handler;
      localHandler.sendEmptyMessage(2);
      return;
    }
    String str = "Pedometer";
    Log.d(str, "no connetct in RefreshTask..");
  }
}
