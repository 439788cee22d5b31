/*
 * Draws a horizontal progress bar as two vertically centred filled rectangles: a background track
 * across the full width and a bar whose length is a fraction of that width. setProgress clamps the
 * target and picks a step. Each onDraw then adds that step to the drawn fraction and invalidates
 * again until the fraction reaches the target, which produces the fill animation. Width and height
 * are cached in onLayout, so anything drawn before the first layout has zero size.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.landevia.pedometer.StyleableRes;

public class NumberProgressView extends View
{
  private final long animDelay = 200L;
  private long animDuration = 1000L;
  private float animProgress = 0.0F;
  private boolean animated;
  private int bgColor = -16776961;
  private int bgHeight = 3;
  private Paint bgPaint;
  private final int defaultBgColor = -16776961;
  private final int defaultBgHeight = 3;
  private final int defaultProgressColor = -65536;
  private final int defaultProgressHeight = 8;
  private int height;
  private float progress;
  private int progressColor = -65536;
  private int progressHeight = 8;
  private float progressStep = 0.01F;
  private Paint progressPaint;

  private int width;

  public NumberProgressView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableRes.numberProgress);
    this.bgColor = attributes.getColor(StyleableRes.numberProgress_bg_color, -16776961);
    this.bgHeight = attributes.getInt(StyleableRes.numberProgress_bg_height, 3);
    this.progressHeight = attributes.getInt(StyleableRes.numberProgress_progess_height, 8);
    this.progressColor = attributes.getColor(StyleableRes.numberProgress_progress_color, -16776961);
    attributes.recycle();
    this.bgPaint = new Paint();
    this.bgPaint.setAntiAlias(true);
    this.bgPaint.setDither(true);
    this.bgPaint.setColor(this.bgColor);
    this.bgPaint.setStyle(Paint.Style.FILL);
    this.progressPaint = new Paint();
    this.progressPaint.setAntiAlias(true);
    this.progressPaint.setDither(true);
    this.progressPaint.setColor(this.progressColor);
    this.progressPaint.setStyle(Paint.Style.FILL);
  }

  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    canvas.save();
    RectF bgRect = new RectF();
    // Centres the track vertically with integer division, so a height of 20 and a bgHeight of 3
    // give a top of 8 and a bottom of 11.
    int bgTop = (this.height - this.bgHeight) / 2;
    bgRect.left = 0.0F;
    bgRect.top = bgTop;
    bgRect.right = this.width;
    bgRect.bottom = bgTop + this.bgHeight;
    canvas.drawRect(bgRect, this.bgPaint);
    canvas.restore();
    canvas.save();
    RectF progressRect = new RectF();
    int progressTop = (this.height - this.progressHeight) / 2;
    progressRect.left = 0.0F;
    progressRect.top = progressTop;
    // animProgress is a 0 to 1 fraction, so 0.5 on a 400-pixel-wide view gives a bar 200 pixels
    // long.
    progressRect.right = this.animProgress * this.width;
    progressRect.bottom = progressTop + this.progressHeight;
    canvas.drawRect(progressRect, this.progressPaint);
    canvas.restore();
    // The step is added after drawing and checked on the next frame, so the last frame can pass
    // the target by up to one step. For example, a target of 0.95 with step 0.09 stops at about
    // 0.99.
    if (this.animProgress < this.progress)
    {
      this.animProgress += this.progressStep;
      invalidate();
    }
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // Caches the laid-out size for onDraw.
    this.height = bottom - top;
    this.width = right - left;
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setAnimation(boolean animated)
  {
    this.animated = animated;
  }

  public void setFitColor(int bgColor, int progressColor)
  {
    this.bgColor = bgColor;
    this.progressColor = progressColor;
    this.progressPaint.setColor(this.progressColor);
    this.bgPaint.setColor(this.bgColor);
    invalidate();
  }

  /**
   * Clamps the target, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
   */
  public void setProgress(float progress)
  {
    if (progress > 1.0F)
      this.progress = 1.0F;
    else if (progress < 0.0F)
      this.progress = 0.0F;
    else
      this.progress = progress;
    // larger targets animate with a larger step
    // Targets of 0.3 or less keep whatever step was set before, starting at 0.01.
    if (this.progress > 0.9)
      this.progressStep = 0.09F;
    else if (this.progress > 0.5)
      this.progressStep = 0.08F;
    else if (this.progress > 0.3)
      this.progressStep = 0.05F;
    // With the animation flag set, the bar jumps straight to the target. Otherwise it restarts
    // from zero and grows frame by frame in onDraw.
    if (this.animated)
      this.animProgress = this.progress;
    else
      this.animProgress = 0.0F;
    invalidate();
  }
}
