/*
 * Sends one file request to the sync service when run, and lets other threads wait for its
 * outcome. run calls sendFile through the proxy's binder and then holds its thread on a one-count
 * latch for up to 120 seconds. onResult stores the final SendFileBean, opens the latch and
 * notifies any callback, while onProgress only replaces the stored bean. await returns the stored
 * bean, which can be an intermediate progress bean, or null after a timeout.
 */
package com.galnovik.sync.remote.api;

import android.os.RemoteException;

import com.galnovik.sync.remote.util.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PendingSyncFileResult implements PendingResult, Runnable {

    public final static TimeUnit timeUnit = TimeUnit.SECONDS;

    private SendFileBean mFileRequestResult;

    private CountDownLatch latch;
    private boolean sending;
    private WeakReference callbackRef;
    private RemoteApiProxy proxy;

    private SendFileBean mFileRequest;

    public PendingSyncFileResult(SendFileBean request,
                                 RemoteApiProxy proxy) {
        this.latch = new CountDownLatch(1);
        this.sending = false;
        this.mFileRequest = request;
        this.proxy = proxy;
    }

    private SendFileBean awaitResult(long timeout, TimeUnit unit) {
        if (sending || latch.getCount() != 0) {
            try {
                latch.await(timeout, unit);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return mFileRequestResult;
        }

        return mFileRequestResult;
    }

    @Override
    public final Bean await(long timeout, TimeUnit unit) {
        return awaitResult(timeout, unit);
    }

    public final String getMsgId() {
        return mFileRequest.getMsgId();
    }

    /**
     * Counts down whether or not run has started, so an early result makes run's later wait return
     * at once.
     */
    protected final void onResult(SendFileBean result) {
        this.mFileRequestResult = result;
        latch.countDown();

        if (callbackRef != null) {
            ResultCallback cb = (ResultCallback) callbackRef.get();
            if (cb != null) {
                cb.onResult();
            }
        }
    }


    /**
     * Leaves the latch closed, so waiters keep blocking; an await that times out afterwards
     * returns this intermediate bean.
     */
    protected final void onProgress(SendFileBean result) {

        this.mFileRequestResult = result;

        if (callbackRef != null && callbackRef.get() != null) {
            ((ResultCallback) callbackRef.get()).onFinish();
        }

    }


    public final boolean isSending() {
        return sending;
    }


    @Override
    public void run() {

        sending = true;

        try {

            Logger.debugMessage("PendingSyncFileResult  sendRequest:"
                    + mFileRequest.getMsgId());

            // If binding fails, nothing is sent, yet the thread still waits the full 120 seconds
            // unless onResult arrives first.
            if (proxy.ensureBound()) {
                proxy.binder.sendFile(mFileRequest);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        try {

            latch.await(120, timeUnit);
            latch.countDown();// later awaits return at once
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        sending = false;

    }

}
