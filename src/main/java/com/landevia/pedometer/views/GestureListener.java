/*
 * Judges each scroll step and records in the owning MyScrollView's touchEnded whether the gesture
 * counts as vertical; onScroll returns that same flag.
 */
package com.landevia.pedometer.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final MyScrollView owner;

	GestureListener(MyScrollView owner) {
		this.owner = owner;
	}

	/**
	 * 滑动的时候调用的方法
	 * 
	 * @param e1
	 *            该View上在Down事件中接收到的第一个事件
	 * @param e2
	 *            当前的Motion事件
	 * @param distanceX
	 *            在x轴上滑动的距离，物理像素
	 * @param distanceY
	 *            在y轴上滑动的距离，物理像素
	 */
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// The flag is re-evaluated only while it is true. After one step that is more horizontal
		// than vertical, it stays false for later steps, because nothing in this class sets it
		// back.
		if (owner.touchEnded) {
			//y轴上滑动的距离不小于x轴上滑动的距离时，表明是竖直滑动的
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				owner.touchEnded = true;
			} else {
				owner.touchEnded = false;
			}
		}
		return owner.touchEnded;
	}

}
