/*
 * Compound widget showing one sport figure (steps, distance or calories) as an icon, a number, a
 * unit caption and a progress bar. The constructor inflates a RelativeLayout, looks up its child
 * views by id, reads the sport_type XML attribute and passes it to setType, which picks the
 * caption, icon and progress colours. setValue and setProgerss later forward the live number and
 * progress to the child views.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landevia.pedometer.ColorRes;
import com.landevia.pedometer.DrawableRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.StyleableRes;

public class SportDataView extends FrameLayout {
	
	private LayoutInflater inflater;
	private NumberProgressView progressView;
	private TextView unitView;
	private ImageView iconView;
	private NumberTextView valueView;
	SportType sportType;
	
	private final int blueColor =Color.BLUE;
	private final int redColor =Color.RED;
	private int currentColor =redColor;
	private Context context;
	
	TapListener eventListener;
	public SportDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.sportData);
		// A missing attribute gives 0, which setType treats as steps.
		int sportType = a.getInteger(StyleableRes.sportData_sport_type, 0);
		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the root element's layout_ attributes are ignored and
		// addView gives it default params.
		RelativeLayout layout = (RelativeLayout) inflater.inflate(LayoutRes.sport_data_view, null);

		valueView =	(NumberTextView) layout.findViewById(IdRes.tvStep);
		unitView = (TextView) layout.findViewById(IdRes.tvUnit);
		iconView = (ImageView) layout.findViewById(IdRes.ivIcon);
		progressView = (NumberProgressView) layout.findViewById(IdRes.npvProgress);
		
		layout.setOnClickListener(new DataClickListener(this));
		
		// setType must run after the lookups above because it writes to unitView, iconView and
		// progressView.
		this.setType(sportType);
		addView(layout);
	}
	
	public void setEvent(TapListener l){
		eventListener =l;
	}

	public void setProgerss(float v) {
		if (progressView != null) {
			progressView.setProgress(v);
		}
	}
	
	/**
	 * Maps 0 to steps, 1 to distance and 2 to calories; any other value falls back to the steps
	 * setup. Each branch sets the shared progress background colour plus a foreground colour for
	 * its type.
	 */
	public void setType(int type){
		switch(type){
		case 0:
			sportType =SportType.STEP;
			unitView.setText(this.context.getString(StringIds.step_title));
			iconView.setBackgroundResource(DrawableRes.ico_step);
			progressView.setFitColor(context.getResources().getColor(ColorRes.sprot_progress_bg_color), context.getResources().getColor(ColorRes.step_progress_color));
			break;
		case 1:
			sportType =SportType.DISTANCE;
			unitView.setText(this.context.getString(StringIds.distance_title)); 
			iconView.setBackgroundResource(DrawableRes.ico_km);
			progressView.setFitColor(context.getResources().getColor(ColorRes.sprot_progress_bg_color), context.getResources().getColor(ColorRes.distance_progress_color));
			break;
		case 2:
			sportType =SportType.CALORIES;
			unitView.setText(this.context.getString(StringIds.cal_title));
			iconView.setBackgroundResource(DrawableRes.ico_cal);
			progressView.setFitColor(context.getResources().getColor(ColorRes.sprot_progress_bg_color), context.getResources().getColor(ColorRes.cal_progress_color));
			break;
			
		default:
			sportType =SportType.STEP;
			unitView.setText(this.context.getString(StringIds.step_title));
			iconView.setBackgroundResource(DrawableRes.ico_step);
			progressView.setFitColor(context.getResources().getColor(ColorRes.sprot_progress_bg_color), context.getResources().getColor(ColorRes.step_progress_color));
			break;
		}
	}

	/**
	 * The value is passed as a string, so any formatting is up to the caller; it is null-guarded
	 * like setProgerss in case the lookup found no view.
	 */
	public void setValue(String sV) {
		if (valueView != null) {
			valueView.setNumber(sV);
		}
	}
	
}
