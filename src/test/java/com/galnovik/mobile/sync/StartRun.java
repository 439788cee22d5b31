/*
 * Runs the app end to end under Robolectric with native graphics, so screens are really drawn. The
 * test starts the servers and the watch first. It then either opens the one activity named by the
 * screen system property, with the number stored and the watch connected, or walks the first run
 * from splash through guide and number check to the screen that follows. Every step goes through
 * show, which idles the main looper, prints the visible texts and writes a numbered PNG.
 */
package com.galnovik.mobile.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.sync.framework.SyncManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.servers.AppDetailServer;
import stubs.servers.ForecastServer;
import stubs.servers.LogUploadServer;
import stubs.servers.PushMessageServer;
import stubs.servers.RegionWeatherServer;
import stubs.servers.VerifyCodeServer;
import stubs.watch.Watch;

/**
 * Starts the app under Robolectric (README "Start": mvn test -Dtest=StartRun): SyncApp from the
 * manifest, the watch and server stand-ins, then LauncherActivity on a first run: splash, guide,
 * phone number check, next screen. Prints the texts each screen shows and saves its picture as
 * target/screens/N-Screen.png. With -Dscreen=<activity class> it opens that screen instead, with the
 * number verified and the watch bound and connected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /**
     * Counts the screens shown so far. It starts at 0, so the first picture is numbered 1 and file
     * names sort in the order shown.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        VerifyCodeServer.start();
        // Publishes a release for the app's own package, with an empty note and payload, so the
        // update check gets an answer.
        AppDetailServer.publish("com.galnovik.mobile.sync", 1, "1.0", "", new byte[0]);
        LogUploadServer.start();
        RegionWeatherServer.start();
        PushMessageServer.start();
        ForecastServer.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        Watch watch = Watch.create("00:11:22:33:44:55");
        watch.name = "Galnovik Watch";
        watch.version = 6;
        watch.serial = "SN0001";

        // An empty property counts as none and runs the first-run walk.
        String screen = System.getProperty("screen");
        if (screen != null && !screen.isEmpty()) {
            SyncPreferences.markNotFirstRun(RuntimeEnvironment.getApplication());
            SyncPreferences.setMobileNumber(RuntimeEnvironment.getApplication(), "86-13800000000");
            // Connects straight to the watch. The wait's result is not checked, so the screen
            // opens even if the link has not come up within 5 seconds.
            SyncManager.getDefault().connect(watch.address);
            Watch.waitFor(5000, SyncManager::isConnect);
            // An unknown class name fails with ClassNotFoundException, and a class that is not an
            // Activity fails in asSubclass with ClassCastException.
            show(Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class)).setup().get());
            return;
        }

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        show(launcher);
        // The launcher is pictured three times: the splash, the guide after 100 ms, and the
        // guide's last page where the start button shows.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        show(launcher);
        ((ViewPager) launcher.findViewById(R.id.pager)).setCurrentItem(2, false);
        show(launcher);
        launcher.findViewById(R.id.img_start).performClick();

        // The start button started the number check, and open builds it from that intent.
        VerifyActivity verify = (VerifyActivity) open(shadowOf(launcher).getNextStartedActivity());
        verify.mobileNumberInput.setText("13800000000");
        verify.findViewById(R.id.btn_get_verify_code).performClick();
        // The code request is answered asynchronously, and the token appears when it is. The code
        // the server issued for the full number is then typed in.
        Waits.until(() -> verify.token != null);
        verify.verifyCodeInput.setText(VerifyCodeServer.codeFor("86-13800000000"));
        show(verify);
        verify.okButton.performClick();
        // An accepted code finishes the check. The activity it started is opened and shown last.
        Waits.until(verify::isFinishing);
        open(shadowOf(verify).getNextStartedActivity());
    }

    private Activity open(Intent intent) throws Exception {
        // Builds whatever class the intent names, with the intent itself, so its extras reach the
        // screen.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        // Idling first lets posted layout and text updates land before the tree is read and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        shown++;
        String name = shown + "-" + activity.getClass().getSimpleName();
        System.out.println("== screen " + name);
        print(root);
        // A view not laid out yet has width or height 0, which createBitmap rejects, so each side
        // is at least 1: a 0 by 0 root gives a 1 by 1 picture.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on first use. Its result is ignored because it is false
        // when the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + file + ")");
    }

    private static void print(View view) {
        // isShown is false for a hidden view and for anything inside a hidden parent, so whole
        // hidden subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Non-empty text is printed as is. An empty EditText prints its hint in brackets
            // instead, and an empty plain TextView prints nothing.
            if (text.getText().length() > 0) {
                System.out.println("   " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("   [" + text.getHint() + "]");
            }
        }
        // Recursion is depth-first in child order, so texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
