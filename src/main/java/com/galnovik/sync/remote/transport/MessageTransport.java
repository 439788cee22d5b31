/*
 * Carries request and response messages between peers through the app's UI callback. A code 1 pack
 * is decoded into a MessageBean and passed to handleMessage. A non-null reply gets the request's
 * message id and path, type 2 and state 4, and is packed and sent back through
 * TransportDispatcher. A code 2 pack is marked state 2 and passed to onMessage. Outgoing packs
 * with code 1 or 2 go straight to SyncManager.
 */
package com.galnovik.sync.remote.transport;

import android.os.RemoteException;

import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.remote.BeanPacker;
import com.galnovik.sync.remote.PackFields;
import com.galnovik.sync.remote.RemoteCoreService;
import com.galnovik.sync.remote.RemoteSyncConnection;
import com.galnovik.sync.remote.api.ExpSyncCallback;
import com.galnovik.sync.remote.api.MessageBean;
import com.galnovik.sync.remote.util.Logger;

/**
 * Message transport
 */
public final class MessageTransport extends Transport {

    private static final MessageTransport instance = new MessageTransport();

    public static MessageTransport getInstance() {
        return instance;
    }

    /**
     * The dispatcher hands every received pack to each transport, so file packs with codes 3 to 5
     * also arrive here and end in the default branch with only a log line.
     */
    @Override
    public final void onReceive(CmdPack pack) {

        Logger.debugMessage("MessageTransport  receive :" +  PackFields.getName(pack));

        ExpSyncCallback uiCallback = null;
        // The app key is the connection key. With no UI callback the pack is dropped and no
        // reply is sent.
        RemoteSyncConnection connection = RemoteCoreService.getConnection(PackFields.getAppKey(pack));
        if (connection == null) {
            Logger.debugMessage("MessageTransport getExpSyncCallback but the RemoteSyncConnection is null so return;");
        } else {
            uiCallback = connection.connectAndGetCallback();
            if (uiCallback == null) {
                Logger.debugMessage("MessageTransport getExpSyncCallback but the callback is null so return;");
            }
        }


        if (uiCallback == null) {
            Logger.debugMessage("MessageTransport onReceive but the callback is null so return;");
            return;
        }

        MessageBean bean = null;
        CmdPack responsePojo = null;
        switch (PackFields.getCode(pack)) {
            case 1: // message request
                try {
                    bean = (MessageBean)BeanPacker.fromPack(pack,MessageBean.class);
                    Logger.debugMessage("Bean.Type.TYPE_MESSAGE_REQUEST callback:" + uiCallback + "  request:" + bean+" pojo:"+pack );
                    // The UI returns its reply synchronously. A null reply, or a RemoteException,
                    // means nothing is sent back.
                    MessageBean response = uiCallback.handleMessage(bean);
                    if (response != null) {
                        // The id and path come from the request, so the reply keeps the request's
                        // identity whatever the UI put in them.
                        response.setMsgId(bean.getMsgId());
                        response.setPath(bean.getPath());
                        response.setType(2);
                        response.setState(4);
                        responsePojo = BeanPacker.toPack(response);
                        // The dispatcher offers the reply to every transport, and each one's send
                        // forwards only the codes it handles.
                        TransportDispatcher.getInstance().send(responsePojo);
                    } else {
                        Logger.debugMessage("MessageTransport onReceive TYPE_MESSAGE_REQUEST but response is null!!!");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case 2: // message response
                try {
                    String appKey = PackFields.getAppKey(pack);
                    String path = PackFields.getPath(pack);
                    String msgId = PackFields.getMsgId(pack);
                    Logger.debugMessage("MessageTransportonReceive TYPE_MESSAGE_RESPONSE key:" + appKey + "  path:" + path
                            + "  msgId:" + msgId);
                    bean = (MessageBean)BeanPacker.fromPack(pack,MessageBean.class);
                    // The UI always receives responses with state 2, overwriting the state the
                    // peer set.
                    bean.setState(2);
                    uiCallback.onMessage(bean);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger.errorWithException("",e);
                }
                break;

            default:
                Logger.debugMessage("MessageTransport onReceive but unkonw type :"+ PackFields.getCode(pack));
                break;
        }

    }

    /**
     * Sends message requests and responses through the sync manager.
     * @param pack
     */
    @Override
    public final void send(CmdPack pack) {
        Logger.debugMessage("MessageTransport  send :" +  PackFields.getName(pack));
        // Other codes belong to FileTransport and are ignored here. No connection check is made,
        // unlike FileTransport.send.
        if(PackFields.getCode(pack) == 1 || PackFields.getCode(pack) == 2){
            SyncManager.getDefault().send(pack);
        }
    }
}
