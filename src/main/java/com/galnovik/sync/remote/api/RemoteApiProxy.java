/*
 * Client core that binds to the sync service, sends messages and files through it and routes the
 * answers back. sendMessage and sendFile register a pending result under its message id and run it
 * on a pool of ten threads. Responses and progress arrive through ProxyCallbackStub, which posts
 * them to a handler on a dedicated thread, and the handle methods look up the id and complete the
 * matching result. init must succeed before any public send call, and losing the connection
 * completes every still-sending request with null.
 */
package com.galnovik.sync.remote.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.galnovik.sync.remote.util.Logger;
import com.landevia.pedometer.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The core class for the sync service
 */
public class RemoteApiProxy {

  private static final String kSyncServiceAction = "com.galnovik.sync.remote.GEAK_SYNC_SERVICE";
  private static final String kSyncServiceStub = "com.galnovik.sync.remote.GEAK_SYNC_SERVICE_STUB";

  /**
   * Remote service interface; ensureBound and isRemoteReady treat null as not bound.
   */
  ExpSyncBinder binder = null;

  private AtomicBoolean inited = new AtomicBoolean(false);
  AtomicBoolean connected = new AtomicBoolean(false);

  /**
   * Maps message id to a WeakReference of the pending result. Every add, remove and clear locks
   * the map itself, and a result that has been collected shows up as a null referent.
   */
  Map pendingMessages = new HashMap();
  /**
   * Same scheme for file requests, keyed by the file bean's message id.
   */
  Map pendingFiles = new HashMap();

  private RequestCallback requestCallback;

  private ExpSyncCallback.Stub callbackStub = new ProxyCallbackStub(this);// CallbackStub
                                                                   // instance

  private HandlerThread handlerThread;
  Handler handler;
  SyncListener syncListener;
  private Application application;
  String appKey;
  /**
   * Exists only while ensureBound is waiting for a connection and is null at all other times.
   */
  CountDownLatch bindLatch;

  /**
   * Pending results run here, so at most ten requests execute at once.
   */
  private ExecutorService executor = Executors.newFixedThreadPool(10);

  private ServiceConnection serviceConnection = new RemoteApiProxyConnection(this);

  public RemoteApiProxy() {
    Logger.debugMessage("RemoteApiProxy()");
  }

