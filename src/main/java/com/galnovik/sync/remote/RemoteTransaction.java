/*
 * Framework transaction for RemoteModule that passes received command packs and files straight to
 * the module's static handlers, logging each command's NAME field.
 */
package com.galnovik.sync.remote;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Transaction;
import com.galnovik.sync.framework.ext.FilePack;
import com.galnovik.sync.remote.util.Logger;

final class RemoteTransaction extends Transaction {
    final RemoteModule module;

    RemoteTransaction(RemoteModule module) {
        this.module = module;
    }

    @Override
    public final void onReceiveFile(FilePack input, boolean success) {
        // The success flag is passed on unchanged for the dispatcher to act on.
        module.onReceiveFile(input, success);
    }

    @Override
    public final void onStart(CmdPack input) {
        Logger.debugMessage("RemoteModule  onStart"+PackFields.getName(input));
        module.onStart(input);
    }

}
