/*
 * Static entry point for the sync client. init configures logging and builds one RemoteApiProxy
 * per service in this app's own package that answers the sync action, keyed by that service's
 * APP_KEY meta-data. Most calls go to the default proxy, which is the first one found; the appKey
 * variants look up a proxy by key. Every default-proxy call throws RuntimeException until init has
 * found at least one service.
 */
package com.galnovik.sync.remote.api;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.ParcelFileDescriptor;

import com.galnovik.sync.remote.util.Logger;
import com.landevia.pedometer.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RemoteApi {

    private static final List proxies = new ArrayList();

    static ExpSyncCallback.Stub getCallback(String appKey) {
        return findProxy(appKey).getCallbackStub();
    }

    public static PendingResult sendMessage(MessageBean message) {
        return getDefaultProxy().sendMessage(message);
    }

    public static PendingResult sendFile(SendFileBean message) {
        return getDefaultProxy().sendFile(message);
    }

    public static PendingResult sendMessageTo(String appKey, MessageBean message) {
        return findProxy(appKey).sendMessage(message);
    }

    static void bindAll() {
        Iterator iterator = proxies.iterator();
        while (iterator.hasNext()) {
            RemoteApiProxy proxy = (RemoteApiProxy) iterator.next();
            proxy.bindRemoteService();
        }

    }


    /**
     * Each call appends new proxies for every matching service, so a repeated init leaves
     * duplicates behind the originals while the default stays the first.
     */
    public static void init(Application application) {

        Logger.disableLogcat();
        Logger.enable();
        Logger.resetLevel();
        Logger.enableStackTrace();
        Logger.enableThreadName();
        Logger.enableMethodName();
        Logger.disableLineNumber();
        Logger.setTag("RemoteApi@" + application.getPackageName());
        bindServices(application);
    }

    /**
     * Always removes the result from the default proxy's pending list, whichever proxy sent the
     * message.
     */
    public static void registerResult(PendingMessageResult result) {
        getDefaultProxy().removePendingMessage(result);
    }

    static void addMessageCallback(String appKey, SyncListener cb) {
        findProxy(appKey).setSyncListener(cb);
    }

    static void addFileCallback(String appKey, RequestCallback cb) {
        findProxy(appKey).setRequestCallback(cb);
    }

    public static ParcelFileDescriptor openFile(SendFileBean message) {
        return getDefaultProxy().openFile(message);
    }


    /**
     * Linear scan by key. It returns null for an empty key or for a key no proxy holds, and
     * callers such as sendMessageTo and getCallback use the result directly, so the key must
     * belong to a registered proxy.
     */
    private static RemoteApiProxy findProxy(String appKey) {
        if (!StringUtils.isEmpty(appKey)) {
            Iterator iterator = proxies.iterator();
            RemoteApiProxy proxy;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                proxy = (RemoteApiProxy) iterator.next();
            } while (!appKey.equals(proxy.getAppKey()));

            return proxy;
        } else {
            return null;
        }
    }

    public static String getAppKey() {
        return getDefaultProxy().getAppKey();
    }

    private static void bindServices(Application application) {

        Intent intent = new Intent("com.galnovik.sync.remote.GEAK_SYNC_SERVICE_STUB");
        // setPackage limits the lookup to services declared in this app.
        intent.setPackage(application.getPackageName());

        PackageManager pm = application.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
        if (list.size() <= 0) {
            Logger.errorMessage("RemoteApilist.size() <= 0  Can not find RemoteSyncService in AndroidManifest.xml  so return!!!");
        } else {

            for (ResolveInfo info : list) {
                if (info.serviceInfo != null) {
                    // Each matching service must carry meta-data, since metaData is dereferenced
                    // directly. A missing APP_KEY entry gives a proxy with a null key, which
                    // findProxy never matches.
                    String key = info.serviceInfo.metaData.getString("com.galnovik.sync.remote.APP_KEY");
                    RemoteApiProxy proxy = new RemoteApiProxy();
                    proxy.init(application, key);
                    proxies.add(proxy);
                }
            }

        }

    }


    public static boolean isConnected() {
        return getDefaultProxy().isRemoteReady();
    }

    public static boolean requestFileSync(SendFileBean fileBean) {
        return getDefaultProxy().sendFileSync(fileBean);
    }


    private static RemoteApiProxy getDefaultProxy() {
        // The list is empty when init was not called or no matching service was declared.
        if (proxies.isEmpty()) {
            throw new RuntimeException("no service found!!! ");
        }
        return (RemoteApiProxy) proxies.get(0);
    }

}