  /**
   * Hands an incoming file request to the registered callback; returns null when no callback is
   * set or when it throws RemoteException.
   */
  final SendFileBean dispatchSendFile(final SendFileBean bean) {
    if (requestCallback != null) {
      try {
        return requestCallback.handleSendFileRequest(bean);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  /**
   * Works like dispatchSendFile for message requests: returns the callback's reply bean, or null.
   */
  MessageBean dispatchMessage(final MessageBean bean) {
    Logger.debugMessage("MessageApiProxy   notifyReceiveMessageRequest mSyncCallbackWapper:"
        + requestCallback);
    if (requestCallback != null) {
      try {
        return requestCallback.handleMessageRequest(bean);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  /**
   * deliver a message response to its pending request
   */
  void handleMessageResponse(Message message) {
    MessageBean bean = (MessageBean) message.obj;
    String msgId = bean.getMsgId();
    bean.getType();
    String data = bean.getName();
    PendingMessageResult r;
    // Removing the entry makes the response one-shot: a second response with the same id finds
    // nothing and is only logged.
    synchronized (pendingMessages) {
      WeakReference wr = (WeakReference) pendingMessages.remove(msgId);
      if (wr != null) {
        r = (PendingMessageResult) wr.get();
      } else {
        Logger.errorMessage("can not find softPReference for msgId:" + msgId + "  data:" + data
            + "   appKey:" + appKey);
        r = null;
      }
    }

    // onResponse is called after the lock is released, so the callback does not run while other
    // threads are blocked on the map.
    if (r != null) {
      Logger.debugMessage("setResponse msgId:" + msgId + "  data:" + data + "   appKey:" + appKey);
      r.onResponse(bean);
    } else {
      Logger.errorMessage("result is null so do nothing!!!!!!!!  for msgId:" + msgId + "  data:"
          + data + "   appKey:" + appKey);
    }
  }

  /**
   * update the connection state, pending requests are cancelled when it changes to disconnected
   */
  void setConnected(boolean isConnected) {
    // cancelPending only acts when the new state is disconnected: going from true to false
    // completes pending requests with null, while going from false to true calls it and nothing
    // happens.
    boolean wasConnected = connected.get();
    connected.set(isConnected);
    if (wasConnected != connected.get()) {
      cancelPending();
    }
  }

  /**
   * deliver a file response to its pending request
   */
  void handleFileResponse(Message message) {
    SendFileBean bean = (SendFileBean) message.obj;
    String msgId = bean.getMsgId();
    PendingSyncFileResult r;
    synchronized (pendingFiles) {
      // Removes the entry, so the final file response completes the request only once.
      WeakReference wr = (WeakReference) pendingFiles.remove(msgId);
      if (wr != null) {
        r = (PendingSyncFileResult) wr.get();
      } else {
        r = null;
      }
    }

    Logger.debugMessage("MessageApiProxy callReceiveSyncFileResponse:" + msgId + "  result:" + r
        + "   " + pendingMessages.size() + "  " + Binder.getCallingPid() + "   " + appKey);
    if (r != null) {
      r.onResult(bean);
    }
  }

  /**
   * deliver file progress to its pending request, the request stays pending
   */
  void handleFileProgress(Message message) {
    SendFileBean bean = (SendFileBean) message.obj;
    int progress = message.arg1;
    String msgId = bean.getMsgId();
    PendingSyncFileResult r;
    synchronized (pendingFiles) {
      // Uses get instead of remove to keep the request registered, so later progress notices and
      // the final response still find it.
      WeakReference wr = (WeakReference) pendingFiles.get(msgId);
      if (wr != null) {
        r = (PendingSyncFileResult) wr.get();
      } else {
        r = null;
      }
    }

    Logger.debugMessage("MessageApiProxy callReceiveSyncFileProcess:" + msgId + "  result:" + r
        + "   " + pendingMessages.size() + "  process:" + progress + "   appKey:" + appKey);
    if (r != null) {
      r.onProgress(bean);
    }
  }

  /**
   * cancel all pending request, and call their callback
   */
  final synchronized void cancelPending() {
    // Runs only while disconnected, so a call made after the link has come back leaves pending
    // requests alone.
    if (!connected.get()) {
      synchronized (pendingMessages) {
        Iterator keySet = pendingMessages.keySet().iterator();
        while (keySet.hasNext()) {
          String key = (String) keySet.next();
          PendingMessageResult r = (PendingMessageResult) ((WeakReference) pendingMessages.get(key)).get();
          // Only results still sending get a null response; finished or collected ones are simply
          // dropped by the clear below.
          if (r != null && r.isSending()) {
            r.onResponse(null);
          }
        }

        pendingMessages.clear();
      }

      synchronized (pendingFiles) {
        Iterator keySet = pendingFiles.keySet().iterator();
        while (keySet.hasNext()) {
          String key = (String) keySet.next();
          PendingSyncFileResult r = (PendingSyncFileResult) ((WeakReference) pendingFiles.get(key)).get();
          if (r != null && r.isSending()) {
            r.onResult(null);
          }
        }

        pendingFiles.clear();
      }
    }
  }

  private void checkInited() {
    // Throws an unchecked RuntimeException until init has found the service entry for the app key.
    if (!inited.get()) {
      throw new RuntimeException("sync service is not inited!!! your appKey is " + appKey);
    }
  }

  public final ParcelFileDescriptor openFile(SendFileBean bean) {
    checkInited();

    // Returns null both when binding fails within the wait and when the remote call throws.
    if (!ensureBound()) {
      return null;
    }
    ParcelFileDescriptor descriptor = null;
    try {
      descriptor = binder.openFile(bean);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return descriptor;
  }

  final ExpSyncCallback.Stub getCallbackStub() {
    return callbackStub;
  }

  public final PendingResult sendMessage(MessageBean bean) {
    checkInited();

    PendingMessageResult r = null;

    // Sending a bean whose id is already pending reuses that result and runs it again instead of
    // registering a second one.
    WeakReference wr = (WeakReference) pendingMessages.get(bean.getMsgId());
    if (wr != null) {
      r = (PendingMessageResult) wr.get();
    }

    if (r == null) {
      // The app key is stamped only on newly registered beans.
      bean.setAppKey(appKey);

      r = new PendingMessageResult(bean, this);
      synchronized (pendingMessages) {
        pendingMessages.put(r.getMsgId(), new WeakReference(r));
      }

      Logger.debugMessage("MessageApiProxy    add PendingMessageResult  " + r.getMsgId() + "  "
          + pendingMessages.size() + "  " + Binder.getCallingPid() + "   appKey:" + appKey);
    }

    // Queued on the pool; the caller gets the result object back without waiting.
    executor.execute(r);

    return r;
  }

  final void init(Application application, String appKey) {
    // Once init has succeeded, later calls do nothing; a failed attempt leaves inited false, so
    // init can be tried again.
    if (!inited.get()) {
      Logger.debug("MessageApiProxy", "initNative init start appKey:" + appKey);

      this.application = application;

      // transfer to inner service
      Intent intent = new Intent(kSyncServiceStub);
      intent.setPackage(application.getPackageName());
      PackageManager pm = application.getPackageManager();
      // Looks only in the caller's own package for services answering kSyncServiceStub, and reads
      // their meta-data to match APP_KEY.
      List<ResolveInfo> list = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
      if (list.size() > 0) {
        // find the one having the same app key
        ServiceInfo serviceInfo = null;
        Iterator<ResolveInfo> it = list.iterator();
        while (it.hasNext()) {
          ResolveInfo resolveInfo = it.next();
          if (resolveInfo.serviceInfo != null) {
            String metaAppKey = resolveInfo.serviceInfo.metaData
                .getString("com.galnovik.sync.remote.APP_KEY");
            // The first service whose APP_KEY meta-data equals the given key wins, and appKey is
            // set only on that match.
            if (metaAppKey != null && metaAppKey.equals(appKey)) {
              serviceInfo = resolveInfo.serviceInfo;
              this.appKey = appKey;
              break;
            }
          }
        }
        if (serviceInfo == null) {
          Logger.errorMessage("MessageApiProxy"
              + "serviceInfo == null  Can not find RemoteSyncService in AndroidManifest.xml"
              + "  so return!!!");
          return;
        }

        if (StringUtils.isEmpty(this.appKey)) {
          Logger.errorMessage("MessageApiProxy  APP_KEY is null so return!!!");
          return;
        }
          
        // inited is set before binding, so a failed bind below still leaves the proxy initialised,
        // and later calls retry the bind through ensureBound.
        inited.set(true);

        // Responses and progress posted by ProxyCallbackStub are handled on this thread's looper.
        this.handlerThread = new HandlerThread("MessageApiProxy");
        this.handlerThread.start();
        this.handler = new RemoteApiProxyHandler(this, this.handlerThread.getLooper());

        boolean success = bindRemoteService();
        if (!success) {
          Logger
              .errorMessage("MessageApiProxy  bind GeakSyncCoreService failed so return!!! have you installed GeakSyncMobile.apk?");
          return;
        } else {
          Logger.debug("MessageApiProxy", "bind service success!!!  appKey:" + this.appKey);
        }
      } else {
        Logger.errorMessage("MessageApiProxy" + "list.size() <= 0  Can not find RemoteSyncService "
            + "in AndroidManifest.xml" + "  so return!!!");
      }
    }
  }

  public final void removePendingMessage(PendingMessageResult r) {
    synchronized (pendingMessages) {
      pendingMessages.remove(r.getMsgId());
    }
  }

  final void setSyncListener(SyncListener listener) {
    this.syncListener = listener;
    // a listener set while the link is already up hears its start at once
    if (listener != null && connected.get()) {
      listener.onSyncStart();
    }
  }

  final void setRequestCallback(RequestCallback callback) {
    this.requestCallback = callback;
  }

  /**
   * 
   * @return whether success
   */
  final boolean bindRemoteService() {
    boolean success = false;
    // Being already connected counts as success without a new bind.
    if (connected.get()) {
      return true;
    }

    Intent intent = new Intent(kSyncServiceAction);
    intent.setPackage(application.getPackageName());
    List<ResolveInfo> list = application.getPackageManager().
            queryIntentServices(intent, PackageManager.GET_META_DATA);
    if (!list.isEmpty()) {
        // Binds to the first match only, using BIND_AUTO_CREATE so the service is created if it is
        // not running.
        ResolveInfo resolveInfo = list.get(0);
        intent.setPackage(resolveInfo.serviceInfo.packageName);

        int flag = Context.BIND_AUTO_CREATE;

        // true means the bind request was accepted, not that the connection is up; ensureBound
        // waits for the connection separately.
        success = application.bindService(intent, serviceConnection, flag);
        Logger.debugMessage("MessageApiProxy bindService!! success:" + success);
    }
    return success;
  }

  public final boolean sendFileSync(SendFileBean bean) {
    checkInited();

    if (!ensureBound()) {
      return false;
    }
    boolean success = false;
    try {
      // Blocking remote call; false also covers a failed bind and a RemoteException.
      success = binder.requestFileSync(bean);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return success;
  }

  public final PendingResult sendFile(SendFileBean bean) {
    checkInited();

    // The request is queued whatever ensureBound returns.
    ensureBound();
    PendingSyncFileResult r = null;

    // As in sendMessage, a pending result with the same id is reused and run again.
    WeakReference wr = (WeakReference) pendingFiles.get(bean.getMsgId());
    if (wr != null) {
      r = (PendingSyncFileResult) wr.get();
    }

    if (r == null) {
      r = new PendingSyncFileResult(bean, this);
      synchronized (pendingFiles) {
        pendingFiles.put(r.getMsgId(), new WeakReference(r));
      }

      Logger.debugMessage("MessageApiProxy    add sendFile  " + r.getMsgId() + "  "
          + pendingFiles.size() + "  " + Binder.getCallingPid());
    }

    executor.execute(r);

    return r;
  }

  /**
   * synchronized so that only one caller at a time binds and waits.
   */
  final synchronized boolean ensureBound() {
    if (!connected.get() || binder == null) {
      boolean success = bindRemoteService();
      if (success) {
        bindLatch = new CountDownLatch(1);
        try {
          // Waits up to five seconds for the connection; the return value of the wait is ignored
          // because the state is checked again below.
          bindLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // By now countDown releases no one but leaves the latch spent, and clearing the field
        // means the latch exists only during the wait.
        bindLatch.countDown();
        bindLatch = null;

        // Success needs both the link flag and a binder: a bind that was accepted but has no
        // connection after five seconds returns false.
        if (connected.get() && binder != null) {
          // OK
        } else {
          success = false;
        }
      }

      return success;
    }

    return true;
  }

  public final String getAppKey() {
    return appKey;
  }

  /**
   * call bindRemoteService before using this method since it does not bind automatically
   * 
   * @return whether sync service is ready to work
   */
  public final boolean isRemoteReady() {
    boolean ready = false;
    try {
      // false when no binder is set or the remote call throws.
      ready = binder != null && binder.isServiceReady();
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return ready;
  }
}
