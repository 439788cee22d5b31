/*
 * Moves files between peers in a three-step exchange keyed by each pack's message id. A peer's
 * code 3 request is answered with code 4, and the pack is kept in pendingRequests. A code 4 pack
 * registers a TransferCallback in pendingSends and sends the file named by the pack's auth path,
 * resolved inside the app's files directory, through TransportDispatcher into sendFile and
 * SyncManager. Completion comes back to onSendFileComplete, which reports state 2 or 3 to the
 * app's ExpSyncCallback. The receiving side's onReceiveFile matches the file to its stored
 * request, moves it into place, tells the UI and answers with code 5.
 */
package com.galnovik.sync.remote.transport;

import android.os.RemoteException;

import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.FileRequest;
import com.galnovik.sync.framework.data.FileSendCallback;
import com.galnovik.sync.framework.ext.FilePack;
import com.galnovik.sync.remote.BeanPacker;
import com.galnovik.sync.remote.PackFields;
import com.galnovik.sync.remote.RemoteCoreService;
import com.galnovik.sync.remote.RemoteSyncConnection;
import com.galnovik.sync.remote.api.ExpSyncCallback;
import com.galnovik.sync.remote.api.SendFileBean;
import com.galnovik.sync.remote.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * File transport
 */
public final class FileTransport extends Transport
{

    /**
     * Outgoing transfers, keyed by the pack's message id and mapped to their
     * TransferCallback. Access is guarded by locking on this map.
     */
    private Map pendingSends = new HashMap();

    /**
     * Code 3 requests this side answered with code 4, keyed by message id; onReceiveFile takes the
     * pack out by the FilePack identifier, which matches because sendFile builds its FileRequest
     * with the same message id.
     */
    private Map pendingRequests = new HashMap();

    private static final FileTransport instance = new FileTransport();

    public final static FileTransport getInstance()
    {
        return instance;
    }

