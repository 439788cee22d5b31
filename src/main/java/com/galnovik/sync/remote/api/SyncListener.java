/*
 * Receives notice when the sync link starts and stops.
 */
package com.galnovik.sync.remote.api;

interface SyncListener {
  public void onSyncStart();

  public void onSyncStop();
}
