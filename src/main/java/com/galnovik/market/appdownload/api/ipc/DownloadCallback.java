/*
 * Binder interface through which a download service reports lifecycle events for one download,
 * each call passing a DownloadInfo snapshot of its current state.
 */
package com.galnovik.market.appdownload.api.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.galnovik.market.appdownload.api.DownloadInfo;

/**
 * DownloadCallbackStub implements the receiving side, and each method declares RemoteException
 * because the call may cross a process boundary and fail there. Eight events are covered: start,
 * pause, resume after pause, completion, failure, progress, cancellation and task removal.
 */
public interface DownloadCallback extends IInterface {

    /**
     * 开始下载回调函数
     */
    public abstract void onStarted(DownloadInfo downloadinfo) 
            throws RemoteException;

    /**
     * 暂停回调函数
     */
    public abstract void onPaused(DownloadInfo downloadinfo) 
            throws RemoteException;

    /**
     * 暂停后恢复下载回调函数
     */
    public abstract void onResumed(DownloadInfo downloadinfo) 
            throws RemoteException;

    /**
     * 下载完成回调函数
     */
    public abstract void onCompleted(DownloadInfo downloadinfo) 
            throws RemoteException;

    /**
     * 下载失败回调函数
     */
    public abstract void onFailed(DownloadInfo downloadinfo) 
            throws RemoteException;

    /**
     * 加载进度回调函数
     */
    public abstract void onProgress(DownloadInfo downloadinfo)
            throws RemoteException;

    /**
     * 取消下载回调
     */
    public abstract void onCancelled(DownloadInfo downloadinfo)
            throws RemoteException;

    /**
     * 移除任务回调
     */
    public abstract void onRemoved(DownloadInfo downloadinfo)
            throws RemoteException;

}
