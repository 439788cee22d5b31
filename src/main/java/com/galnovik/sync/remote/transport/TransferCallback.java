/*
 * Ties one outgoing file transfer to its pack and to the FileTransport that registered it.
 * Progress goes to the UI callback, which is looked up again on each call by the pack's app key.
 * Completion is handed to the owner, which finds the transfer in pendingSends.
 */
package com.galnovik.sync.remote.transport;

import android.os.RemoteException;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.FileSendCallback;
import com.galnovik.sync.remote.BeanPacker;
import com.galnovik.sync.remote.PackFields;
import com.galnovik.sync.remote.RemoteCoreService;
import com.galnovik.sync.remote.RemoteSyncConnection;
import com.galnovik.sync.remote.api.ExpSyncCallback;
import com.galnovik.sync.remote.api.SendFileBean;
import com.galnovik.sync.remote.util.Logger;

import java.io.File;

final class TransferCallback implements FileSendCallback
{

    private CmdPack pack = null;

    final FileTransport  owner;

    public TransferCallback(FileTransport owner,CmdPack pack)
    {
        this.owner = owner;
        this.pack = pack;
    }

    public final CmdPack getPack()
    {
        return pack;
    }

    @Override
    public final void onProgress(int progress)
    {

        // With no connection or no callback, the progress step is only logged.
        RemoteSyncConnection connection = RemoteCoreService.getConnection(PackFields.getAppKey(pack));
        ExpSyncCallback uiCallback = connection == null ? null : connection.connectAndGetCallback();

        if (uiCallback == null)
        {
            Logger.debugMessage("FileTransport onProcessNative but the callback is null so return;");
        }
        else
        {
            SendFileBean bean = (SendFileBean) BeanPacker.fromPack(pack,SendFileBean.class);
            try
            {
                uiCallback.onFileProgress(bean, progress);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSendComplete(String msgId, File file, boolean success)
    {
        this.owner.onSendFileComplete(msgId, success);
    }
}
