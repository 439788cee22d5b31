/*
 * Sync framework module registered under API_NAME that forwards framework events to the
 * TransportDispatcher singleton. Incoming commands and files arrive through the RemoteTransaction
 * that createTransaction returns. Sync-disable events arrive through RemoteModuleReceiver. Every
 * path ends in a static call on the dispatcher. onCreate registers that receiver for bind,
 * clean-bind and sync-state broadcasts.
 */
package com.galnovik.sync.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Module;
import com.galnovik.sync.framework.data.Transaction;
import com.galnovik.sync.framework.ext.FilePack;
import com.galnovik.sync.remote.transport.TransportDispatcher;
import com.galnovik.sync.remote.util.Logger;

public final class RemoteModule extends Module {
    public static final String API_NAME = "REMOTE";
    private Context context;
    private final BroadcastReceiver stateReceiver = new RemoteModuleReceiver(this);
    /**
     * One transaction is made per module and the same instance is returned by every
     * createTransaction call.
     */
    private Transaction transaction = new RemoteTransaction(this);
    
    /**
     * Constructing the module also configures the shared Logger. It turns logcat output and line
     * numbers off, turns stack traces, thread names and method names on, and sets the tag.
     */
    public RemoteModule() {
        super(API_NAME);
        Logger.disableLogcat();
        Logger.enable();
        Logger.resetLevel();
        Logger.enableStackTrace();
        Logger.enableThreadName();
        Logger.enableMethodName();
        Logger.disableLineNumber();
        Logger.setTag("RemoteModule");
    }

    /**
     * These handlers are static and hold no module state, so the receiver and the transaction can
     * call them through any instance.
     */
    static void onSyncDisabled() {
        TransportDispatcher.getInstance().onSyncDisabled();
    }

    static void onStart(CmdPack pack) {
        TransportDispatcher.getInstance().receive(pack);
    }

    static void onReceiveFile(FilePack pack, boolean success) {
        TransportDispatcher.getInstance().dispatchReceivedFile(pack, success);
    }

    @Override
    public final Transaction createTransaction() {
        return transaction;
    }

    @Override
    public final void onCleanBind(Context context) {
        Logger.debugMessage("RemoteModule  onCleanBind");
    }

    @Override
    public final void onCreate(Context context) {
        Logger.debugMessage("RemoteModule  onCreate");
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galnovik.watch.action.BINDED");
        filter.addAction("com.galnovik.action.CLEAN_BIND");
        filter.addAction("com.galnovik.action.SYNC_STATE_CHANGE");
        context.registerReceiver(stateReceiver, filter);
    }

}
