/*
 * Reacts to two message codes from SyncService on the looper passed in and ignores all others.
 * Message 1 compares a freshly read value with the cached lastSyncTime and restarts the timer only
 * on a change. Message 2 builds a new sync through SyncFactory, with a result callback that wraps
 * this handler.
 */
package com.landevia.pedometer.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Handles messages on the looper it is given. Message 1 re-reads the stored sync time, and message
 * 2 starts a sync run.
 */
final class SyncServiceHandler extends Handler
{
  final SyncService service;

  SyncServiceHandler(SyncService service, Looper looper)
  {
    super(looper);
    this.service = service;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 1:
      long syncInterval = SyncService.readSyncInterval(this.service);
      Log.d("Pedometer", new StringBuilder("the time is*********").append(syncInterval).append("the lastTime").append(this.service.lastSyncTime).toString());
      // onTimeChanged runs only when the stored time differs from the cached one, so repeated
      // message 1 with no new sync has no effect.
      if (syncInterval != this.service.lastSyncTime)
      {
        // The cache is updated first, so a second message arriving later sees the new value and is
        // ignored.
        this.service.lastSyncTime = syncInterval;
        // The timer is restarted with the value just cached, so the next timer period follows the
        // stored setting.
        SyncService.startSyncTimer(this.service, this.service.lastSyncTime);
        return;
      }
      break;
    case 2:
      // Both conditions are checked again because they can change between posting message 2 and
      // handling it.
      if ((SyncService.isRemoteVersionSupported()) && (SyncService.running))
      {
        // A new controller and callback chain is built for every message 2; results come back
        // through SyncResultCallback, which holds this handler.
        SyncController sync = SyncFactory.createSync(this.service.appContext, new ObserverAdapter(new SyncResultCallback(this)));
        Log.d("Pedometer", "the sync call in timer service....");
        sync.startSync();
      }
    }
  }
}
