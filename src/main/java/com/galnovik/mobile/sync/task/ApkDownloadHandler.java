/*
 * Receives the downloaded update package into a given file and drives its notification and install
 * steps. Progress callbacks update DownloadTask's notification only when the percentage rises.
 * onFinish removes that notification after both success and failure. On success, the file goes to
 * the system installer only if it has this app's package name and the same set of signing
 * certificates as the installed app; otherwise it is deleted and an error toast is shown.
 */
package com.galnovik.mobile.sync.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.Header;

final class ApkDownloadHandler extends FileAsyncHttpResponseHandler {

    /**
     * Owning task, which supplies the context, the notification manager and the last posted
     * percentage.
     */
    final DownloadTask task;

    ApkDownloadHandler(final DownloadTask task, File file) {
        super(file);
        this.task = task;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, File file) {
        if (throwable != null) {
            final StringBuilder builder = new StringBuilder();
            builder.append("statusCode:").append(statusCode);
            builder.append(", error:").append(throwable.getMessage());
            Logger.error(builder.toString());
        }
        ToastUtils.showMessage(task.context, R.string.download_error);
    }

    @Override
    public void onFinish() {
        // 1298 is the ID that showProgress posts under, so this clears the ongoing progress
        // notification.
        task.notificationManager.cancel(1298);
    }

    @Override
    public void onProgress(final long bytesWritten, final long totalSize) {
        // An unknown total (0 or less) gives -1, which never beats the stored progress, so nothing
        // is posted. For example, 2500000 of 10000000 bytes gives 25.0.
        final double percent = totalSize > 0 ? ((double) bytesWritten
                / (double) totalSize * 100)
                : -1;
        // Only a percentage above the stored one is posted. The stored value is truncated to a
        // whole number, so 25.9 stores 25.
        if (percent <= task.progress) {
            return;
        }
        task.showProgress((int) percent);
        task.progress = (int) percent;
    }

    @Override
    public void onStart() {
        ToastUtils.showMessage(task.context, R.string.download_start);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        if (file != null) {
            Logger.debug("statusCode:" + statusCode + ", file:"
                    + file.getName());
        }
        // A file that is not this app from the same signers is deleted instead of being offered
        // for install.
        if (!matchesInstalledPackage(file)) {
            Logger.error("Downloaded package does not match the installed application.");
            if (file != null) {
                file.delete();
            }
            ToastUtils.showMessage(task.context, R.string.download_error);
            return;
        }
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is required because task.context is the application context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        task.context.startActivity(intent);
    }

    /**
     * The archive's certificates and the installed app's are compared as sets, so their order does
     * not matter, but an extra or missing certificate fails the check. A missing file, an
     * unparsable archive, another package name or an empty certificate list also fails.
     */
    private boolean matchesInstalledPackage(final File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        final Context context = task.context;
        final PackageManager pm = context.getPackageManager();
        final PackageInfo archive = pm.getPackageArchiveInfo(
                file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null
                || !context.getPackageName().equals(archive.packageName)
                || archive.signatures == null
                || archive.signatures.length == 0) {
            return false;
        }
        try {
            final PackageInfo installed = pm.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null
                    || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(
                            Arrays.asList(installed.signatures)));
        } catch (final PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage(), e);
            return false;
        }
    }
}
