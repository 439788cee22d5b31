/*
 * Draws a day's activity as vertical bars, one per 20-minute slot, in the chart area from the base
 * class. setData stores the record, the list of duration entries and the maximum, then either
 * starts an animated redraw through a handler message or sets full scale and redraws once. onDraw
 * picks the slot count from the record's layout, places each entry by its start time relative to
 * the record's start, and scales its height by maxValue and the animation step.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;

import com.landevia.pedometer.ColorRes;
import com.landevia.pedometer.model.DurationStat;
import com.landevia.pedometer.model.RecordInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SportView extends SportBaseView {

	/**
	 * Static, so the count set by one instance's onDraw is shared with every instance, including
	 * what onLayout reads.
	 */
	private  static int barCount =72;
	private float barWidth;
	private float minuteWidth;
	private float maxValue =-1;
	private RecordInfo data;
	private ArrayList entries;
	private Paint barPaint;
	private final int initialValue = 1;
	/**
	 * Animation step from 0 to 12; bar heights are multiplied by animationOffset/12, so 12 means
	 * full height.
	 */
	int animationOffset =0;
	private long totalMinutes=1440;
	private boolean animating;
	
    Handler handler;
	public SportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 handler =new SportViewHandler(this);
		entries = new ArrayList();
		barPaint = new Paint();
		barPaint = new Paint();
		barPaint.setColor(this.getResources().getColor(ColorRes.sport_more_color));
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setStrokeWidth(0);
		animating=true;
	}
	 /**
	  * Converts a timestamp to minutes since local midnight by formatting it as HH:mm in the
	  * default time zone, e.g. 13:45 gives 825; returns 0 if parsing fails.
	  */
	 private static int timeToMinutes(long timeMills){
		int sum=0;
		Date date = new Date(timeMills);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try{
			String sTime= sdf.format(date);
			String[] timepe = sTime.split(":");
			int hour = Integer.valueOf(timepe[0]);
			int min = Integer.valueOf(timepe[1]);
			sum= hour*60+min;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return sum;	
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.save();
		try{
			barCount = 72;
			totalMinutes = 1440;
			// data.layout picks the window: 0 gives 36 bars over 720 minutes, 1 or 2 give 54 over
			// 1080, anything else 72 over 1440, always 20 minutes per bar.
			if(data !=null){
				if (data.layout == 0) {
					barCount = 36;
					totalMinutes = 720;
				} else if (data.layout == 1) {
					barCount = 54;
					totalMinutes = 1080;
				} else if (data.layout == 2) {
					barCount = 54;
					totalMinutes = 1080;
				} else {
					barCount = 72;
					totalMinutes = 1440;
				}
			}
				
			// Bars share the chart width with a 2px gap between neighbours, e.g. chartWidth 1000
			// and 72 bars gives (1000-142)/72, about 11.9px.
			barWidth=(chartWidth-(barCount-1)*2)/barCount;
			if(entries !=null &&entries.size()>0){
				for (int i = 0; i < entries.size(); i++) {
					long startTime = ((DurationStat) entries.get(i)).startTime;
					long endTime = ((DurationStat) entries.get(i)).endTime;
					float value = ((DurationStat) entries.get(i)).value;
					// Entries above 1500 get the "more" colour and others the "small" colour,
					// chosen before animation scaling so the colour follows the full value.
					if(value>1500){
						barPaint.setColor(this.getResources().getColor(ColorRes.sport_more_color));
					}else{
						barPaint.setColor(this.getResources().getColor(ColorRes.sport_small_color));
					}
					value =value*animationOffset/12;
					
					int  startMinutes = timeToMinutes(data.startTime);
					int sumMinutes =timeToMinutes(startTime);
					// each bar covers 20 minutes
					int itemsIndex = (sumMinutes - startMinutes)/20;
					
					float startX =0;
					// e.g. a record start of 08:00 and an entry at 09:10 give (550-480)/20 = slot
					// 3, so x = 4 + 3*barWidth + leftOffset.
					startX =(itemsIndex-1)*2+itemsIndex*barWidth+leftOffset;
					
					
					float startY =0;
					// Height is value as a share of maxValue; maxValue stays -1 until setData
					// is called.
					startY =chartHeight-value/maxValue*chartHeight+topOffset;
					
					float endX =barWidth+startX ;
					float endY =chartHeight +topOffset;
					canvas.drawRect(startX, startY, endX, endY, barPaint);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		barWidth=(chartWidth-(barCount-1)*2)/barCount;
	}
	
	public void setAnimation(boolean an){
		animating =an;
	}
	
	public void setData(RecordInfo data, ArrayList entries, float max){
		this.data =data;
		this.entries=entries;
		this.maxValue=max;
		
		int h = data.hours;
		minuteWidth =chartWidth/h*60;
		if(animating){
			animationOffset =0;
	         handler.sendEmptyMessage(1);
		}else{
	         animationOffset = 12;
	         postInvalidate();
		}

	}

}
