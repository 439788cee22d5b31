/*
 * Measures as a normal LinearLayout, then, when the width was only bounded (AT_MOST), widens
 * itself to at least a fraction of the screen width and measures again at exact sizes.
 */
package com.galnovik.mobile.sync.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * <p>
 * A LinearLayout that, when its width is measured AT_MOST, widens itself to
 * at least a weighted fraction of the screen width.
 * </p>
 * 
 */
public class WeightedLinearLayout extends LinearLayout {
	private float mMajorWeightMin;
	private float mMinorWeightMin;

	public WeightedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With both weights 1.0 the fraction is the full screen width in either orientation.
		mMajorWeightMin = 1.0f;
		mMinorWeightMin = 1.0f;
	}

	public WeightedLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		final int screenWidth = metrics.widthPixels;
		final int screenHeight = metrics.heightPixels;
		final boolean isPortrait = screenWidth < screenHeight;

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		// 告诉super简单的测量
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 是否需要重新测量
		boolean measure = false;
		// Both sizes are fixed to the first result, so a second pass keeps the height and, unless
		// widened, the width.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.EXACTLY);
		final float widthWeightMin = isPortrait ? mMinorWeightMin
				: mMajorWeightMin;
		// Example: screen 1080 px wide, first width 600 < 1080 * 1.0, so a second pass runs at
		// exactly 1080; a weight of 0 skips widening.
		if (widthMode == MeasureSpec.AT_MOST && widthWeightMin > 0.0f
				&& getMeasuredWidth() < screenWidth * widthWeightMin) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(
					(int) (widthWeightMin * screenWidth), MeasureSpec.EXACTLY);
			measure = true;
		}
		if (measure) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
