/*
 * Dispatches each message by its what code to the matching RemoteApiProxy method, on the looper
 * given at construction.
 */
package com.galnovik.sync.remote.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the service's callbacks on the proxy's own thread: 0 message response, 1 file result,
 * 2 file progress (the codes ProxyCallbackStub posts).
 */
final class RemoteApiProxyHandler extends Handler {
  final RemoteApiProxy proxy;

  RemoteApiProxyHandler(RemoteApiProxy proxy, Looper looper) {
    super(looper);
    this.proxy = proxy;
  }

  @Override
  public final void handleMessage(Message msg) {
    // Any other code is ignored silently.
    switch (msg.what) {
      case 0:
        proxy.handleMessageResponse(msg);
        break;
      case 1:
        proxy.handleFileResponse(msg);
        break;
      case 2:
        proxy.handleFileProgress(msg);
        break;
    }
  }
}
