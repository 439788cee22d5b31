/*
 * Draws the background grid and axis labels for the sport chart inside the chart area that the
 * base class computes at layout. Callers hand label lists to setData, which stores them and
 * schedules a redraw. onDraw then draws gridCount+1 horizontal lines, the left and right chart
 * borders, and finally the x and y labels, all in one try block, so a failure logs and skips the
 * rest of the frame.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;

import com.landevia.pedometer.ColorRes;
import com.landevia.pedometer.util.DisplayUtils;

import java.util.ArrayList;

public class SportCoordinatesView extends SportBaseView {
	
	/**
	 * Number of bands the chart height is divided into; the grid lines and the y-label spacing
	 * both divide by it.
	 */
	public int gridCount=5;
	private Paint gridPaint;
	private Paint axisPaint;
	private Paint textPaint;
	public float maxValue =-1;

	public int yLabelOffset;
	public int xLabelOffset;
	public int tickSpacing ;
	private ArrayList xLabels;
	private ArrayList yLabels;
	
	public SportCoordinatesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		gridPaint = new Paint();
		gridPaint.setColor(context.getResources().getColor(ColorRes.trend_markline_bg));
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAlpha(118);
		gridPaint.setStrokeWidth(2);
		
		axisPaint = new Paint();
		axisPaint.setColor(this.getResources().getColor(ColorRes.white));
		axisPaint.setAntiAlias(true);
		axisPaint.setStyle(Paint.Style.STROKE);
		axisPaint.setStrokeWidth(3);

		textPaint = new Paint();
		textPaint.setColor(this.getResources().getColor(ColorRes.sport_color_poly));
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(20);
		textPaint.setTextAlign(Paint.Align.CENTER );
		gridCount =5;
		yLabelOffset =DisplayUtils.dipToPx(context, 12);
		xLabelOffset =DisplayUtils.dipToPx(context, 6);
		tickSpacing =DisplayUtils.dipToPx(context, 8);
		xLabels = new ArrayList();
		yLabels =  new ArrayList();
	} 

	private void drawYLabels(Canvas canvas) {
		canvas.save();
		if (yLabels != null && yLabels.size() > 0) {
			// Labels are spaced one band apart from the top line down, so index 0 sits highest;
			// e.g. chartHeight 400 gives y at topOffset+5, +85, +165 and so on, centred in the
			// left inset.
			float p = chartHeight/gridCount;
			int n = yLabels.size();
			for (int i = 0; i < n; i++) {
				String s = (String) yLabels.get(i);
				float fx = leftOffset /2;
				float fy = i * p + topOffset + 5;
				canvas.drawText(s, fx, fy, textPaint);
			}
		}
		canvas.restore();
	}
	
	private void drawXLabels(Canvas canvas) {
		canvas.save();
		Log.d("Pedometer", "will drawX axis time.....");
		if (xLabels != null && xLabels.size() > 0) {
			int n = xLabels.size();
			int middleIndex = n/2;
			float p = chartWidth/n;
			Log.d("Pedometer", "the item width is" + p);
			for (int i = 0; i < n; i++) {
				String s = (String) xLabels.get(i);

				float fx = 0;
				// The first and last labels are pulled inward by fixed pixel amounts so their
				// centred text stays inside the chart, and the middle one is centred exactly; with
				// two labels the middle index equals the last, so the second lands at the centre.
				if(i==0){
					fx= leftOffset + i * p + 20;
				}else if(i==middleIndex){
					fx= leftOffset+ chartWidth/2;
				}else if(i==n-1){
					fx= leftOffset +chartWidth-26;
				}else{
					fx= leftOffset + i * p ;
				}
				
				float fy = viewHeight - xLabelOffset;
				canvas.drawText(s, fx, fy, textPaint);
			}
		}

		canvas.restore();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		try {
			Path path = new Path();
			float p = chartHeight/gridCount;
			for (int i = 0; i <= gridCount; i++) {
				// i = 0 is the bottom line at chartHeight+topOffset and i = gridCount is the top
				// line at topOffset.
				float fy = (gridCount - i) * p + topOffset;
				
				float fx = leftOffset;
				path.reset();
				path.moveTo(fx, fy);
				fx = fx + chartWidth;
				path.lineTo(fx, fy);
				canvas.drawPath(path, gridPaint);
			}
			
			//Y axis
			float fx = leftOffset;
			path.reset();
			path.moveTo(fx, topOffset);
			float fz = chartHeight + topOffset;
			path.lineTo(fx, fz);
			canvas.drawPath(path, gridPaint);
			
			path.reset();
			path.moveTo(fx+chartWidth, topOffset);
			 fz = chartHeight + topOffset;
			path.lineTo(fx+chartWidth, fz);
			canvas.drawPath(path, gridPaint);
			
			
			drawXLabels(canvas);
			drawYLabels(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		
	}
	
	public void setData(ArrayList xLabels, ArrayList yLabels, float maxValue){
		this.xLabels=xLabels;
		this.yLabels=yLabels;
		this.maxValue=maxValue;
		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
		
	}	
}
