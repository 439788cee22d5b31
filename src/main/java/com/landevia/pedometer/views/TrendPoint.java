/*
 * Pairs a float x and y with a TrendView reference.
 */
package com.landevia.pedometer.views;

final class TrendPoint {
	public TrendPoint(TrendView trendView, float x, float y) {
		this.view = trendView;
		this.x = x;
		this.y = y;
	}
	float x;
	float y;
	final TrendView view;
}
