/*
 * Drives the APK download task from TaskFactory against a stub app-detail server and Robolectric's
 * package manager, notifications and toasts. Setup signs the installed package with KEY, fills the
 * fake 64 KiB APK with a constant byte and empties the sync download directory, so each test sees
 * at most one file there. offerAndDownload publishes version 2, accepts the offer dialog, waits
 * for the progress notification and the complete file, then registers archive info so the task's
 * package check can finish. The tests then check whether an install intent was started or the file
 * was deleted with an error toast.
 */
package com.galnovik.mobile.sync.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.Waits;
import com.galnovik.mobile.sync.config.SyncPaths;
import com.galnovik.mobile.sync.model.Version;
import com.galnovik.mobile.sync.view.CustomAlertDialog;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.AppDetailServer;

/** The update on demand: version compared, the offer, the APK downloaded with progress and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Used both as the installed app's signature and the downloaded archive's, so in the two
     * download tests only the package name differs.
     */
    private static final Signature KEY = new Signature("0a0b0c0d");
    private Application app;
    private NotificationManager notifications;
    private final byte[] apk = new byte[64 * 1024];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the installed app is signed with KEY
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {KEY};
        AppDetailServer.clear();
        ShadowDialog.reset();
        Arrays.fill(apk, (byte) 7);
        // listFiles returns null when the directory does not exist yet, which the loop condition
        // allows for.
        File[] old = new File(SyncPaths.syncDirectory).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    @Test
    public void theSameVersionIsNotOffered() {
        AppDetailServer.publish(app.getPackageName(), 1, "1.0", "Same", apk);
        TaskFactory.createTask(TaskFactory.TYPE_APK_DOWNLOAD).setContext(app).execute();
        // The task's verdict comes back through the main looper, so the toast is polled for rather
        // than read right away.
        Waits.until(() -> app.getString(R.string.no_new_version).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndInstalled() {
        File file = offerAndDownload(app.getPackageName());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Notification 1298 is the one posted with download progress; its absence shows the task
        // has finished with it.
        assertNull(shadowOf(notifications).getNotification(1298));
    }

    @Test
    public void aDownloadOfAnotherAppIsDeleted() {
        File file = offerAndDownload("com.example.other");
        // No install intent is started for an archive whose package name is not the app's own.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(file.exists());
        assertEquals(app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStorageNothingIsDownloaded() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Version version = new Version();
        version.versionName = "2.0";
        version.url = "http://market.example/apk/none.apk";
        TaskFactory.createTask(TaskFactory.TYPE_APK_DOWNLOAD).setContext(app).execute(version);
        // The toast is read right after execute with no looper wait, and notification 1298 must
        // never have been posted.
        assertEquals(app.getString(R.string.sd_unavalilable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notifications).getNotification(1298));
    }

    /** Offers version 2, accepts it, and lets the package manager read the APK as a build of packageName. */
    private File offerAndDownload(String packageName) {
        // Storage has to be mounted for the download to start, as the no-storage test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDetailServer.publish(app.getPackageName(), 2, "2.0", "New dials", apk);
        TaskFactory.createTask(TaskFactory.TYPE_APK_DOWNLOAD).setContext(app).execute();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("New dials", ((TextView) offer.findViewById(R.id.message)).getText().toString());
        // button1 is the accept button of the offer dialog; clicking it starts the download.
        offer.findViewById(R.id.button1).performClick();
        // one task at a time up to the click: the download's answer waits until the package manager
        // knows the file; 0 % is posted before the request
        for (int i = 0; i < 10 && shadowOf(notifications).getNotification(1298) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(shadowOf(notifications).getNotification(1298));

        File file = null;
        // Polls up to 500 times at 20 ms until the first file in the sync directory has the APK's
        // full length; files[0] is the download because setUp emptied the directory.
        for (int i = 0; i < 500 && (file == null || file.length() < apk.length); i++) {
            sleep();
            File[] files = new File(SyncPaths.syncDirectory).listFiles();
            file = files == null || files.length == 0 ? null : files[0];
        }
        sleep();
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[] {KEY};
        // Registering archive info for this exact path lets the held-back answer continue;
        // packageName decides whether the task installs the file or deletes it.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
        // Both the install and the delete path end with the progress notification removed, so this
        // wait serves both tests.
        Waits.until(() -> shadowOf(notifications).getNotification(1298) == null);
        return file;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
