package com.galnovik.sync.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.SyncKitPack;
import com.galnovik.sync.framework.ext.FileTranPack;

class ChannelAdapter$ObtainPackHandler extends Handler
{

    public void handleMessage(Message message)
    {
        if (message.what == 3)
        {
            CmdPack cmdpack = (CmdPack)message.obj;
            SyncManager.getDefault().onCmdPackReceived(cmdpack);
            return;
        }
        if (message.what == 4)
        {
            if ((message.obj instanceof FileTranPack))
                try
                {
                    FileTranPack filetranpack = (FileTranPack)message.obj;
                    ChannelAdapter.getDefault().mDecodingWorkbench.push(filetranpack);
                    return;
                }
                catch (Exception exception)
                {
                    Dump.e("DecodingWorkbench push error", exception);
                    return;
                }
            if ((message.obj instanceof CmdPack))
            {
                CmdPack cmdpack1 = (CmdPack)message.obj;
                if (ChannelAdapter.getDefault().mCallback != null)
                {
                    ChannelAdapter.getDefault().mCallback.onCmdPackReceived(cmdpack1);
                    return;
                }
            } else
            {
                if ((message.obj instanceof SyncKitPack))
                {
                    SyncKitPack synckitpack = (SyncKitPack)message.obj;
                    if (ChannelAdapter.getDefault().mCallback != null)
                    {
                        ChannelAdapter.getDefault().mCallback.onKitPackReceived(synckitpack);
                        return;
                    }
                } else
                {
                    Dump.w("Obtain a unknow pack.");
                    return;
                }
            }
            return;
        } else
        {
            Dump.e((new StringBuilder()).append("Unknown message ").append(message.what).append(" come to ObtainPackHandler.").toString());
            return;
        }
    }

    public ChannelAdapter$ObtainPackHandler(Looper looper)
    {
        super(looper);
    }
}
