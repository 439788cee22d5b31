/*
 * Opens QrScanActivity in bind or plain mode, shows its camera a generated frame holding a QR
 * code, and checks which screen the decoded text leads to. Frames enter through the Robolectric
 * camera's preview callback. Decoding runs on a looper thread named "decode" and its result is
 * handled on the main looper, so scan() idles both, in that order, before the test reads started
 * intents or toasts.
 */
package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.mobile.sync.BindByManualActivity;
import com.galnovik.mobile.sync.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zbar.lib.camera.CameraManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/** QR scan: camera frames from Robolectric's camera go through the decoder to the bind or result screens. */
@RunWith(RobolectricTestRunner.class)
public class QrScanActivityTest {

    /**
     * Prefix of a bind code; the text after blAddr= is expected to arrive as the watch address.
     */
    private static final String BIND_URL =
            "http://mobile.sync.example/api/upgrade?pn=com.galnovik.mobile.sync&blAddr=";

    private ActivityController<QrScanActivity> controller;
    private QrScanActivity activity;

    @After
    public void close() {
        // Tears the activity down, so the next open starts from a fresh activity.
        controller.pause().stop().destroy();
    }

    private void open(boolean bind) {
        // open can be called twice in one test, so the earlier activity is closed first.
        if (controller != null) {
            close();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrScanActivity.class)
                .putExtra(QrScanActivity.EXTRA_BIND, bind);
        controller = Robolectric.buildActivity(QrScanActivity.class, intent).setup();
        activity = controller.get();
        // Lets posted start-up work finish before the preview surface is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.scan_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's surface holder does not call its callbacks on its own, so surfaceCreated
        // is sent to each one here. The list is copied so that callbacks which add or remove
        // callbacks do not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** Shows the camera a frame with a QR code of text in its middle and lets the decoder run. */
    private void scan(String text) throws Exception {
        Point size = CameraManager.get().getCameraResolution();
        // NV21, the camera's default preview format, has width * height luma bytes followed by
        // half as many chroma bytes, hence x * y * 3 / 2; for example, 640x480 gives 460800 bytes.
        // Filling with 255 makes the image white.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        // The 200x200 matrix includes the quiet zone that QRCodeWriter adds by default, so the
        // code sits in white margin.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int left = (size.x - qr.getWidth()) / 2;
        int top = (size.y - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Only the luma plane is written, at row top + y and column left + x: 0 is black
                // and 255 is white.
                frame[(top + y) * size.x + left + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        // CameraManager keeps its Camera in a private field named camera; reflection reads it so
        // the shadow can deliver the frame.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        shadowOf(camera).invokePreviewCallback(frame);
        // The decode thread is idled first so decoding finishes and posts its result, which the
        // main looper then handles.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("decode".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bindCodeOpensBindByScanWithTheWatchAddress() throws Exception {
        open(true);
        scan(BIND_URL + "00:11:22:33:44:55");

        Intent intent = nextStarted();
        assertEquals(BindByScanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", intent.getStringExtra("blAddr"));
        // After handing on the address, the scan screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherTextIsRefusedAndScanningGoesOn() throws Exception {
        open(true);
        scan("http://www.vendor.example/");
        // In bind mode, text that is not a bind code shows the scan_bt_failed_msg toast and starts
        // nothing.
        assertEquals(activity.getString(R.string.scan_bt_failed_msg), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());

        // scanning restarts two seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        scan(BIND_URL + "00:11:22:33:44:55");
        assertEquals("00:11:22:33:44:55", nextStarted().getStringExtra("blAddr"));
    }

    @Test
    public void manualBindLinkOpensBluetoothSearch() {
        open(true);
        activity.findViewById(R.id.text_goto_manual_bind).performClick();
        assertEquals(BindByManualActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void plainModeOpensWebAddressesAndShowsOtherText() throws Exception {
        open(false);
        scan("http://www.vendor.example/");
        Intent view = nextStarted();
        // In plain mode a web address is opened with ACTION_VIEW on the scanned text.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.vendor.example/", view.getDataString());

        // A new activity is opened for the second case, and open closes the first one.
        open(false);
        scan("Hello watch");
        Intent result = nextStarted();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        // ScanResultActivity is built from the captured intent, so the text must travel in that
        // intent; the screen shows it as the first child of its content view.
        ScanResultActivity screen = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        assertEquals("Hello watch", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
