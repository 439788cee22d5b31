/*
 * Forwards both kinds of RequestCallback request to RemoteSyncService and returns the service's
 * reply bean as it is.
 */
package com.galnovik.sync.remote.api;

final class RemoteSyncServiceCallback implements RequestCallback {
  final RemoteSyncService service;

  RemoteSyncServiceCallback(RemoteSyncService service) {
    this.service = service;
  }

  @Override
  public final MessageBean handleMessageRequest(MessageBean bean) {
    return service.handleMessage(bean);
  }

  @Override
  public final SendFileBean handleSendFileRequest(SendFileBean bean) {
    return service.handleSendFile(bean);
  }
}
