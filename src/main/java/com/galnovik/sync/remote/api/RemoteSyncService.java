/*
 * Base Android service that a host app extends to take part in syncing. On create it reads its own
 * APP_KEY from manifest meta-data, initialises RemoteApi, registers its listener and request
 * forwarders under that key and binds. On destroy it unregisters them by passing null. onBind
 * hands clients the RemoteApi callback for the same key, and subclasses supply the start, stop and
 * request handlers.
 */
package com.galnovik.sync.remote.api;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.galnovik.sync.remote.util.Logger;

/**
 * The abstract class for remote sync service
 */
public abstract class RemoteSyncService extends Service {

  private SyncListener listener = new ServiceStateForwarder(this);
  private RequestCallback callback = new RemoteSyncServiceCallback(this);

  public String appKey;

  public RemoteSyncService() {
    super();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return RemoteApi.getCallback(appKey);
  }

  public abstract void onSyncStart();

  public abstract void onSyncStop();

  public abstract MessageBean handleMessage(MessageBean bean);

  public abstract SendFileBean handleSendFile(SendFileBean bean);

  @Override
  public void onCreate() {
    super.onCreate();

    try {
      PackageManager pm = getPackageManager();
      ComponentName comp = new ComponentName(this, this.getClass());
      ServiceInfo si = pm.getServiceInfo(comp, PackageManager.GET_META_DATA);
      // If the lookup fails, appKey stays null and the registrations below run with a null key.
      appKey = si.metaData.getString("com.galnovik.sync.remote.APP_KEY");
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    RemoteApi.init(this.getApplication());
    RemoteApi.addMessageCallback(appKey, listener);
    RemoteApi.addFileCallback(appKey, callback);
    RemoteApi.bindAll();

    Logger.debugMessage("MessageSyncService  onCreate");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    Logger.debugMessage("MessageSyncService  onDestroy");

    // The typed nulls select the overloads, which detaches both callbacks for this key.
    RemoteApi.addMessageCallback(appKey, (SyncListener) null);
    RemoteApi.addFileCallback(appKey, (RequestCallback) null);
  }
}
