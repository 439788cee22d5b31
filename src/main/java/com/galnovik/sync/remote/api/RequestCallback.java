/*
 * Answers incoming message and file requests with a reply bean; implementations may throw
 * RemoteException.
 */
package com.galnovik.sync.remote.api;

import android.os.RemoteException;

interface RequestCallback {
  public MessageBean handleMessageRequest(MessageBean bean) throws RemoteException;

  public SendFileBean handleSendFileRequest(SendFileBean bean) throws RemoteException;
}
