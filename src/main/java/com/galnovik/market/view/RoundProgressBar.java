/*
 * Draws a circular progress ring by punching the progress arc out of a cached half-transparent
 * disc, so the arc shows whatever lies behind the view. onDraw builds a fresh overlay bitmap on
 * each frame and subtracts it from the background inside an offscreen layer. setMax and
 * setProgress hold the two values the sweep angle is computed from, and setProgress schedules the
 * redraw.
 */
package com.galnovik.market.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {

    private int max;

    private int progress;

    /**
     * A value of -1 means unset; onDraw then uses a quarter of the width.
     */
    private float strokeWidth;

    private Paint paint;
    private boolean fillCenter;
    /**
     * Built once, on the first draw, at the width measured then, and reused on later frames.
     */
    private Bitmap backgroundBitmap;
    private PorterDuffXfermode clearMode;
    private int backgroundColor;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progress = 0;
        strokeWidth = -1;
        max = 100;
        paint = new Paint();
        fillCenter = false;
        // DST_OUT keeps the destination only where the source is transparent, so every opaque
        // pixel of the overlay erases the disc beneath it.
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        backgroundColor = Color.parseColor("#80000000");
        paint.setFilterBitmap(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int canvasWidth = getMeasuredWidth();
        if (backgroundBitmap == null) {
            Bitmap bmpOverlay = Bitmap.createBitmap(canvasWidth,
                    canvasWidth,
                    Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(bmpOverlay);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(backgroundColor);
            RectF oval = new RectF(0, 0, getWidth(), getWidth());
            tempCanvas.drawOval(oval, paint);
            backgroundBitmap = bmpOverlay;
        }

        if (strokeWidth == -1) {
            strokeWidth = getWidth() / 4;
        }

        // The overlay is 20 pixels smaller than the view and is drawn at offset 10, which leaves a
        // 10-pixel margin. For a 200-pixel view the stroke is 50, the overlay 180, the centre 90
        // and the radius 90 - 25 = 65, so the stroke spans 0 to 180 of the overlay.
        Bitmap bmpOverlay = Bitmap.createBitmap(getWidth() - 20,
                getWidth() - 20,
                Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bmpOverlay);
        Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setColor(Color.BLUE);
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setStrokeWidth(strokeWidth);

        int x = bmpOverlay.getWidth() / 2;
        int y = bmpOverlay.getWidth() / 2;

        int radius = (int) (x - (strokeWidth / 2));

        RectF arcOval = new RectF(x - radius,
                y - radius,
                x + radius,
                y + radius);
        // The arc starts at -90 degrees (the top) and sweeps clockwise. The math is integer:
        // progress 25 of max 100 gives 90 degrees. A max of 0 draws no arc.
        tempCanvas.drawArc(arcOval,
                -90,
                (max == 0 ? 0 : (this.progress * 360) / max),
                false,
                tempPaint);

        // With a 200-pixel view the filled circle has radius 90 - 50 + 10 = 50, which overlaps the
        // ring's inner edge, so the centre is cut out as well.
        if (fillCenter) {
            tempPaint.setStyle(Paint.Style.FILL);
            tempCanvas.drawCircle(x, y, x - strokeWidth + 10, tempPaint);
        }

        // The offscreen layer confines the erase to the disc; without it, DST_OUT would also clear
        // whatever was drawn below this view.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);

        paint.setXfermode(clearMode);
        canvas.drawBitmap(bmpOverlay, 10, 10, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
        bmpOverlay.recycle();
    }

    /**
     * Zero is allowed and draws no arc. Setting max does not itself redraw the view.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Clamps progress into 0..max and then redraws: -5 becomes 0, and 150 with max 100 becomes
     * 100. postInvalidate may be called from any thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }
}
