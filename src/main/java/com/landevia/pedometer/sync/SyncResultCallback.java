/*
 * Turns a sync state of 100 into a SYNC_TAG broadcast sent through the handler's service, and
 * ignores every other state.
 */
package com.landevia.pedometer.sync;

import android.content.Intent;

final class SyncResultCallback
  implements SyncCallback
{
  final SyncServiceHandler handler;

  SyncResultCallback(SyncServiceHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onSyncChanged(Object state)
  {
    // The state's text must parse as an integer, or Integer.valueOf throws NumberFormatException;
    // a null state throws before that.
    if (Integer.valueOf(state.toString()).intValue() == 100)
    {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.SYNC_TAG");
      this.handler.service.sendBroadcast(intent);
    }
  }
}
