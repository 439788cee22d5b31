/*
 * Transaction that TimeModule hands out; its start and file callbacks ignore their arguments, so
 * incoming commands and files, successful or not, change nothing.
 */
package com.galnovik.sync.time;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Transaction;
import com.galnovik.sync.framework.ext.FilePack;

public final class TimeTransaction extends Transaction
{
	@Override
    public final void onStart(CmdPack cmdPack)
    {
    	// Intentionally empty
    }

    @Override
    public final void onReceiveFile(FilePack filePack, boolean success)
    {
    	// Intentionally empty

    }
}
