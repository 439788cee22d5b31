/*
 * Sets up each test as the app would: Bluetooth on with a known phone address, a receiver that
 * turns the framework's broadcasts into short strings, and a Watch at WATCH with a name and
 * version. start() then creates the environment and the manager and registers TestModule. bind()
 * adds a completed connection and empties the broadcast list, so tests see only what follows.
 */
package com.galnovik.sync.framework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galnovik.mobile.sync.SyncEnvironment;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Module;
import com.galnovik.sync.framework.data.Pack;
import com.galnovik.sync.framework.data.Transaction;
import com.galnovik.sync.framework.ext.FilePack;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.watch.Watch;

/** Starts the framework as SyncApp does, with a recording module, and a watch stand-in in range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class SyncTestBase {

    static final String WATCH = "00:11:22:33:44:55";

    /** A module that records what the framework hands it. */
    static class TestModule extends Module implements ReceivePackCallback {
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<FilePack> files = new CopyOnWriteArrayList<>();

        TestModule() {
            super("TEST");
        }

        @Override
        public Transaction createTransaction() {
            return new Transaction() {
                @Override
                public void onStart(CmdPack cmdPack) {
                    // The last part shows whether the framework set the module's context before
                    // starting the transaction.
                    events.add("start " + cmdPack.getCode() + " " + cmdPack.getString((byte) 1) + " " + (mContext != null));
                }

                @Override
                public void onCmdPackSendFailed(CmdPack cmdPack) {
                    events.add("failed " + cmdPack.getCode());
                }

                @Override
                public void onReceiveFile(FilePack filePack, boolean isSuccess) {
                    files.add(filePack);
                }
            };
        }

        @Override
        public void onCreate(Context c) {
            events.add("create");
        }

        @Override
        public void onCleanBind(Context c) {
            events.add("clean");
        }

        @Override
        public void onReceivePack(Pack pack) {
            events.add("kit " + pack.get((byte) 1));
        }
    }

    Application app;
    SyncManager manager;
    /**
     * JUnit makes a new test object per test, so every test starts with an empty module and an
     * empty broadcast list.
     */
    TestModule module = new TestModule();
    Watch watch;
    final List<String> broadcasts = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        IntentFilter filter = new IntentFilter("com.galnovik.action.SYNC_STATE_CHANGE");
        filter.addAction("com.galnovik.watch.action.BINDED");
        filter.addAction("com.galnovik.action.CLEAN_BIND");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Keeps the action after its last dot and appends extra_state, 0 when absent:
                // state 11 on SYNC_STATE_CHANGE gives "SYNC_STATE_CHANGE11", and BINDED with no
                // extra gives "BINDED0".
                broadcasts.add(intent.getAction().replaceAll(".*\\.", "") + intent.getIntExtra("extra_state", 0));
            }
        }, filter);
        watch = Watch.create(WATCH);
        watch.name = "Geak Watch";
        watch.version = 5;
    }

    void start() {
        // The environment is built through reflection with the application as context, and is set
        // up before the manager; tests later read the remote version and name back from it.
        Enviroment.init(() -> ReflectionHelpers.callConstructor(SyncEnvironment.class, ClassParameter.from(Context.class, app)));
        manager = SyncManager.init(app);
        // Registration must succeed; the tests expect "create" as the module's first event.
        assertTrue(manager.registModule(module));
    }

    void bind() {
        start();
        manager.connect(WATCH);
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
        // Clearing here drops the connection's own broadcasts, so each test checks only what it
        // caused.
        broadcasts.clear();
    }
}
