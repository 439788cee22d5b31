/*
 * Draws a line chart of sportData with one evenly spaced column per entry. Each entry's key is
 * parsed as a float and scaled against maxValue, a shaded area is filled under each segment, and a
 * dot bitmap marks each point, with the last plotted point using a distinct bitmap.
 * setSportDataInfo supplies the data and scale and calls refresh. refresh either shows every point
 * at once or, when animation is on, hands off to TrendRefreshHandler; visibleCount decides how
 * many leading points onDraw plots. onLayout derives chartWidth and chartHeight from the view size
 * and margins, so positions are only meaningful after layout.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.landevia.pedometer.ColorRes;
import com.landevia.pedometer.DrawableRes;
import com.landevia.pedometer.model.StringPair;
import com.landevia.pedometer.util.DisplayUtils;

import java.util.ArrayList;

public class TrendView extends View {

	private final int padding = 8;
	private final int strokeWidth = 1;

	private int leftMargin;
	public int topMargin;
	private int rightMargin;

	private float chartWidth;
	private float chartHeight;
	private float viewWidth;
	private float viewHeight;

	/**
	 * A value of 0 or -1 here puts every point on the baseline instead of dividing by it.
	 */
	private float maxValue;

	private Path linePath;
	private Path areaPath;
	private Paint linePaint;
	private Paint dotPaint;
	private Paint strokePaint;
	private Paint whitePaint;
	private float dotWidth;
	private float dotHeight;
	private float currentDotWidth;
	private float currentDotHeight;
	private Bitmap dotBitmap;
	private Bitmap currentDotBitmap;
	private Paint areaPaint;
	private Paint dotFillPaint;
	private Paint currentDotStrokePaint;

	private boolean showArea;

	private Context context;

	public ArrayList<StringPair> sportData;

	/**
	 * Number of leading entries drawn. It must not exceed sportData.size(), or the get call in
	 * onDraw throws.
	 */
	int visibleCount;

	private Handler animHandler;
	private boolean animationEnabled;

	/**
	 * On the animated path, this posts message 1 to animHandler after 300 ms and leaves
	 * visibleCount untouched; the immediate invalidate still draws the current count.
	 */
	public final void refresh() {
		if (animationEnabled) {
			animHandler.sendEmptyMessageDelayed(1, 300);
		} else {
			visibleCount = sportData.size();
		}
		postInvalidate();
	}

	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);

		animHandler = new TrendRefreshHandler(this);
		this.context = context;
		// Margins are converted from dp to pixels once, at construction.
		leftMargin = DisplayUtils.dipToPx(context, 40);
		topMargin = DisplayUtils.dipToPx(context, 30);
		rightMargin = DisplayUtils.dipToPx(context, 2);

		linePath = new Path();
		areaPath = new Path();
		linePaint = new Paint();
		linePaint.setColor(context.getResources().getColor(
				ColorRes.white));
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.STROKE);
		dotPaint.setStrokeWidth(0);
		currentDotBitmap = BitmapFactory.decodeResource(context.getResources(),
				DrawableRes.table_dot_current);
		dotBitmap = BitmapFactory.decodeResource(context.getResources(),
				DrawableRes.table_dot);
		// Bitmap sizes are cached so dots can be centred on their points without querying the
		// bitmaps during each draw.
		currentDotHeight = currentDotBitmap.getHeight();
		currentDotWidth = currentDotBitmap.getWidth();
		dotWidth = dotBitmap.getWidth();
		dotHeight = dotBitmap.getHeight();
		areaPaint = new Paint();
		areaPaint.setAntiAlias(true);
		areaPaint.setStyle(Paint.Style.FILL);
		areaPaint.setColor(context.getResources().getColor(
				ColorRes.area_color));
		areaPaint.setStrokeWidth(0);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(context.getResources().getColor(
				ColorRes.white));
		strokePaint.setAlpha(100);
		strokePaint.setStrokeWidth(4);
		currentDotStrokePaint = new Paint();
		currentDotStrokePaint.setAntiAlias(true);
		currentDotStrokePaint.setStyle(Paint.Style.STROKE);
		currentDotStrokePaint.setStrokeWidth(4);
		currentDotStrokePaint.setColor(context.getResources().getColor(
				ColorRes.trend_dot_current_color));
		dotFillPaint = new Paint();
		dotFillPaint.setAntiAlias(true);
		dotFillPaint.setStyle(Paint.Style.FILL);
		dotFillPaint.setColor(context.getResources().getColor(
				ColorRes.trend_dot_color));
		whitePaint = new Paint();
		whitePaint.setColor(context.getResources().getColor(
				ColorRes.white));
		whitePaint.setAntiAlias(true);
		whitePaint.setStyle(Paint.Style.FILL);
		whitePaint.setStrokeWidth(4);

		sportData = new ArrayList<StringPair>();

		animationEnabled = true;
		// showArea copies animationEnabled only here. setAnmiantion later changes the animation
		// flag but not the shading.
		showArea = animationEnabled;

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		canvas.save();
		linePath.reset();
		if (sportData != null && sportData.size() > 0) {
			int count = sportData.size();
			// Each key must parse as a float, otherwise Float.valueOf throws
			// NumberFormatException. The path starts at entry 0 even when visibleCount is 0.
			float value = Float
					.valueOf(sportData.get(0).key);
			// Each entry sits in the middle of its column. With chartWidth 300 and 6 entries the
			// column is 50, so entry 0 is at leftMargin + 25 and entry 2 at leftMargin + 125. For
			// y, with chartHeight 200, maxValue 1000 and value 250, the result is 200 - 50 +
			// topMargin.
			float x = leftMargin + (chartWidth / count) / 2;
			float y = chartHeight - (this.maxValue != 0
					&& this.maxValue != -1 ? value * chartHeight / this.maxValue : 0)
					+ topMargin;
			linePath.moveTo(x, y);
			float startX = x;
			float startY = y;
			areaPath.moveTo(x, y);

			ArrayList<TrendPoint> points = new ArrayList<TrendPoint>();
			// The first pass draws a line to the starting point itself, so the segments begin from
			// entry 0.
			for (int i = 0; i < visibleCount; i++) {
				value = Float.valueOf(sportData.get(i).key);
				x = leftMargin + (chartWidth / count) / 2 + (chartWidth / count)
						* i;
				y = chartHeight - (this.maxValue != 0
						&& this.maxValue != -1 ? value * chartHeight / this.maxValue : 0)
						+ topMargin;
				linePath.lineTo(x, y);
				points.add(new TrendPoint(this, x, y));

				// fill the area below the segment from the previous point
				if (showArea) {
					// Fills the strip between the previous point and this one down to two pixels
					// above the chart bottom. On the first pass startX equals x, so the strip has
					// no width.
					areaPath.reset();
					areaPath.moveTo(x, y);
					areaPath.lineTo(x, chartHeight + topMargin - 2);
					areaPath.lineTo(startX, chartHeight + topMargin - 2);
					areaPath.lineTo(startX, startY);
					areaPath.close();
					canvas.drawPath(areaPath, areaPaint);
				}

				startX = x;
				startY = y;
			}

			// The line is stroked after every area fill so it lies on top of them, and the dots
			// are drawn after the line.
			canvas.drawPath(linePath, linePaint);
			for (int i = 0; i < points.size(); i++) {
				float dotX = points.get(i).x;
				float dotY = points.get(i).y;

				// The last plotted point, which is the newest one while animating, gets the
				// current-dot bitmap.
				if (i == points.size() - 1) {
					canvas.drawBitmap(currentDotBitmap, dotX - currentDotHeight
							/ 2, dotY - currentDotWidth / 2, dotPaint);
				} else {
					canvas.drawBitmap(dotBitmap, dotX - dotWidth / 2, dotY
							- dotHeight / 2, dotPaint);
				}

			}
		}
		canvas.restore();

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// chartHeight leaves topMargin free above and below, and chartWidth excludes both side
		// margins.
		viewWidth = right - left;
		viewHeight = bottom - top;
		chartHeight = viewHeight - topMargin * 2;
		chartWidth = viewWidth - rightMargin - leftMargin;
	}

	public void setAnmiantion(boolean animation) {
		this.animationEnabled = animation;
	}

	public void setSportDataInfo(ArrayList<StringPair> data, float maxValue) {
		if (data != null) {
			this.sportData = data;
			this.maxValue = maxValue;
			// visibleCount is reset so an animated refresh starts from no points; a non-animated
			// refresh sets it straight to the full size.
			this.visibleCount = 0;
			refresh();
		} else {
			// With null data, the previous sportData and maxValue are kept and only the two paths
			// are reset.
			if (this.linePath != null) {
				this.linePath.reset();
			}

			if (this.areaPath != null) {
				this.areaPath.reset();
			}

			invalidate();
			
		}
	}

}
