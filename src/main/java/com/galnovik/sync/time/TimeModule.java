/*
 * Module for the name "TIME", the same name TimeSetReceiver gives its CmdPack; createTransaction
 * returns a new TimeTransaction on each call, and both lifecycle hooks do nothing.
 */
package com.galnovik.sync.time;

import android.content.Context;

import com.galnovik.sync.framework.data.Module;
import com.galnovik.sync.framework.data.Transaction;

public final class TimeModule extends Module
{
    public TimeModule()
    {
        super("TIME");
    }

    @Override
    public final Transaction createTransaction()
    {
        return new TimeTransaction();
    }

    @Override
    public final void onCreate(Context context)
    {
    	// Intentionally empty

    }

    @Override
    public final void onCleanBind(Context context)
    {
    	// Intentionally empty
    }
}
