/*
 * Receives callback calls from the remote service on behalf of a RemoteApiProxy. handleMessage,
 * handleSendFile and getKey answer on the calling thread. Message, file-done and progress notices
 * are posted to the proxy's handler with what codes 0, 1 and 2, with the progress value carried in
 * arg1.
 */
package com.galnovik.sync.remote.api;

import android.os.Message;

final class ProxyCallbackStub extends ExpSyncCallback.Stub {
  final RemoteApiProxy proxy;

  ProxyCallbackStub(RemoteApiProxy proxy) {
    this.proxy = proxy;
  }

  @Override
  public final MessageBean handleMessage(MessageBean bean) {
    return proxy.dispatchMessage(bean);
  }

  @Override
  public final SendFileBean handleSendFile(SendFileBean bean) {
    return proxy.dispatchSendFile(bean);
  }

  @Override
  public final String getKey() {
    return proxy.appKey;
  }

  @Override
  public final void onFileProgress(SendFileBean file, int progress) {
    Message msg = proxy.handler.obtainMessage(2, file);
    msg.arg1 = progress;
    proxy.handler.sendMessage(msg);
  }

  @Override
  public final void onMessage(MessageBean bean) {
    Message msg = proxy.handler.obtainMessage(0, bean);
    proxy.handler.sendMessage(msg);
  }

  @Override
  public final void onSendFileDone(SendFileBean file) {
    Message msg = proxy.handler.obtainMessage(1, file);
    proxy.handler.sendMessage(msg);
  }
}
