/*
 * Records named events in a local SQLite store and, on a timer, hands them to a background
 * processor that packages and uploads them. Callers reach the one instance through sharedInstance
 * and must call init before recordEvent; until init creates the store, recordEvent throws. init
 * keeps only the application context. The constructor starts the timer straight away, and the
 * first onTimer comes 5 minutes after the instance is created, with 60 minutes between later ones.
 */
package com.galnovik.mobile.sync.collector;

import android.content.Context;

import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.citydata.Logger;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Collector {
	private EventStore eventStore;
	private Context context;
	private ScheduledExecutorService scheduler;

	Collector() {
		// This timer has its own single thread, and a fixed delay starts each 60-minute wait only
		// after the previous onTimer returns.
		ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
		timer
				.scheduleWithFixedDelay(new CollectorTimerTask(this), 5L, 60L, TimeUnit.MINUTES);
		scheduler = Executors.newSingleThreadScheduledExecutor();
	}

	/**
	 * 返回一个共享的Collector实例
	 */
	public static Collector sharedInstance() {
		return CollectorHolder.INSTANCE;
	}

	final synchronized void onTimer() {
		if (DeviceUtils.isNetworkAvailable(context)) {
			Logger.debug("[Collector] onTimer, submit a Processor.");
			// The processor runs on the separate scheduler thread, so database and network work
			// does not hold up the timer thread; processors submitted back to back run one after
			// another on that thread.
			this.scheduler.submit(new EventProcessor(this.context));
		} else {
			Logger.debug("[Collector] onTimer, network unavailable.");
		}
	}

	public final synchronized Collector init(Context context) {
		this.context = context.getApplicationContext();
		// A second init keeps the first store and its context, and only the context field is
		// replaced.
		if (eventStore == null) {
			this.eventStore = new EventStore(this.context);
		}
		if (this.scheduler == null) {
			this.scheduler = Executors.newSingleThreadScheduledExecutor();
		}
		return this;
	}

	public final void recordEvent(String name) {
		recordEvent(name, null);
	}

	/**
	 * 保存统计Event,该方法会自动添加时间、日期、渠道、应用版本等属性, 你需要提供name和info属性。
	 */
	public final void recordEvent(String name, Map info) {
		if (eventStore == null) {
			throw new IllegalStateException("Collector.sharedInstance().init must be called before recordEvent");
		} else if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("Valid Collector event key is required");
		} else {
			this.eventStore.add(name, info);
		}
	}
}
