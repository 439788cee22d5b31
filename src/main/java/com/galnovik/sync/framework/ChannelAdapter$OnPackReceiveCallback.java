package com.galnovik.sync.framework;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.SyncKitPack;
import com.galnovik.sync.framework.ext.FilePack;

interface ChannelAdapter$OnPackReceiveCallback
{

    public abstract void onCmdPackReceived(CmdPack cmdpack);

    public abstract void onCmdPackSendFailed(CmdPack cmdpack);

    public abstract void onFilePackReceived(FilePack filepack);

    public abstract void onKitPackReceived(SyncKitPack synckitpack);
}
