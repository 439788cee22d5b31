/*
 * Relays the sync start and stop notifications to the RemoteSyncService methods of the same names.
 */
package com.galnovik.sync.remote.api;

final class ServiceStateForwarder implements SyncListener {
  final RemoteSyncService service;

  ServiceStateForwarder(RemoteSyncService service) {
    this.service = service;
  }

  @Override
  public final void onSyncStart() {
    service.onSyncStart();
  }

  @Override
  public final void onSyncStop() {
    service.onSyncStop();
  }
}
