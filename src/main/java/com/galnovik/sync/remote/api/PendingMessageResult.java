/*
 * Sends one message to the sync service on whichever thread runs it, and lets other threads block
 * until a response arrives or time runs out. run marks the result as sending, passes the request
 * to the proxy's binder, then waits up to 20 seconds on a one-count latch. onResponse stores a
 * response, drops this result from the default proxy's pending list and opens the latch; run calls
 * it itself after its wait.
 */
package com.galnovik.sync.remote.api;

import android.os.RemoteException;

import com.galnovik.sync.remote.util.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PendingMessageResult implements PendingResult, Runnable {

    public final static TimeUnit timeUnit = TimeUnit.SECONDS;

    private CountDownLatch latch;

    private MessageBean mMessageRequest;
    private MessageBean mMessageResponse;

    private WeakReference callbackRef;
    private RemoteApiProxy proxy;
    private boolean sending;

    public PendingMessageResult(MessageBean request, RemoteApiProxy proxy) {
        this.latch = new CountDownLatch(1);
        this.sending = false;
        this.mMessageRequest = request;
        this.proxy = proxy;
    }

    private MessageBean awaitResponse(long timeout, TimeUnit unit) {
        // Before run starts, sending is false but the latch is still closed, so this waits too; it
        // returns at once only after the latch has opened.
        if (sending || latch.getCount() != 0) {
            try {

                latch.await(timeout, unit);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Logger.debugMessage("await2 mMessageResponse:" + mMessageResponse);
            return mMessageResponse;
        }
        return mMessageResponse;
    }

    @Override
    public final Bean await(long timeout, TimeUnit unit) {
        return awaitResponse(timeout, unit);
    }

    public final String getMsgId() {
        return mMessageRequest.getMsgId();
    }

    protected final synchronized void onResponse(MessageBean response) {

        RemoteApi.registerResult(this);

        this.mMessageResponse = response;

        Logger.debugMessage("mMessageResponse:" + mMessageResponse);

        // Counts down only while run is active. When run calls this after a 20-second timeout with
        // no response, the latch opens with a null response, which releases every waiter.
        if (sending && latch.getCount() > 0) {
            latch.countDown();

            if (callbackRef != null) {
                ResultCallback cb = (ResultCallback) callbackRef.get();
                if (cb != null) {
                    cb.onResult();
                }
            }
        }
    }

    public final boolean isSending() {
        return sending;
    }


    @Override
    public void run() {

        sending = true;

        try {

            Logger.debugMessage("PendingMessageResult  sendRequest:"
                    + mMessageRequest.getMsgId());

            if (proxy.ensureBound()) {
                proxy.binder.sendMessage(mMessageRequest);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        try {

            latch.await(20, timeUnit);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        onResponse(mMessageResponse);

        sending = false;

    }


}
