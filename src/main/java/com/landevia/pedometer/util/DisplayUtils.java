/*
 * Converts density-independent pixels to device pixels using the display density.
 */
package com.landevia.pedometer.util;

import android.content.Context;

public final class DisplayUtils {

	/**
	 * Converts density-independent pixels to whole pixels, rounded to the nearest.
	 */
	public static int dipToPx(Context context, int dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the value: 3 dip at density 1.5 gives 4.5 + 0.5 =
		// 5.0, which becomes 5.
		return (int) (dip * scale + 0.5f);
	}
}
