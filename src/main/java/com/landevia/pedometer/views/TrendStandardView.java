/*
 * Draws a dashed horizontal target line across the trend plot, with a label bitmap and the
 * target's text just left of the plot. setStandardValue stores the target, the maximum and the
 * formatted text and requests a redraw. onDraw does nothing while maxValue is still the -1
 * sentinel. The 40dp, 30dp and 2dp insets match those of TrendCoordinatesView, so at equal size
 * the two views share the same plot geometry.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.landevia.pedometer.ColorRes;
import com.landevia.pedometer.DrawableRes;
import com.landevia.pedometer.util.ChartUtils;
import com.landevia.pedometer.util.DisplayUtils;

public class TrendStandardView extends View {
	private Paint linePaint;
	private float maxValue =-1;
	private float currentValue;
	private Context context;
	private Paint textPaint;
	
	private int startX;
	private int lineEnd;
	
	private int chartHeight;
	private int verticalMargin;
	private String standardText;
	private int endMargin;

	private Bitmap tableLabel;
	public TrendStandardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		linePaint = new Paint();
		linePaint.setColor(this.getResources().getColor(ColorRes.white));
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(1);
		
		startX = DisplayUtils.dipToPx(context, 40);
		verticalMargin = DisplayUtils.dipToPx(context, 30);
		endMargin = DisplayUtils.dipToPx(context, 2);
		
		textPaint = new Paint();
		textPaint.setColor(this.getResources().getColor(ColorRes.standard_title_color));
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(20);
		textPaint.setTextAlign(Paint.Align.CENTER );
		
		tableLabel = BitmapFactory.decodeResource(context.getResources(), DrawableRes.table_lable);
	} 

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(maxValue !=-1){
			canvas.save();
			// 16px dash and 8px gap, repeated.
			DashPathEffect dashPathEffect = new DashPathEffect(new float[]{16,8,16,8}, 1);
			linePaint.setPathEffect(dashPathEffect);
			Path axisPath = new Path();
			float y =0;
			// A target above the maximum would land above the plot, so the line is pinned 16dp
			// above the plot top instead; otherwise y scales the value into the plot, e.g.
			// chartHeight 400, margin 60, max 10000 and value 8000 give 400-320+60 = 140.
			if(currentValue >maxValue){
				y=verticalMargin-DisplayUtils.dipToPx(context, 16);
			}else{
				y=chartHeight- currentValue *chartHeight/maxValue+verticalMargin;  
			}
			axisPath.moveTo(startX, y );
			axisPath.lineTo(startX + lineEnd, y );
			 canvas.drawPath(axisPath, linePaint);
			 
			 int labelStartX =startX;
			 float labelStartY = y;
			 int  h = tableLabel.getHeight();
			 int wwidth = tableLabel.getWidth();
			 // The bitmap's right edge sits at startX, vertically centred on the line less 2px;
			 // the text goes near the bitmap's centre with its baseline 6px below the line.
			 canvas.drawBitmap(tableLabel, labelStartX - (wwidth), labelStartY - h/2-2, null);
			 canvas.drawText(standardText, (labelStartX - (wwidth)+wwidth/2-6), labelStartY+6, textPaint);
			 
			canvas.restore();
		}
		 
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int viewWidth = right - left;
		int viewHeight = bottom - top;
		Log.d("Pedometer", "the width is" + viewWidth+ "the height is" + viewHeight);


		chartHeight = viewHeight-verticalMargin*2;
		lineEnd = viewWidth-endMargin-startX;
	}
	
	/**
	 * Does not redraw by itself; setStandardValue calls invalidate after using it.
	 */
	public void setMaxYValue(float value){
		maxValue=value;
	}
	
	public void setStandardValue(float value, float max) {
		this.currentValue = value;
		setMaxYValue(max);
		standardText = ChartUtils.formatCompactValue(value);
		invalidate();
	}
}