    /**
     * Drops the entry from pendingSends if it is still there, decodes the pack into a
     * SendFileBean, marks it state 3 and hands it to the UI. A RemoteException from the UI is only
     * printed, and the entry stays removed either way.
     */
    private void onSendFileFailed(String key, CmdPack pack,ExpSyncCallback callback)
    {
        synchronized (pendingSends)
        {
            if (pendingSends.containsKey(key))
            {
                pendingSends.remove(key);
            }
        }
        SendFileBean bean = (SendFileBean) BeanPacker.fromPack(pack,SendFileBean.class);
        bean.setState(3);
        try
        {
            Logger.debugMessage("onSendFileFailed receiveSyncFileResponse:" + bean);
            callback.onSendFileDone(bean);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reached through TransferCallback.onSendComplete. The entry is removed under the lock first,
     * so a second completion for the same key, or one arriving after onSyncDisabled has failed it,
     * finds nothing and returns without telling the UI twice. With no UI callback the entry is
     * still gone, but nobody is told.
     */
    void onSendFileComplete(String key, boolean success)
    {
        Logger.debugMessage("FileTransport  onSendFileCompleteNative msgId:" + key + "  success:" + success);

        TransferCallback tcallback = null;
        synchronized (pendingSends)
        {
            if (pendingSends.containsKey(key))
            {
                tcallback = (TransferCallback) pendingSends.remove(key);
            }

            if (tcallback == null)
            {
                Logger.debugMessage("FileTransport  onSendFileCompleteNative nMyFileSendCallback is null so return");
                return;
            }
        }

        CmdPack pack = tcallback.getPack();

        ExpSyncCallback callback = getExpSyncCallback(pack);

        if (callback == null)
        {
            Logger.debugMessage("FileTransport onSendFileCompleteNative but the callback is null so return;");
            return;
        }

        SendFileBean bean = null;
        if (!success)
        {
            onSendFileFailed(key,pack,callback);
        }
        else
        {
            synchronized (pendingSends)
            {
                if (pendingSends.containsKey(key))
                {
                    pendingSends.remove(key);
                }
            }
            bean = (SendFileBean) BeanPacker.fromPack(pack,SendFileBean.class);
            bean.setState(2);
            try
            {
                Logger.debugMessage("onSendFileSuccess receiveSyncFileResponse:" + bean);
                callback.onSendFileDone(bean);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the path under the app's files directory only if it still lies below that directory
     * after canonicalisation. For example, "docs/a.txt" becomes files/docs/a.txt and is accepted,
     * while "../shared_prefs/x" canonicalises outside it and yields null. The base comes from the
     * dispatcher's context, so setContext must have run first.
     */
    private static File resolveInFilesDir(String relativePath)
    {
        File base = TransportDispatcher.getInstance().getContext().getFilesDir();
        File target = new File(base, relativePath);
        try
        {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // Adding the separator rejects the base itself and sibling folders that only share its
            // prefix: "/x/files2/a" starts with "/x/files" but not with "/x/files/".
            if (targetPath.startsWith(basePath + File.separator))
            {
                return target;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Reached both for paths outside the base and when canonicalisation throws, so callers
        // treat null as a rejection.
        Logger.debugMessage("FileTransport path outside of files dir: " + relativePath);
        return null;
    }

    /**
     * Finds the connection by the pack's app key and asks it for its UI callback. Returns null
     * when either the connection or the callback is missing.
     */
    private final static ExpSyncCallback getExpSyncCallback(CmdPack pack)
    {

        ExpSyncCallback uiCallback = null;
        RemoteSyncConnection connection = RemoteCoreService.getConnection(PackFields.getAppKey(pack));
        if (connection == null)
        {
            Logger.debugMessage("FileTransport getExpSyncCallback but the RemoteSyncConnection is null so return;");
        }
        else
        {
            uiCallback = connection.connectAndGetCallback();
            if (uiCallback == null)
            {
                Logger.debugMessage("FileTransport getExpSyncCallback but the callback is null so return;");
            }
        }
        return uiCallback;

    }

    /**
     * The dispatcher hands every received pack here, message packs included; those match no case.
     * Packs whose app has no UI callback are dropped before the code is read.
     */
    @Override
    public final void onReceive(CmdPack pack)
    {
        ExpSyncCallback uiCallback = getExpSyncCallback(pack);


        if (uiCallback == null)
        {
            Logger.debugMessage("FileTransport onReceive but the callback is null so return;");
            return;
        }

        int code = PackFields.getCode(pack);
        // The message id is the key in both maps.
        String key = PackFields.getMsgId(pack);
        switch (code)
        {
            // The request pack itself is reused as the code 4 reply. A repeated request whose
            // message id is already stored gets no second answer.
            case 3: // file send request
                Logger.debugMessage("FileTransport  receive Bean.Type.TYPE_FILE_SEND_REQUEST");
                PackFields.setCode(pack,4);
                if (!pendingRequests.containsKey(key))
                {
                    pendingRequests.put(key, pack);
                    TransportDispatcher.getInstance().send(pack);
                }

                break;
            case 5: // file send response
                Logger.debugMessage("FileTransport  Bean.Type.TYPE_FILE_SEND_RESPONSE");
                break;
            // The peer is ready, so this side sends the file named by the pack's auth field. The
            // callback is registered before the send starts. A duplicate code 4 for a key already
            // in flight leaves the switch through the break inside the lock.
            case 4: // peer is ready to receive the file
                TransferCallback fileSendCallback = new TransferCallback(this, pack);
                synchronized (pendingSends)
                {
                    if (pendingSends.containsKey(key))
                    {

                        break;
                    }
                    pendingSends.put(key, fileSendCallback);
                }

                // If the path is rejected or the file is missing, nothing is sent and the transfer
                // is reported as failed.
                File file = resolveInFilesDir(PackFields.getAuth(pack));
                try
                {
                    if (file != null && file.exists())
                    {
                        Logger.debugMessage("FileTransport  receive Bean.Type.TYPE_FILE_SEND_REQUEST_READY file:" + file.getPath());
                        TransportDispatcher.getInstance().sendFile(file, fileSendCallback);
                    }
                    else
                    {
                        // Goes through the normal completion path, so the entry just added is
                        // removed and the UI gets state 3.
                        onSendFileComplete(key, false);
                    }
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    onSendFileComplete(key, false);
                }

                break;
        }

    }

    /**
     * The stored request is removed first, so a failed transfer also clears it. On success the
     * stored pack is turned into the code 5 reply, the file is renamed to the auth path under the
     * files directory, the UI gets handleSendFile, and the reply is sent.
     */
    @Override
    public final void onReceiveFile(FilePack fp, boolean success)
    {
        CmdPack pack = (CmdPack) pendingRequests.remove(fp.getIdentifier());
        Logger.debugMessage("onReceiveFile msgId:" + fp.getIdentifier() + " success:" + success + "  pojo:" + pack);

        if (pack == null || !success)
        {
            Logger.debugMessage("onReceiveFile but ftc is null");
        }
        else
        {
            // The code is changed on the stored pack itself, so that same pack becomes the reply
            // sent below.
            PackFields.setCode(pack,5);
            String appKey = PackFields.getAppKey(pack);
            SendFileBean bean = (SendFileBean) BeanPacker.fromPack(pack,SendFileBean.class);
            String filePath = bean.getAuth();
            File receivedFile = fp.getFile();
            File destFile = resolveInFilesDir(filePath);
            // A path outside the files directory leaves the received file where it landed and
            // sends no reply.
            if (destFile == null)
            {
                return;
            }
            // A file that cannot be moved into place is neither reported to the UI nor answered.
            if (!receivedFile.renameTo(destFile))
            {
                return;
            }

            RemoteSyncConnection connection = RemoteCoreService.getConnection(appKey);
            if (connection == null)
            {
                Logger.debugMessage("FileTransport onReceive but the RemoteSyncConnection is null so return;");
            }
            else
            {
                ExpSyncCallback uiCallback = connection.connectAndGetCallback();
                if (uiCallback == null)
                {
                    Logger.debugMessage("FileTransport onReceive but the callback is null so return;");
                }
                else
                {
                    try
                    {
                        uiCallback.handleSendFile(bean);
                        // The reply goes out only after handleSendFile returns; if the UI call
                        // throws, the peer gets no code 5.
                        TransportDispatcher.getInstance().send(pack);
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    @Override
    public final void sendFile(File sentFile, FileSendCallback callback) throws FileNotFoundException
    {
        try
        {
            // The callback is cast to TransferCallback, and its pack's message id names the
            // transfer. The base Transport's sendFile does nothing, so only this transport starts
            // a file send.
            FileRequest request = new FileRequest("REMOTE", PackFields.getMsgId(((TransferCallback) callback).getPack()), sentFile, callback);
            SyncManager.getDefault().sendFile(request);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each pending send whose app still has a UI callback is reported with state 3 and removed.
     * Entries without a callback stay in pendingSends, and pendingRequests is left as it is.
     */
    @Override
    public final void onSyncDisabled()
    {
        Logger.debugMessage("onSyncDisabled");

        // iterate over a copy, onSendFileFailed removes entries from pendingSends
        Iterator i = new ArrayList(pendingSends.keySet()).iterator();

        while (i.hasNext())
        {
            Object key = i.next();
            TransferCallback tcallback = (TransferCallback) pendingSends.get(key);
            if (tcallback != null)
            {
                CmdPack pack = tcallback.getPack();
                String msgId = PackFields.getMsgId(pack);

                ExpSyncCallback callback = getExpSyncCallback(pack);


                if (callback == null)
                {
                    continue;
                }
                // msgId equals the map key because both are the pack's message id.
                onSendFileFailed(msgId,pack,callback);
            }
        }
    }

    /**
     * Forwards codes 3, 4 and 5 to SyncManager while it is connected; message codes are left to
     * MessageTransport. When disconnected, only code 3 gets a failure report, and codes 4 and 5
     * are dropped.
     */
    @Override
    public final void send(CmdPack pack) {
        if(PackFields.getCode(pack) == 3 || PackFields.getCode(pack) == 4
                || PackFields.getCode(pack) == 5){
                if(SyncManager.isConnect()){
                   SyncManager.getDefault().send(pack);
                }else{
                    int code = PackFields.getCode(pack);
                    String key = PackFields.getMsgId(pack);
                    switch (code){
                        case 3:
                            // No transfer is registered before the peer's code 4, so the sender's
                            // callback is told here.
                            ExpSyncCallback callback = getExpSyncCallback(pack);
                            if (callback != null) {
                                onSendFileFailed(key, pack, callback);
                            }
                            break;
                    }
                }

        }
    }
}
