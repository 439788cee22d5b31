package com.landevia.pedometer.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Handles messages on the looper it is given. Message 1 re-reads the stored sync time, and message
 * 2 starts a sync run.
 */
final class SyncHandler2 extends Handler
{
  final SyncService service;

  SyncHandler2(SyncService paramSyncService, Looper paramLooper)
  {
    super(paramLooper);
    this.service = paramSyncService;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
      long l1 = SyncService.readSyncInterval(this.service);
      String str1 = "Pedometer";
      StringBuilder localStringBuilder1 = new StringBuilder("the time is*********").append(l1).append("the lastTime");
      long l2 = this.service.lastSyncTime;
      String str2 = localStringBuilder1.append(l2).toString();
      Log.d(str1, str2);
      long l3 = this.service.lastSyncTime;
      // onTimeChanged runs only when the stored time differs from the cached one, so repeated
      // message 1 with no new sync has no effect.
      boolean bool = l1 != l3;
      if (bool)
      {
        // The cache is updated first, so a second message arriving later sees the new value and is
        // ignored.
        this.service.lastSyncTime = l1;
        SyncService localSyncService = this.service;
        long l4 = this.service.lastSyncTime;
        SyncService.startSyncTimer(localSyncService, l4);
        return;
      }
      break;
    case 2:
      SyncService localSyncService = this.service;
      boolean flag = SyncService.isRemoteVersionSupported();
      // Both conditions are checked again because they can change between posting message 2 and
      // handling it.
      if ((flag) && (SyncService.running))
      {
        SyncCallback localSyncCallback = new SyncResultCallback(this);
        ObserverAdapter localObserverAdapter = new ObserverAdapter(localSyncCallback);
        SyncController localSyncController = SyncFactory.createSync(this.service.appContext, localObserverAdapter);
        String str5 = "Pedometer";
        Log.d(str5, "the sync call in timer service....");
        localSyncController.startSync();
      }
    }
  }
}
