/*
 * Posts message 1 to the sync service's handler when a connection change arrives, but only if the
 * sync framework reports a connection and the remote version is supported.
 */
package com.landevia.pedometer.sync;

import com.galnovik.sync.framework.SyncManager;
import com.landevia.pedometer.observer.ConnectionListener;

final class ConnectCheckListener
  implements ConnectionListener
{
  final SyncService service;

  ConnectCheckListener(SyncService service)
  {
    this.service = service;
  }

  @Override
  public final void onDataChanged()
  {
    if (SyncManager.isConnect())
    {
      if (SyncService.isRemoteVersionSupported())
      {
        this.service.handler.sendEmptyMessage(1);
      }
    }
  }
}
