package stubs.watch;

import android.app.Application;
import android.os.Handler;

import com.galnovik.mobile.sync.collector.Collector;
import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.framework.ChannelAdapter;
import com.galnovik.sync.framework.Enviroment;
import com.galnovik.sync.framework.SettingConfig;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.kit.SyncGattServerService;
import com.galnovik.sync.notification.PushConfigStore;
import com.galnovik.sync.remote.RemoteCoreService;
import com.galnovik.sync.remote.api.RemoteApi;
import com.galnovik.sync.remote.transport.FileTransport;
import com.galnovik.sync.system.CallbackHub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubs.servers.StubHttp;

/**
 * Gives each test's application a fresh sync framework and fresh watches (part of the watch
 * stand-in, see Watch). Robolectric keeps static fields from one test to the next, so the framework's
 * singletons would still hold the previous test's application, threads and links; as the new
 * application's onCreate starts (SyncApp calls super.onCreate() first), they are stopped and cleared.
 */
@Implements(Application.class)
public class FreshAppShadow extends ShadowApplication {

    /**
     * Android's own Application.onCreate has an empty body, but this shadow quits the previous
     * ChannelAdapter's three looper threads and closes its machine's client and server, sets
     * SyncManager.sState to 10, nulls the framework's singletons and preference holders, and
     * empties its static callback, proxy, key, connection and transfer maps before resetting
     * StubHttp and every Watch.
     */
    @Implementation
    protected void onCreate() {
        Object adapter = ReflectionHelpers.getStaticField(ChannelAdapter.class, "sInstance");
        if (adapter != null) {
            Object machine = ReflectionHelpers.getField(adapter, "mStateMachine");
            for (Object handler : new Object[] {ReflectionHelpers.getField(adapter, "mSendHandler"),
                    ReflectionHelpers.getField(adapter, "mObtainPackHandler"), ReflectionHelpers.getField(machine, "mHandler")}) {
                ((Handler) handler).getLooper().quit();
            }
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(machine, "mClient"), "close");
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(machine, "mServer"), "close");
            ReflectionHelpers.setStaticField(ChannelAdapter.class, "sInstance", null);
        }
        ReflectionHelpers.setStaticField(SyncManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SyncManager.class, "sState", 10);
        ReflectionHelpers.setStaticField(Enviroment.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SettingConfig.class, "preferences", null);
        ReflectionHelpers.setStaticField(SyncPreferences.class, "prefs", null);
        ReflectionHelpers.setField(Collector.sharedInstance(), "eventStore", null);
        ReflectionHelpers.setStaticField(PushConfigStore.class, "prefs", null);
        ReflectionHelpers.<HashSet<?>>getStaticField(CallbackHub.class, "callbacks").clear();
        ReflectionHelpers.<List<?>>getStaticField(RemoteApi.class, "proxies").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(RemoteCoreService.class, "appKeys").clear();
        RemoteCoreService.connectionCache.clear();
        ReflectionHelpers.<Map<?, ?>>getField(FileTransport.getInstance(), "pendingSends").clear();
        ReflectionHelpers.<Map<?, ?>>getField(FileTransport.getInstance(), "pendingRequests").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(SyncGattServerService.class, "sCallbacks").clear();
        StubHttp.reset();
        Watch.resetAll();
    }
}
