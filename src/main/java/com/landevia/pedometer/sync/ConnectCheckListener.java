package com.landevia.pedometer.sync;

import android.os.Handler;

import com.galnovik.sync.framework.SyncManager;
import com.landevia.pedometer.observer.ConnectionListener;

final class ConnectCheckListener
  implements ConnectionListener
{
  final SyncService service;

  ConnectCheckListener(SyncService paramSyncService)
  {
    this.service = paramSyncService;
  }

  @Override
  public final void onDataChanged()
  {
    // Message 1 is posted only when the device is connected and the remote version is supported.
    // Otherwise this does nothing.
    boolean bool = SyncManager.isConnect();
    if (bool)
    {
      SyncService localSyncService = this.service;
      boolean flag = SyncService.isRemoteVersionSupported();
      if (flag)
      {
        Handler localHandler = this.service.handler;
        localHandler.sendEmptyMessage(1);
      }
    }
  }
}
