/*
 * Keeps a single camera for the process, opened on demand and released on close. The previewing
 * flag makes start and stop idempotent. Frames are delivered one at a time on request, so whoever
 * requests them sets the pace.
 */
package com.zbar.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns the back camera for the scan screen: opens it on the preview surface, runs the preview and
 * hands single preview frames to a handler.
 */
public final class CameraManager {
    /**
     * Set by init. get returns null until init has run.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Does nothing if a camera is already open. Camera.open returns null when there is no
     * back-facing camera, which is reported as an IOException.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Read before any parameter change, so this is the camera's default preview size.
            cameraResolution = new Point(size.width, size.height);
            // The sensor is landscape and the screen portrait.
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Clears the callback first, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            // Reset so that a reopened camera can start its preview again.
            previewing = false;
        }
    }

    /**
     * Preview frame size in sensor (landscape) pixels.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with arg1/arg2 the frame width and
     * height and obj the NV21 bytes.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // A one-shot callback fires for a single frame, so each further frame needs another
            // call. Nothing is requested while the preview is stopped.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data)
                            .sendToTarget();
                }
            });
        }
    }
}
