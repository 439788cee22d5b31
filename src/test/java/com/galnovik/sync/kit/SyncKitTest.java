/*
 * Tests what other apps get. SyncGattServerService's binder relays an app's data to the watch and
 * the watch's answer back to that app's callback. SyncProvider answers with rows holding the
 * connection and support states. The watch side is a RemoteWatch kit that answers per package, and
 * the link is up when each test begins, as the first assertion of the provider test requires.
 */
package com.galnovik.sync.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.remote.RemoteTestBase;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import geak.sync.ISyncDataCallback;
import geak.sync.ISyncGattServer;
import geak.sync.SyncData;
import stubs.watch.RemoteWatch;
import stubs.watch.Watch;

/** The sync kit offered to other apps: SyncGattServerService's binder and SyncProvider's states. */
public class SyncKitTest extends RemoteTestBase {

    /** Another app's view of a binder: calls go through transact and parcels, as across processes. */
    private static IBinder fromAnotherProcess(IBinder binder) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Because this wrapper carries no local interface, Stub.asInterface wraps it in a
                // proxy, so every call and its arguments, the callback binder included, go through
                // parcels.
                return binder.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void sdkAppSendsDataToTheWatchAndGetsItsAnswer() throws Exception {
        RemoteWatch kit = RemoteWatch.attachKit(watch);
        // The watch's kit answers data from this package with the same bytes prefixed by "re:".
        kit.kitApp("com.example.sdk", data -> new SyncData(("re:" + new String(data.getData())).getBytes()));
        // A one-slot array lets the connection callback hand the binder out to the test.
        IBinder[] bound = new IBinder[1];
        app.bindService(new Intent().setClassName(app, SyncGattServerService.class.getName()), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        assertTrue(Watch.waitFor(5000, () -> bound[0] != null));
        ISyncGattServer server = ISyncGattServer.Stub.asInterface(fromAnotherProcess(bound[0]));
        List<String> received = new CopyOnWriteArrayList<>();

        // The callback is registered under the same package name the kit answers for; registration
        // must report success.
        assertTrue(server.registerCallback("com.example.sdk", new ISyncDataCallback.Stub() {
            @Override
            public void onReceiveData(SyncData data) {
                received.add(new String(data.getData()));
            }
        }));
        // The answer comes back on another thread through the registered callback, hence the wait
        // below.
        server.send("com.example.sdk", new SyncData("ping".getBytes()));

        assertTrue(Watch.waitFor(5000, () -> !received.isEmpty()));
        assertEquals("re:ping", received.get(0));
    }

    private int state(String path) {
        try (Cursor cursor = app.getContentResolver().query(Uri.parse("content://com.galnovik.sync.kit.provider/" + path),
                null, null, null, null)) {
            // Each path answers one row whose first column is the state.
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }

    @Test
    public void providerAnswersConnectionAndSupportState() {
        assertEquals(1, state("connection_state"));
        assertEquals(1, state("support_state"));

        watch.hangUp();
        assertTrue(Watch.waitFor(5000, () -> !SyncManager.isConnect()));

        assertEquals(0, state("connection_state"));
        // Support stays 1 when the link drops; only the connection state follows it.
        assertEquals(1, state("support_state"));
    }
}
