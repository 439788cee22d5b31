package com.landevia.pedometer.sync;

import android.content.Intent;

final class SyncResultCallback
  implements SyncCallback
{
  final SyncHandler2 handler;

  SyncResultCallback(SyncHandler2 paramSyncHandler2)
  {
    this.handler = paramSyncHandler2;
  }

  @Override
  public final void onSyncChanged(Object paramObject)
  {
    // The broadcast goes out only when the value's text parses to 100. Non-integer text throws
    // NumberFormatException, and null throws NullPointerException.
    if (Integer.valueOf(paramObject.toString()).intValue() == 100)
    {
      Intent localIntent = new Intent();
      String str = "android.intent.action.SYNC_TAG";
      localIntent.setAction(str);
      SyncService localSyncService = this.handler.service;
      localSyncService.sendBroadcast(localIntent);
    }
  }
}
