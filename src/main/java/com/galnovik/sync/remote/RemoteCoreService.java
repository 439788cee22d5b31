/*
 * Bound Android service that tracks which installed packages expose the sync stub service and
 * hands out connections to them. refreshAppKeys runs at creation and on every package change,
 * rebuilding the static appKeys map from services whose metadata carries an app key. getConnection
 * looks an id up there and returns a cached RemoteSyncConnection, held weakly so an unused one can
 * be collected. Clients reach the service through the SyncBinder that onCreate builds and onBind
 * returns.
 */
package com.galnovik.sync.remote;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.galnovik.sync.remote.transport.TransportDispatcher;
import com.galnovik.sync.remote.util.Logger;
import com.landevia.pedometer.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteCoreService extends Service {
    /**
     * Maps an app key id to a WeakReference of a RemoteSyncConnection. It is guarded by its own
     * monitor and emptied in onDestroy.
     */
    public static final Map connectionCache = new HashMap();
   
    /**
     * Maps an app key id to its AppKey. It is static so the static getConnection can read it, and
     * refreshAppKeys replaces it wholesale under its own lock.
     */
    private static final Map appKeys = new HashMap();
    private SyncBinder binder;
    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    /**
     * Returns null for an unregistered id and drops any cached connection for it. Otherwise it
     * reuses the cached connection if it is still reachable, or creates one and caches it. The two
     * locks are taken one after the other, never nested.
     */
    public static final RemoteSyncConnection getConnection(String appKey) {
        AppKey key;
        synchronized (appKeys) {
            key = (AppKey) appKeys.get(appKey);
            if (key == null) {
                connectionCache.remove(appKey);
                Logger.debugMessage("getConnection but !mAppKeys.contains(appKey)");
                return null;
            }
        }
        RemoteSyncConnection connection;        
        synchronized (connectionCache) {
            WeakReference reference = (WeakReference) connectionCache.get(appKey);
            connection = reference != null ? (RemoteSyncConnection) reference.get() : null;
            if (connection == null) {
                Logger.debugMessage("getConnection but connection == null so create it");
                // Relies on the dispatcher context that onCreate sets before anything can bind.
                connection = new RemoteSyncConnection(TransportDispatcher.getInstance().getContext(), key);
                connectionCache.put(appKey, new WeakReference(connection));
            }
        }

        return connection;
    }

    /**
     * Builds the new map apart and swaps it in under the appKeys lock, so readers never see a
     * half-filled map. Services without metadata or with an empty key are skipped. If two packages
     * declare the same id, the later one in the query result wins.
     */
    final synchronized void refreshAppKeys() {

        Intent intent = new Intent("com.galnovik.sync.remote.GEAK_SYNC_SERVICE_STUB");
        PackageManager pm = getPackageManager();

        List services = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
        Map map = new HashMap();
        for (int i = 0; i < services.size(); i++) {
            ResolveInfo resolveInfo = (ResolveInfo) services.get(i);
            ServiceInfo info = resolveInfo.serviceInfo;
            if (info != null && info.metaData != null) {
                String appKeyString = info.metaData.getString("com.galnovik.sync.remote.APP_KEY");
                String packageName = info.packageName;
                if (!StringUtils.isEmpty(appKeyString)) {
                    map.put(appKeyString, AppKey.create(appKeyString, packageName));
                }
            }
        }
        Logger.debugMessage("ExpSyncService getAppKeys size:" + map.size());
        synchronized (appKeys) {
            appKeys.clear();
            appKeys.putAll(map);
        }
        map.clear();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debugMessage("ExpSyncService onBind:"+intent);
        // binder is assigned in onCreate, which Android runs before any bind reaches onBind.
        return binder.asBinder();
    }

    @Override
    public void onCreate() {
        Logger.debugMessage("ExpSyncService onCreate");
        super.onCreate();
        // Must come before refreshAppKeys and any getConnection, which build connections from this
        // context.
        TransportDispatcher.getInstance().setContext(this.getApplicationContext());
        refreshAppKeys();
        Logger.debugMessage("ExpSyncService registerReceiverNative");

        IntentFilter filter = new IntentFilter();
        filter.addDataScheme("package");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        registerReceiver(packageReceiver, filter);

        binder = new SyncBinder(this);
    }

    

    @Override
    public void onDestroy() {
        Logger.debugMessage("ExpSyncService onDestroy");
        super.onDestroy();
        Logger.debugMessage("ExpSyncService unRegisterReceiverNative");
        unregisterReceiver(packageReceiver);

        synchronized (connectionCache) {
            connectionCache.clear();
        }
        // Resets the dispatcher, then asks for this package's service action to be started again.
        TransportDispatcher.getInstance();
        TransportDispatcher.init();
        Intent startIntent = new Intent("com.galnovik.sync.remote.GEAK_SYNC_SERVICE");
        startIntent.setPackage(this.getPackageName());
        startService(startIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debugMessage("ExpSyncService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

}
