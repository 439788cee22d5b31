/*
 * Base view for the sport charts: the constructor converts fixed insets to pixels, and each layout
 * pass derives the chart area from the view size for subclasses to draw in.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.landevia.pedometer.util.DisplayUtils;

public class SportBaseView extends View{
	public Context context;
	public int viewWidth;
	public int viewHeight;
	public float chartHeight;
	public float chartWidth;
	
	public int leftOffset;
	public int topOffset;
	public SportBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		leftOffset =DisplayUtils.dipToPx(context, 40);
		topOffset=DisplayUtils.dipToPx(context, 20);
	}
	

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth=right-left;
		viewHeight=bottom-top;
		// The top inset is reserved both above and below the chart, e.g. a 40px inset in a 300px
		// tall view leaves 220px.
		chartHeight=viewHeight-topOffset*2;
		chartWidth=viewWidth-leftOffset;
	}

	
}
