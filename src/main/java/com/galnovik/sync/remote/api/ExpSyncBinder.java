package com.galnovik.sync.remote.api;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Calls a client makes on the sync service; each method maps to a fixed transaction code in
 * ExpSyncBinder$Stub.
 */
public interface ExpSyncBinder extends IInterface {


    public void sendFile(SendFileBean bean) throws RemoteException;

    public void sendMessage(MessageBean message) throws RemoteException;

    public ParcelFileDescriptor openFile(SendFileBean bean) throws RemoteException;

    public boolean requestFileSync(SendFileBean bean) throws RemoteException;

    public boolean isServiceReady() throws RemoteException;

    public boolean isConnected() throws RemoteException;
}
