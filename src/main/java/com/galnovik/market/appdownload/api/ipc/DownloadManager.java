/*
 * Binder interface for driving downloads: registering a progress callback, starting or cancelling
 * a download by remote URL and file name, and reading a download's DownloadInfo by file name.
 */
package com.galnovik.market.appdownload.api.ipc;

import android.os.IInterface;

import com.galnovik.market.appdownload.api.DownloadInfo;

public interface DownloadManager extends IInterface {

    /**
     * 注册回调函数
     */
    public abstract void registerCallback(DownloadCallback callback);

    /**
     * 开始下载
     */
    public abstract void startDownload(String remote_url, String file_name);

    /**
     * 取消下载
     */
    public abstract void cancelDownload(String remote_url, String file_name);

    /**
     * 获取下载状态
     */
    public abstract DownloadInfo getDownloadInfo(String fileName);

}
