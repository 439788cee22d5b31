/*
 * Animates a TrendView one step per message: a message with what 1 adds one to visibleCount and
 * calls refresh while visibleCount is below sportData's size, and once it reaches that size it is
 * pinned there and the view redrawn through postInvalidate.
 */
package com.landevia.pedometer.views;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class TrendRefreshHandler extends Handler {
	TrendRefreshHandler(TrendView trendView) {
		this.trendView = trendView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			Log.d("Pedometer", "will refresh view currentCount is" + this.trendView.visibleCount + "the size is" + this.trendView.sportData.size());
			if (this.trendView.visibleCount < this.trendView.sportData.size()) {
				this.trendView.visibleCount += 1;
				this.trendView.refresh();
			} else {
				this.trendView.visibleCount = this.trendView.sportData.size();
				this.trendView.postInvalidate();
			}
		}
	}

	final TrendView trendView;
}
