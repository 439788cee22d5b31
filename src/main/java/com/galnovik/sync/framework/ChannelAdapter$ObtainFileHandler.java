package com.galnovik.sync.framework;

import android.os.Handler;
import android.os.Message;

import com.galnovik.sync.framework.ext.FilePack;

class ChannelAdapter$ObtainFileHandler extends Handler
{

    public void handleMessage(Message message)
    {
        FilePack pack = (FilePack)message.obj;
        ChannelAdapter adapter = ChannelAdapter.getDefault();
        if (adapter.mCallback != null)
            adapter.mCallback.onFilePackReceived(pack);
    }
}
