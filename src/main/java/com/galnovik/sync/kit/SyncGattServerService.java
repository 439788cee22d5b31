/*
 * Bridges SDK clients to the sync connection through a bound service. Clients register an
 * ISyncDataCallback under an identifier. send wraps the identifier and SyncData in a "sync_kit"
 * pack and requests it through SyncManager. GeakKitModule reads the same two keys from incoming
 * packs and forwards the data to the callback registered for that identifier. The static
 * sCallbacks map is the only state shared between the binder and the module.
 */
package com.galnovik.sync.kit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.galnovik.sync.framework.ReceivePackCallback;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.Pack;
import com.galnovik.sync.framework.data.SyncKitPack;
import com.galnovik.sync.framework.data.Transaction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import geak.sync.ISyncDataCallback;
import geak.sync.ISyncGattServer;
import geak.sync.SyncData;

/**
 * This service used to let SDK kit transfer data with the device.
 *
 */
public class SyncGattServerService extends Service {

    private static final String SYNC_KIT = "sync_kit";
    private static final byte KEY_DATA = 2;
    private static final byte KEY_IDENTIFIER = 1;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("KIT", "onBind");
        // mBinder is created in onCreate, which the service lifecycle runs before any onBind.
        return mBinder;
    }

    @Override
    public void onCreate() {
        Log.i("KIT", "onCreate.");
        mBinder = new SyncGattServerImpl().asBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("KIT", "onDestroy.");
        // Registrations are dropped when the service is destroyed, so clients must register again
        // after it restarts.
        if (sCallbacks.size() != 0) {
            sCallbacks.clear();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("KIT", "onUnbind");
        return super.onUnbind(intent);
    }

    static class SyncGattServerImpl extends ISyncGattServer.Stub {

        @Override
        public boolean registerCallback(String identifier, ISyncDataCallback callback) {

            Log.d("KIT", "identifier:" + identifier + ", callback:" + callback);
            if (callback == null) {

                return false;
            }

            // A second registration with the same identifier replaces the earlier callback, and
            // HashMap accepts a null identifier as a key.
            sCallbacks.put(identifier, callback);
            return true;
        }

        @Override
        public void unregisterCallback(String identifier) {

            sCallbacks.remove(identifier);
        }

        @Override
        public void send(String identifier, SyncData data) {

            Log.i("KIT", "identifier:" + identifier + ", data:" + data.toString());
            SyncKitPack request = new SyncKitPack(SYNC_KIT);
            request.put(KEY_IDENTIFIER, identifier);
            request.put(KEY_DATA, data);
            SyncManager.getDefault().request(request);
        }
    }

    public static class GeakKitModule extends com.galnovik.sync.framework.data.Module implements ReceivePackCallback {

        public GeakKitModule() {

            super(SYNC_KIT);
        }

        @Override
        public void onCleanBind(Context context) {

        }

        @Override
        public Transaction createTransaction() {
            // Returns no transaction; incoming data is handled in onReceivePack instead.
            return null;
        }

        @Override
        public void onCreate(Context context) {

        }

        @Override
        public void onReceivePack(Pack pack) {

            String identifier = (String) pack.get(KEY_IDENTIFIER);
            SyncData data = (SyncData) pack.get(KEY_DATA);
            Log.d("KIT", "identifier:" + identifier + ", data:" + data.toString());
            // The lookup uses the identifier from the incoming pack, so data reaches only the
            // client registered under that identifier. An unknown identifier is logged and
            // dropped.
            ISyncDataCallback callback = (ISyncDataCallback) sCallbacks.get(identifier);
            try {
                if (callback != null) {
                    callback.onReceiveData(data);
                } else {
                    Log.e("KIT", "get callback null.");
                }
            } catch (RemoteException e) {
                Log.e("KIT", e.getMessage(), e);
            }
        }
    }

    private IBinder mBinder;
    /**
     * The map is synchronized so binder threads can register and remove callbacks while lookups
     * happen elsewhere.
     */
    static Map sCallbacks = Collections.synchronizedMap(new HashMap<String, ISyncDataCallback>());
}
