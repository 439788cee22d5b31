/*
 * Sets up logging, fills static path fields on PackageApi and CacheDirectory, then starts
 * MarketManager and RemoteApi from onCreate.
 */
package com.galnovik.market.mobile;

import android.content.Context;
import android.os.Environment;

import com.galnovik.market.image.CacheDirectory;
import com.galnovik.market.image.Logger;
import com.galnovik.sync.remote.api.ExtraAppWapper;
import com.galnovik.sync.remote.api.RemoteApi;

import java.io.File;

public class MarketApp extends ExtraAppWapper {

    @Override
    public final void onCreate() {
        // Logger is configured fully before its first debug call below, so that call already uses
        // the market tag and these settings.
        Logger.disableRaw();
        Logger.enable();
        Logger.resetLevel();
        Logger.enableLogStack();
        Logger.enableThread();
        Logger.enableClass();
        Logger.disableLine();
        Logger.setTag("market");
        Logger.debug(" onCreate");

        final Context app = getApplication();
        PackageApi.defaultLanguage = app.getPackageName();
        // Ends with a separator, so code can append a file name directly: a storage root of
        // /sdcard gives /sdcard/<folder>/<name>.
        PackageApi.downloadDir = Environment.getExternalStorageDirectory() + File.separator
                + "GeakMarketAppDownloads" + File.separator;
        File tmpFile = new File(PackageApi.downloadDir);
        if (!tmpFile.exists())
            tmpFile.mkdir();
        try {
            CacheDirectory.cacheDir = app.getCacheDir().getAbsolutePath() + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
        }

        MarketManager.getInstance().initialize(getApplication());
        RemoteApi.init(getApplication());
    }
}
