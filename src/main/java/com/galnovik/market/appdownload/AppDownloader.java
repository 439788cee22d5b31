/*
 * Runs package downloads one after another on a single background looper and reports every step to
 * one listener. addDownload stores a DownloadInfo in the shared concurrent map, reports it as
 * pending and queues download(). removeDownload takes the entry out of the map, and a running
 * download sees that through removed() and stops. init must run before addDownload, and the
 * listener must be set before either public mutator, because handler and listener are used without
 * null checks.
 */
package com.galnovik.market.appdownload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.galnovik.market.appdownload.api.DownloadInfo;
import com.galnovik.market.image.Logger;
import com.galnovik.market.mobile.PackageApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads packages one at a time on the thread given to init. A download id is the package's
 * URL; the file goes to the download folder under the given file name. Keeps one DownloadInfo per
 * id until it is removed.
 */
public final class AppDownloader {

    private static final AppDownloader instance = new AppDownloader();

    public static AppDownloader getInstance() {
        return instance;
    }

    /**
     * Keyed by download id. Whether a download is still current depends on which DownloadInfo
     * object is stored here, not only on whether the key is present. The map is concurrent because
     * the public methods change it on the caller's thread while download reads it on the handler
     * thread.
     */
    private final Map<String, DownloadInfo> downloads = new ConcurrentHashMap<String, DownloadInfo>();
    private Handler handler;
    private DownloadListener listener;

    /**
     * The context is not used. Only the thread's looper is kept, so the thread must already be
     * started, and every posted download runs serially on it.
     */
    public final void init(Context context, HandlerThread thread) {
        handler = new Handler(thread.getLooper());
    }

    public final void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * The folder MarketApp creates for downloads.
     */
    public final String getDownloadDir() {
        return PackageApi.downloadDir;
    }

    public final DownloadInfo getDownloadInfo(String downloadId) {
        return downloads.get(downloadId);
    }

    /**
     * type is not read. The URL doubles as the id, so adding the same URL again replaces the map
     * entry, and the earlier run, whether queued or running, then sees removed() as true.
     */
    public final void addDownload(String downloadId, int type, String fileName) {
        final DownloadInfo info = new DownloadInfo();
        info.setDownloadId(downloadId);
        info.setDownloadUrl(downloadId);
        info.setFileName(fileName);
        downloads.put(downloadId, info);
        listener.onPending(info);
        handler.post(new Runnable() {
            @Override
            public void run() {
                download(info, DownloadPaths.getFile(getDownloadDir(), fileName));
            }
        });
    }

    /**
     * Forgets the download, stops it if it runs and deletes its file.
     */
    public final void removeDownload(String downloadId, String fileName) {
        DownloadInfo info = downloads.remove(downloadId);
        if (info != null) {
            DownloadPaths.getFile(getDownloadDir(), fileName).delete();
            listener.onRemove(info);
        }
    }

    /**
     * True when the id maps to nothing or to a newer DownloadInfo. Comparing references stops a
     * re-added URL from reviving the old run.
     */
    private boolean removed(DownloadInfo info) {
        return downloads.get(info.getDownloadId()) != info;
    }

    private void download(DownloadInfo info, File file) {
        if (removed(info)) {
            return;
        }
        listener.onConnecting(info);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(20 * 1000);
            int code = conn.getResponseCode();
            if (code != 200) {
                info.setErrorCode(code);
                listener.onError(info);
                return;
            }
            long total = conn.getContentLength();
            info.setTotalBytes(total);
            info.setCurrentBytes(0);
            info.setProgress(0);
            listener.onStart(info);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Checked before each write, so a removal stops the copy within one buffer and
                    // the buffer just read is discarded.
                    if (removed(info)) {
                        break;
                    }
                    out.write(buffer, 0, len);
                    current += len;
                    info.setCurrentBytes(current);
                    // Whole percent of bytes read: 4096 of 16384 gives 25. With an unknown length
                    // (total -1 or 0), progress becomes -1 after the first buffer, and onProcess
                    // fires only that once.
                    int progress = total > 0 ? (int) (current * 100 / total) : -1;
                    if (progress != info.getProgress()) {
                        info.setProgress(progress);
                        listener.onProcess(info);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (removed(info)) {
                file.delete();
                listener.onStop(info);
                return;
            }
            // Total is replaced by the bytes actually read, so a missing Content-Length still ends
            // with matching totals at 100.
            info.setTotalBytes(info.getCurrentBytes());
            info.setProgress(100);
            listener.onSuccess(info);
        } catch (IOException e) {
            Logger.error("download failed " + info.getDownloadUrl(), e);
            info.setErrorCode(-1);
            listener.onError(info);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
