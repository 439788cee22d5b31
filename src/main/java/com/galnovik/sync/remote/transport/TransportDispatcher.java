package com.galnovik.sync.remote.transport;

import android.content.Context;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.FileSendCallback;
import com.galnovik.sync.framework.ext.FilePack;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The message dispatcher
 */
public final class TransportDispatcher {

    /**
     * Created before the static block below runs, so the registrations always find a non-null
     * instance.
     */
    private static final TransportDispatcher instance = new TransportDispatcher();

    private List transports = new ArrayList();

    private Context context;

    static {
        // Registration order is delivery order: every dispatch reaches MessageTransport before
        // FileTransport.
        TransportDispatcher.getInstance().register(MessageTransport.getInstance());
        TransportDispatcher.getInstance().register(FileTransport.getInstance());
    }

    /**
     * Calling this only forces class loading, which runs the static registration block above.
     */
    public static void init(){
        //nothing
    };

    private TransportDispatcher()
    {
    }

    public final static TransportDispatcher getInstance()
    {
        return instance;
    }


    private void register(Transport t)
    {
        // A repeated registration is ignored, so a transport never receives the same dispatch
        // twice.
        if (!transports.contains(t))
        {
            transports.add(t);
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Hands the pack to every registered transport for sending.
     * @param pack
     */
    public final void send(CmdPack pack) {
        if (transports == null) {
            return;
        }

        if(pack == null){
            return ;
        }

        // Every transport sees every pack and filters by pack code itself, so a pack no transport
        // recognises is dropped without error.
        for (Iterator i = transports.iterator(); i.hasNext();) {
            Transport t = (Transport) i.next();
            t.send(pack);
        }
    }

    /**
     * Hands a pack received from the network to every registered transport.
     * @param pack
     */
    public final void receive(CmdPack pack)
    {
        if (transports == null) {
            return;
        }

        if(pack == null){
            return ;
        }
        for (Iterator i = transports.iterator(); i.hasNext();)
        {
            Transport t = (Transport) i.next();
            t.onReceive(pack);
        }

    }

    /**
     * Hands a file received from the network to every registered transport.
     * @param fp
     * @param success
     */
    public final void dispatchReceivedFile(FilePack fp, boolean success)
    {
        if (transports == null) {
            return;
        }
        for (Iterator i = transports.iterator(); i.hasNext();) {
            Transport t = (Transport) i.next();
            t.onReceiveFile(fp, success);
        }
    }

    /**
     * send a file to global receiver
     * @param sentFile
     * @param callback
     * @throws FileNotFoundException
     */
    public final void sendFile(File sentFile, FileSendCallback callback) throws FileNotFoundException
    {

        if (transports == null) {
            return;
        }

        for (Iterator i = transports.iterator(); i.hasNext();)
        {
            Transport t = (Transport) i.next();
            t.sendFile(sentFile, callback);
        }
    }

    /**
     * notify listener that the sync has been disabled.
     */
    public final void onSyncDisabled()
    {
        if (transports == null) {
            return;
        }

        for (Iterator i = transports.iterator(); i.hasNext();) {
            Transport t = (Transport) i.next();
            t.onSyncDisabled();
        }
    }

    /**
     * Null until setContext is called. FileTransport resolves file paths through it, so it must be
     * set before any file traffic.
     */
    public final Context getContext() {
        return context;
    }
}
