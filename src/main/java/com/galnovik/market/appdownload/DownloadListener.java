/*
 * A listener sees onPending, then onConnecting, then onError, or onStart with onProcess calls
 * ending in onSuccess, onStop or onError; onRemove may come at any point.
 */
package com.galnovik.market.appdownload;

import com.galnovik.market.appdownload.api.DownloadInfo;

/**
 * Events of one download, called on the downloader's thread (onPending and onRemove on the
 * caller's).
 */
public interface DownloadListener {
    void onPending(DownloadInfo info);

    void onConnecting(DownloadInfo info);

    void onStart(DownloadInfo info);

    void onProcess(DownloadInfo info);

    void onSuccess(DownloadInfo info);

    void onError(DownloadInfo info);

    void onStop(DownloadInfo info);

    void onRemove(DownloadInfo info);
}
