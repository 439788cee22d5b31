package com.galnovik.sync.remote.api;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls the service makes back into a client; the handle methods return a bean sent back as the
 * reply.
 */
public interface ExpSyncCallback extends IInterface {

    public String getKey() throws RemoteException;

    public void onMessage(MessageBean message) throws RemoteException;

    public SendFileBean handleSendFile(SendFileBean bean) throws RemoteException;

    public void onFileProgress(SendFileBean bean, int percent) throws RemoteException;

    public void onSendFileDone(SendFileBean bean) throws RemoteException;

    public MessageBean handleMessage(MessageBean bean) throws RemoteException;
}
