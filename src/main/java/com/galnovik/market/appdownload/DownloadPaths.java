/*
 * Both AppDownloader's write and its delete resolve the same path through this join.
 */
package com.galnovik.market.appdownload;

import java.io.File;

public final class DownloadPaths {

    /**
     * The file a download named fileName is stored in.
     */
    public static File getFile(String downloadDir, String fileName) {
        return new File(downloadDir, fileName);
    }
}
