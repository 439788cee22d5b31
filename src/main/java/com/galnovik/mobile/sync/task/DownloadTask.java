/*
 * Task that either downloads a given update package or, when given none, first asks the market
 * service for the latest version. The query runs through VersionCheckHandler, whose dialog leads
 * back to startDownload. The download runs through ApkDownloadHandler, which reads this task's
 * notification fields and progress. startDownload creates the notification manager and builder, so
 * it must run before any showProgress call.
 */
package com.galnovik.mobile.sync.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.galnovik.mobile.sync.LauncherActivity;
import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.citydata.HttpUtils;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.galnovik.mobile.sync.config.SyncPaths;
import com.galnovik.mobile.sync.model.Version;
import com.galnovik.mobile.sync.view.LoadingDialog;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public final class DownloadTask extends Task {

    /**
     * Set in startDownload. It is package-visible so that ApkDownloadHandler can cancel the
     * notification.
     */
    NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private Bitmap largeIcon;

    /**
     * Created by VersionCheckHandler.onStart and dismissed by it on finish or failure.
     */
    LoadingDialog progressDialog = null;
    /**
     * Highest whole percentage posted so far; it starts at 0 for each new task.
     */
    int progress;

    /**
     * Fills only the fields present in the reply. Returns null only when the text does not parse
     * as a JSON object. A field of the wrong type throws later and leaves a partly filled Version,
     * which is still returned.
     */
    public static Version parseVersion(final String response) {
        Version version = null;
        try {
            JSONObject jo = new JSONObject(response);
            version = new Version();
            if (jo.has("RetCode")) {
                version.retCode = jo.getInt("RetCode");
            }
            if (jo.has("Info")) {
                final JSONObject info = jo.getJSONObject("Info");
                if (info.has("Version")) {
                    version.versionCode = info.getInt("Version");
                }
                if (info.has("VersionName")) {
                    version.versionName = info.getString("VersionName");
                }
                if (info.has("Url")) {
                    version.url = info.getString("Url");
                }
                if (info.has("Description")) {
                    version.description = info.getString("Description");
                }
                if (info.has("Tag")) {
                    version.tag = info.getString("Tag");
                }
            }
        } catch (final Exception e) {
            Logger.error(e.getMessage());
        }
        return version;
    }

    /**
     * Each call sets the whole notification again on the same builder and reposts it under ID
     * 1298, replacing the previous one. The ongoing flag keeps it from being swiped away before
     * onFinish cancels it.
     */
    void showProgress(final int curProgress) {
        notificationBuilder.setTicker(context
                .getString(R.string.download_start));
        notificationBuilder.setContentTitle(context
                .getString(R.string.app_name));
        notificationBuilder.setContentText(context
                .getString(R.string.downloading));
        notificationBuilder.setSmallIcon(R.drawable.stat_sys_download);
        notificationBuilder.setLargeIcon(largeIcon);
        final Intent intent = new Intent(context, LauncherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification opens LauncherActivity. The fixed request code and
        // FLAG_UPDATE_CURRENT make each repost reuse one PendingIntent.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context,
                R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setProgress(100, curProgress, false);
        notificationBuilder.setOngoing(true);
        final Notification notify = notificationBuilder.build();
        notificationManager.notify(1298, notify);
    }

    void startDownload(final Version version) {
        if (version == null) {
            Logger.error("version is null.");
            return;
        }
        // Without mounted external storage, nothing is downloaded and no notification is posted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            ToastUtils.showMessage(context, R.string.sd_unavalilable);
            return;
        }

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.stat_sys_download);
        notificationBuilder = new NotificationCompat.Builder(context);

        final File defaultLocation = new File(SyncPaths.syncDirectory);
        if (!defaultLocation.exists()) {
            // mkdir creates only the last path element, so any parent directories must already
            // exist.
            defaultLocation.mkdir();
        }
        // The hash of the current time folds its milliseconds into an int, which may be negative,
        // so separate downloads of one version seldom get the same name, for example
        // "SyncMobile_2.1_-1532867432.apk".
        final String fileName = "SyncMobile_" + version.versionName + "_"
                + (new Date().hashCode()) + ".apk";
        final File saveFile = new File(defaultLocation, fileName);

        // Posting 0% first makes the notification appear before any bytes arrive.
        showProgress(0);

        HttpUtils.get(version.url, new ApkDownloadHandler(this, saveFile));
    }

    @Override
    public void execute(final Object... args) {
        // A Version argument skips both the network check and the version query.
        if (args != null && args.length > 0 && args[0] != null
                && (args[0] instanceof Version)) {
            startDownload((Version) args[0]);
        } else if (!DeviceUtils.isNetworkAvailable(context)) {
            ToastUtils.showMessage(context, R.string.network_unavailable);
        } else {
            HttpUtils.get("https://market.example/Rest/MobileMarketFacade/AppGetDetail?format=json&packname=com.galnovik.mobile.sync",
                    new VersionCheckHandler(this));
        }
    }
}
