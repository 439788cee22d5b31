package com.landevia.pedometer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.landevia.pedometer.StyleableRes;

/**
 * Horizontal bar made of a thin background strip with a taller progress strip over it, both
 * centred vertically. Progress is a fraction in [0,1] of the width.
 */
public class NumberProgressView extends View
{
  private final long animDelay = 200L;
  private long animDuration = 1000L;
  private float animProgress = 0.0F;
  private boolean animated;
  /**
   * ARGB colours: -16776961 is opaque blue, -65536 is opaque red.
   */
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

  public NumberProgressView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    int[] arrayOfInt = StyleableRes.numberProgress;
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, arrayOfInt);
    int i = localTypedArray.getColor(StyleableRes.numberProgress_bg_color, -16776961);
    this.bgColor = i;
    // Heights are read as plain integers and drawn as pixels, not as dimensions.
    int j = localTypedArray.getInt(StyleableRes.numberProgress_bg_height, 3);
    this.bgHeight = j;
    int k = localTypedArray.getInt(StyleableRes.numberProgress_progess_height, 8);
    this.progressHeight = k;
    int m = localTypedArray.getColor(StyleableRes.numberProgress_progress_color, -16776961);
    this.progressColor = m;
    localTypedArray.recycle();
    Paint localPaint1 = new Paint();
    this.bgPaint = localPaint1;
    this.bgPaint.setAntiAlias(true);
    this.bgPaint.setDither(true);
    int n = this.bgColor;
    this.bgPaint.setColor(n);
    Paint.Style localStyle1 = Paint.Style.FILL;
    this.bgPaint.setStyle(localStyle1);
    Paint localPaint2 = new Paint();
    this.progressPaint = localPaint2;
    this.progressPaint.setAntiAlias(true);
    this.progressPaint.setDither(true);
    int i1 = this.progressColor;
    this.progressPaint.setColor(i1);
    Paint.Style localStyle2 = Paint.Style.FILL;
    this.progressPaint.setStyle(localStyle2);
  }

  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    paramCanvas.save();
    RectF localRectF1 = new RectF();
    int i = this.height;
    int j = this.bgHeight;
    // Vertical centring with integer division. For example, height 20 and bgHeight 3 give top 8
    // and bottom 11.
    int k = (i - j) / 2;
    localRectF1.left = 0.0F;
    float f1 = k;
    localRectF1.top = f1;
    float f2 = this.width;
    localRectF1.right = f2;
    float f3 = k + this.bgHeight;
    localRectF1.bottom = f3;
    Paint localPaint1 = this.bgPaint;
    paramCanvas.drawRect(localRectF1, localPaint1);
    paramCanvas.restore();
    paramCanvas.save();
    RectF localRectF2 = new RectF();
    int m = this.height;
    int n = this.progressHeight;
    int i1 = (m - n) / 2;
    localRectF2.left = 0.0F;
    float f4 = i1;
    localRectF2.top = f4;
    float f5 = this.animProgress;
    float f6 = this.width;
    float f7 = f5 * f6;
    localRectF2.right = f7;
    float f8 = i1 + this.progressHeight;
    localRectF2.bottom = f8;
    Paint localPaint2 = this.progressPaint;
    paramCanvas.drawRect(localRectF2, localPaint2);
    paramCanvas.restore();
    // Each frame adds progressStep and redraws until the target is reached. The last step can pass
    // it: target 0.95 with step 0.09 stops near 0.99.
    if (this.animProgress < this.progress)
    {
      this.animProgress += this.progressStep;
      invalidate();
    }
  }

  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    // Size comes from the layout bounds, so a draw before the first layout uses width and height
    // 0.
    int i = paramInt4 - paramInt2;
    this.height = i;
    int j = paramInt3 - paramInt1;
    this.width = j;
  }

  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
  }

  public void setAnimation(boolean paramBoolean)
  {
    this.animated = paramBoolean;
  }

  /**
   * The first argument is the background colour and the second is the progress colour. Both apply
   * on the next draw.
   */
  public void setFitColor(int paramInt1, int paramInt2)
  {
    this.bgColor = paramInt1;
    this.progressColor = paramInt2;
    Paint localPaint1 = this.progressPaint;
    int i = this.progressColor;
    localPaint1.setColor(i);
    Paint localPaint2 = this.bgPaint;
    int j = this.bgColor;
    localPaint2.setColor(j);
    invalidate();
  }

  public void setProgress(float paramFloat)
  {
    // Clamped to [0,1]. For example, 1.4 becomes 1.0 and -0.2 becomes 0.
    if (paramFloat > 1.0F)
      this.progress = 1.0F;
    else if (paramFloat < 0.0F)
      this.progress = 0.0F;
    else
      this.progress = paramFloat;
    // larger targets animate with a larger step
    float f = this.progress;
    // Targets of 0.3 or less keep whatever step was set before, starting at 0.01.
    if (f > 0.9)
      this.progressStep = 0.09F;
    else if (f > 0.5)
      this.progressStep = 0.08F;
    else if (f > 0.3)
      this.progressStep = 0.05F;
    // With animated set, the bar jumps straight to the target. Otherwise it restarts from 0 and
    // grows by progressStep each frame.
    if (this.animated)
      this.animProgress = this.progress;
    else
      this.animProgress = 0.0F;
    invalidate();
  }
}
