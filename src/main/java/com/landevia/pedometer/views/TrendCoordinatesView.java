/*
 * Draws the grid, the bottom axis and the x and y labels for the trend chart. onLayout derives the
 * plot area from the view size and fixed dp insets. setXLabels and setMaxYValue, which also sets
 * the y labels and invalidates, supply the text. onDraw draws the horizontal grid lines, the axis
 * line and then both label rows, catching and logging any exception.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.landevia.pedometer.ColorRes;
import com.landevia.pedometer.DrawableRes;
import com.landevia.pedometer.util.ChartUtils;
import com.landevia.pedometer.util.DisplayUtils;

import java.util.ArrayList;

public class TrendCoordinatesView extends View {
	
	/**
	 * Number of bands the plot height is split into; the grid lines and the y-label spacing both
	 * divide by it.
	 */
	public int gridLines=2;
	private Paint gridPaint;
	private Paint axisPaint;
	private Paint labelPaint;
	private Paint standardLabelPaint;
	private Paint pointPaint;
	private Paint trendPaint;
	private Paint borderPaint;
	
	public float maxYValue;
	/**
	 * These paddings are static, so each new instance's constructor overwrites them for every
	 * instance of the class.
	 */
	public static int zeroX = 0;
    public static int topPadding = 0;
    public static int leftPadding = 40;
    public static int zeroValue = 0;
    public static int rightPadding = 60;

    private float plotWidth;
    private float plotHeight;
    private int viewWidth;
    private int viewHeight;
    private Context context;

    public int plotLeft;
	public int plotTop;
	public int yLabelOffsetX;
	public int xLabelOffsetY;
	public int tickGap;

	private ArrayList xLabels;
	private ArrayList yLabels=new ArrayList();
	
	private boolean showStandardLine;
	private float standardValue;
	private String standardText;
	private Bitmap tableLabel;
	private int rightInset;
	
	public TrendCoordinatesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		rightInset = DisplayUtils.dipToPx(context, 2);
	
		gridPaint = new Paint();
		gridPaint.setColor(context.getResources().getColor(ColorRes.trend_markline_bg));
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAlpha(118);
		gridPaint.setStrokeWidth(1);
		
		axisPaint = new Paint();
		axisPaint.setColor(this.getResources().getColor(ColorRes.white));
		axisPaint.setAntiAlias(true);
		axisPaint.setStyle(Paint.Style.STROKE);
		axisPaint.setStrokeWidth(3);
		
		labelPaint = new Paint();
		labelPaint.setColor(this.getResources().getColor(ColorRes.white));
		labelPaint.setAntiAlias(true);
		labelPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setTextSize(20);
		
		labelPaint.setTextAlign(Paint.Align.CENTER );
		
		standardLabelPaint = new Paint();
		standardLabelPaint.setColor(this.getResources().getColor(ColorRes.standard_title_color));
		standardLabelPaint.setAntiAlias(true);
		standardLabelPaint.setStyle(Paint.Style.STROKE);
		standardLabelPaint.setTextSize(20);
		standardLabelPaint.setTextAlign(Paint.Align.CENTER );
		
		pointPaint=new Paint();
		pointPaint.setColor(this.getResources().getColor(ColorRes.white));
		pointPaint.setAntiAlias(true);
		pointPaint.setStyle(Paint.Style.FILL);
		pointPaint.setStrokeWidth(1);
		
		trendPaint=new Paint();
		trendPaint.setColor(this.getResources().getColor(ColorRes.trend_title_normal));
		trendPaint.setAntiAlias(true);
		trendPaint.setStyle(Paint.Style.STROKE);
		trendPaint.setStrokeWidth(3);
		
		borderPaint =new Paint();
		borderPaint.setColor(this.getResources().getColor(ColorRes.white));
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1);
		
		gridLines =2;
		
		leftPadding =DisplayUtils.dipToPx(context, 10);
		topPadding =DisplayUtils.dipToPx(context, 10);
		rightPadding =DisplayUtils.dipToPx(context, 30);
		
		// Left and top insets of the plot; onLayout reserves the top value at both the top and the
		// bottom.
		plotLeft =DisplayUtils.dipToPx(context, 40);
		plotTop =DisplayUtils.dipToPx(context, 30);
		yLabelOffsetX =DisplayUtils.dipToPx(context, 12);
		xLabelOffsetY=DisplayUtils.dipToPx(context, 12);
		
		tickGap =DisplayUtils.dipToPx(context, 8);
		
		tableLabel = BitmapFactory.decodeResource(context.getResources(), DrawableRes.table_lable);
	} 
	
	private void drawYLabels(Canvas canvas) {
		canvas.save();
		if (yLabels != null && yLabels.size() > 0) {
			Log.d("Pedometer", "yValues size is"+yLabels.size());
			// Labels step down one band at a time from the plot top, so index 0 sits beside the
			// top line; with gridLines 2 and three labels they fall at top, middle and bottom,
			// each nudged 5px down and centred in the left inset.
			float p = plotHeight/ gridLines;
			int n = yLabels.size();
			for (int i = 0; i < n; i++) {
				String s = (String) yLabels.get(i);
				float fx = plotLeft /2;
				float fy = i * p + plotTop + 5;
				canvas.drawText(s, fx, fy, labelPaint);
			}
		}
		canvas.restore();
	}
	
	private void drawXLabels(Canvas canvas) {
		canvas.save();
		if (xLabels != null && xLabels.size() > 0) {
			int n = xLabels.size();
			// Each label is centred in an equal slot of the plot width; tw is 0, so the centre is
			// plotLeft + i*p + p/2, e.g. plotWidth 700 and 7 labels put centres at plotLeft+50,
			// +150 and so on.
			float p = plotWidth/n;
			for (int i = 0; i < n; i++) {
				String s = (String) xLabels.get(i);
				float tw = 0;
				float fx = (p - tw ) / 2 + plotLeft + i * p;
				float fy = viewHeight - xLabelOffsetY;
				Log.d("Pedometer", "the x is" +fx+"the y is"+fy);
				canvas.drawText(s, fx, fy, labelPaint);
			}
		}

		canvas.restore();
	}

	/**
	 * Does not invalidate, so the new labels appear on the next redraw, such as the one
	 * setMaxYValue triggers.
	 */
	public final void setXLabels(ArrayList value){
		this.xLabels=value;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		try {
			Log.d("Pedometer", "will drawCoordinate");
			Path path = new Path();
			float p = plotHeight/ gridLines;
			// Starts at 1, so the bottom edge gets no grid line here and is covered by the axis
			// line below; with gridLines 2 the lines fall at the middle and top of the plot. Lines
			// run to the view's right edge rather than to plotWidth.
			for (int i = 1; i <= gridLines; i++) {
				float fy = (gridLines - i) * p + plotTop;
				
				float fx = 0;
				fx += plotLeft;
				path.reset();
				path.moveTo(fx, fy+0);
				fx = viewWidth;
				path.lineTo(fx, fy+0);
				canvas.drawPath(path, gridPaint);
			}
			
		
			canvas.save();
			Path axisPath = new Path();
			axisPath.reset();
			// viewHeight-plotTop equals plotTop+plotHeight, which is the bottom of the plot.
			axisPath.moveTo(plotLeft, viewHeight-plotTop  );
			axisPath.lineTo(viewWidth, viewHeight - plotTop );
			canvas.drawPath(axisPath , axisPaint);
			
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
		viewWidth = right - left;
		viewHeight = bottom - top;
		Log.d("Pedometer", "the width is" + viewWidth+ "the height is" + viewHeight);


		plotHeight = viewHeight-plotTop*2;
		// e.g. a 720x400 view with plotLeft 80, plotTop 60 and rightInset 4 gives a 636x280 plot.
		plotWidth = viewWidth - rightInset - plotLeft ;
	}
	
	 /**
	  * Stores the y maximum, replaces the y labels and requests a redraw; it calls invalidate, so
	  * it must run on the UI thread.
	  */
	 public void setMaxYValue(float f, ArrayList values) {
         maxYValue = f;
         setYValues(values);
         invalidate();
     }
	 
	public void setShowStandardLine(boolean show) {
		showStandardLine = show;
	}
	public void setStandardValue(float value) {
		standardValue = value;
		standardText = ChartUtils.formatCompactValue(value);
	}
	public void setYValues(ArrayList values) {
		yLabels = values;
	} 
}
