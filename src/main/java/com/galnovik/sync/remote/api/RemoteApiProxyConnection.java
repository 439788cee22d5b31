/*
 * Keeps the proxy's binder field and connected flag in step with the system's bind and unbind
 * callbacks.
 */
package com.galnovik.sync.remote.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galnovik.sync.remote.util.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * The proxy's link to RemoteCoreService: releases ensureBound's wait and tells the app's sync
 * listener when the link comes and goes.
 */
final class RemoteApiProxyConnection implements ServiceConnection {
  final RemoteApiProxy proxy;

  RemoteApiProxyConnection(RemoteApiProxy proxy) {
    this.proxy = proxy;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    Logger.debugMessage("MessageApiProxy onServiceConnected appKey:" + proxy.appKey);
    // The binder and the flag are set before the latch is released, so a thread woken in
    // ensureBound already finds a usable binder.
    proxy.binder = ExpSyncBinder.Stub.asInterface(service);
    proxy.setConnected(true);
    // Read into a local so the null check and countDown act on the same latch even if the field is
    // replaced meanwhile.
    CountDownLatch latch = proxy.bindLatch;
    if (latch != null) {
      latch.countDown();
    }
    if (proxy.syncListener != null) {
      proxy.syncListener.onSyncStart();
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    Logger.debugMessage("MessageApiProxy onServiceDisconnected appKey:" + proxy.appKey);
    // Cleared first so later calls see no binder instead of a dead one; the latch is left
    // untouched on disconnect.
    proxy.binder = null;
    proxy.setConnected(false);
    if (proxy.syncListener != null) {
      proxy.syncListener.onSyncStop();
    }
  }
}
