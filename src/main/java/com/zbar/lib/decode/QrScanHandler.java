/*
 * Drives the QR scan loop between the camera and QrScanActivity. A frame requested from
 * CameraManager goes to a decode thread. There the frame is rotated upright, cropped to the
 * activity's box and read. The result comes back to the activity's handler as DECODE_SUCCEEDED
 * with the text or as DECODE_FAILED. A failure immediately requests the next frame. A success
 * stops the loop until R.id.restart_preview arrives. quitSynchronously stops the preview and the
 * thread.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galnovik.mobile.sync.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zbar.lib.QrScanActivity;
import com.zbar.lib.camera.CameraManager;

/**
 * Runs the scan loop of QrScanActivity: each preview frame is decoded on a decode thread within the
 * activity's crop box; a QR text goes to handleDecode, anything else asks for the next frame.
 * R.id.restart_preview starts scanning again after a handled result.
 */
public final class QrScanHandler extends Handler {
    private static final int DECODE_SUCCEEDED = 1;
    private static final int DECODE_FAILED = 2;

    private final QrScanActivity activity;
    private final HandlerThread decodeThread;
    /**
     * Runs on the decode thread, so decoding never blocks the UI thread.
     */
    private final Handler decodeHandler;
    private final QRCodeReader reader = new QRCodeReader();

    public QrScanHandler(QrScanActivity activity) {
        this.activity = activity;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        };
        // The preview must be running before a frame can be requested.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview || message.what == DECODE_FAILED) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            activity.handleDecode((String) message.obj);
        }
    }

    public void quitSynchronously() {
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
        }
        // Drops queued results, so no restart follows the quit.
        removeCallbacksAndMessages(null);
    }

    private void restartPreviewAndDecode() {
        // The message code is not read by decodeHandler; only the frame and its size matter.
        CameraManager.get().requestPreviewFrame(decodeHandler, 0);
    }

    private void decode(byte[] data, int width, int height) {
        // The frame comes in landscape; it is turned upright, since the crop box is taken on the
        // portrait screen.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Turns the frame 90 degrees clockwise. With width 4 and height 3, pixel (0,0)
                // goes to index 2, the top-right of the upright frame.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        String text = null;
        try {
            // Width and height are swapped to match the upright frame. The crop box is taken in
            // its pixels.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                    activity.getX(), activity.getY(), activity.getCropWidth(),
                    activity.getCropHeight(), false);
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            // No QR code in the crop box, or one that did not read.
        } finally {
            // Clears the reader's state so the next frame starts fresh.
            reader.reset();
        }
        if (text != null) {
            activity.getHandler().obtainMessage(DECODE_SUCCEEDED, text).sendToTarget();
        } else {
            activity.getHandler().sendEmptyMessage(DECODE_FAILED);
        }
    }
}
