/*
 * Runs a camera QR scanner in one of two modes chosen by the EXTRA_BIND extra: binding a watch, or
 * general scanning. initCamera opens the camera once the preview surface exists, either directly
 * from onResume or from surfaceCreated. It also maps the on-screen crop frame into
 * camera-resolution pixels, exposed through getX, getY, getCropWidth and getCropHeight, before
 * creating the QrScanHandler. Decoded text arrives in handleDecode, which beeps, vibrates and
 * routes it. onPause stops the handler and closes the camera, so each resume rebuilds both.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnovik.mobile.sync.BindByManualActivity;
import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.TitleBarView;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.InactivityTimer;
import com.zbar.lib.decode.QrScanHandler;

public class QrScanActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    private ImageView mQrLineView;
    private RelativeLayout mContainer;
    private RelativeLayout mCropLayout;
    /**
     * Tracks whether the preview surface exists. surfaceCreated sets it and surfaceDestroyed
     * clears it. onResume reads it to decide between opening the camera now and waiting for the
     * callback.
     */
    private boolean mHasSurface;

    private InactivityTimer mInactivityTimer;
    private MediaPlayer mMediaPlayer;

    /**
     * x, y, cropWidth and cropHeight describe the crop rectangle in camera-resolution pixels. All
     * four stay 0 until initCamera succeeds.
     */
    private int x = 0;
    private int y = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private boolean isForBindType = false;

    private QrScanHandler mScanHandler;
    private TitleBarView mTitleBarView;

    public static final String EXTRA_BIND = "extra_bind";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_qr_scan);
        // CameraManager must be initialised here, before any CameraManager.get() call in
        // initCamera or onPause.
        CameraManager.init(getApplication());
        mHasSurface = false;
        mInactivityTimer = new InactivityTimer(this);
        mContainer = (RelativeLayout) findViewById(R.id.scan_containter);
        mCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
        mTitleBarView = (TitleBarView) findViewById(R.id.titleBar);

        Intent intent = getIntent();
        isForBindType = intent.getBooleanExtra(EXTRA_BIND, false);
        if (isForBindType) {
            findViewById(R.id.text_scan_title).setVisibility(View.VISIBLE);
            findViewById(R.id.text_goto_manual_bind).setVisibility(View.VISIBLE);
            findViewById(R.id.text_goto_manual_bind).setOnClickListener(this);
        } else {
            mTitleBarView.setTitleText(R.string.menu_qr_scan);
            mTitleBarView.setBackVisible(true);
            mTitleBarView.setBackPressListener(new BackPressedListener() {
                @Override
                public void onBackPressed(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScanHandler != null) {
            // The handler is stopped synchronously and dropped before the camera closes. Nulling
            // it lets initCamera build a fresh one on the next resume.
            mScanHandler.quitSynchronously();
            mScanHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scan_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived the pause may not fire surfaceCreated again, so the camera has
        // to be opened here.
        if (mHasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Moves the scan line down from the top to 90% of the parent's height over 2 s, then
            // back up, endlessly and at constant speed.
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation
                    .ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation
                    .RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);

            animation.setDuration(2000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setInterpolator(new LinearInterpolator());
            mQrLineView.setAnimation(animation);
        }
        initBeepSound();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            int cropX;
            int cropY;
            int cWidth;
            int cHeight;
            CameraManager.get().openDriver(surfaceHolder);
            Point point = CameraManager.get().getCameraResolution();
            // The camera resolution's x and y are swapped, treating it as rotated relative to the
            // portrait container.
            int width = point.y;
            int height = point.x;

            int containerWidth = mContainer.getWidth();
            int containerHeight = mContainer.getHeight();
            int layoutLeft = mCropLayout.getLeft();
            int layoutTop = mCropLayout.getTop();
            int layoutWidth = mCropLayout.getWidth();
            int layoutHeight = mCropLayout.getHeight();

            // Multiplying before dividing keeps integer precision. For example, resolution
            // 1280x720 (width 720, height 1280), container 1080x1920 and a 600x600 frame at left
            // 240, top 480 give cropX 160, cropY 320 and a 400x400 crop. A container not yet laid
            // out has width or height 0, which throws ArithmeticException and is caught below.
            cropX = layoutLeft * width / containerWidth;
            cropY = layoutTop * height / containerHeight;
            cWidth = layoutWidth * width / containerWidth;
            cHeight = layoutHeight * height / containerHeight;
            setX(cropX);
            setY(cropY);
            setCropWidth(cWidth);
            setCropHeight(cHeight);

        } catch (Exception e) {
            // On any failure the method returns before the handler exists, so getHandler returns
            // null and no decoding starts.
            Logger.error("initCamera error:" + e.getMessage(), e);
            return;
        }

        // The handler is created at most once per resume, because onPause resets it to null.
        if (mScanHandler == null) {
            mScanHandler = new QrScanHandler(this);
        }
    }

    private void playBeepAndVibrate() {
        // mMediaPlayer is null if initBeepSound failed, and the 150 ms vibration still runs.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(150);
    }

    private void initBeepSound() {
        if (mMediaPlayer == null) {
            // The volume keys then adjust the music stream, which is the stream the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(R.raw.beep);
            try {
                mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
                mMediaPlayer.setVolume(0.9f, 0.9f);
                mMediaPlayer.prepare();
            } catch (Exception e) {
                // On any setup failure the player is dropped: beeps are skipped, scanning goes on,
                // and the next onResume tries again.
                mMediaPlayer = null;
                Logger.error("init beep spind error:" + e.getMessage(), e);
            }
        }
    }

    private void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    private void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    private void setX(int x) {
        this.x = x;
    }

    private void setY(int y) {
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second initCamera if the callback fires while the flag is already set.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a surface that is gone.
        mHasSurface = false;
    }

    public void handleDecode(String result) {
        mInactivityTimer.onActivity();
        playBeepAndVibrate();
        Logger.debug("Scan QR result:" + result);
        if (isForBindType) {
            // Bind mode accepts only text that starts with this exact upgrade URL. Anything else
            // shows a toast and asks the handler to restart the preview after 2000 ms, so scanning
            // continues.
            if (TextUtils.isEmpty(result) || !result.startsWith(
                    "http://mobile.sync.example/api/upgrade?pn=com.galnovik.mobile.sync&blAddr=")) {
                ToastUtils.showMessage(this, R.string.scan_bt_failed_msg);
                mScanHandler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
            } else {
                // the Bluetooth address follows the 74-character URL prefix
                String blAddr = result.substring(74);
                Intent intent = new Intent();
                intent.putExtra("blAddr", blAddr);
                intent.setClass(this, BindByScanActivity.class);
                this.startActivity(intent);
                finish();
            }
        } else {
            if (result != null && result.startsWith("http://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
                    this.startActivity(intent);
                } catch (Exception e) {
                    Logger.error("View scan result error:" + e.getMessage());
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("extra_text", result);
                intent.setClass(this, ScanResultActivity.class);
                this.startActivity(intent);
            }
            finish();
        }
    }

    public Handler getHandler() {
        // Returns null while paused or when initCamera failed.
        return mScanHandler;
    }

    @Override
    protected void onDestroy() {
        try {
            // Any exception here is swallowed, so super.onDestroy() always runs.
            mInactivityTimer.shutdown();
            mMediaPlayer.release();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the manual-bind link is handled, and it replaces this screen with
        // BindByManualActivity.
        if (R.id.text_goto_manual_bind == v.getId()) {
            Intent intent = new Intent();
            intent.setClass(this, BindByManualActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
