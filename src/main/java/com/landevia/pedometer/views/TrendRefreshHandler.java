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
		// Message 1 shows one more point per call. Once every point is shown, the count is clamped
		// to the list size and the view is redrawn.
		if (msg.what == 1) {
			Log.d("Pedometer", "will refresh view currentCount is" + this.trendView.currentCount + "the size is" + this.trendView.dataList.size());
			if (this.trendView.currentCount < this.trendView.dataList.size()) {
				this.trendView.currentCount += 1;
				this.trendView.refresh();
			} else {
				this.trendView.currentCount = this.trendView.dataList.size();
				this.trendView.postInvalidate();
			}
		}
	}

	final TrendView trendView;
}
