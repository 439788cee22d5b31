/*
 * Base for the transports that TransportDispatcher calls in turn. Each method does nothing by
 * default, so a subclass overrides only the events and codes it handles.
 */
package com.galnovik.sync.remote.transport;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.FileSendCallback;
import com.galnovik.sync.framework.ext.FilePack;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class Transport
{
    public void onReceive(CmdPack pack){}

    public void onReceiveFile(FilePack pack, boolean success) {}

    public void sendFile(File file,FileSendCallback callback) throws FileNotFoundException{}

    public void onSyncDisabled(){}

    public void send(CmdPack pack){}
}
