/*
 * Registers the SYSTEM module and creates a fresh SystemTransaction per call; on clean bind it
 * re-enables the incoming-call, missed-call and time sync preferences.
 */
package com.galnovik.sync.system;

import android.content.Context;

import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.framework.data.Module;
import com.galnovik.sync.framework.data.Transaction;

public final class SystemModule extends Module {

    @Override
    public final void onCreate(Context context) {
        // do nothing
    }

	@Override
    public final void onCleanBind(Context context) {
        SyncPreferences.setBoolean(context, "sync_call_incoming", true);
        SyncPreferences.setBoolean(context, "sync_call_missed", true);
        SyncPreferences.setBoolean(context, "sync_time", true);
    }

    @Override
    public final Transaction createTransaction() {
        return new SystemTransaction();
    }

	public SystemModule() {
	    // This name matches the module string that every SYSTEM CmdPack in this package is built
	    // with.
	    super("SYSTEM");
	}

}
