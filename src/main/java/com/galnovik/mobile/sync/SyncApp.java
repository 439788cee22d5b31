/*
 * Process-wide start-up. It configures Logger, initialises Enviroment and SyncManager, registers
 * the feature modules, starts the background services and loads the pedometer and market extra-app
 * wrappers. SyncApp is also the EnviromentCallback handed to Enviroment.init, and createEnviroment
 * supplies a SyncEnvironment bound to it. Activities call containsApp to decide which entries to
 * show.
 */
package com.galnovik.mobile.sync;

import android.app.Application;
import android.content.Intent;

import com.galnovik.mobile.sync.collector.Collector;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.framework.Enviroment;
import com.galnovik.sync.framework.Enviroment.EnviromentCallback;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.input.InputModule;
import com.galnovik.sync.kit.SyncGattServerService;
import com.galnovik.sync.kit.SyncGattServerService.GeakKitModule;
import com.galnovik.sync.notification.NotificationModule;
import com.galnovik.sync.phone.PhoneModule;
import com.galnovik.sync.remote.RemoteCoreService;
import com.galnovik.sync.remote.RemoteModule;
import com.galnovik.sync.remote.api.ExtraAppManager;
import com.galnovik.sync.system.SystemModule;
import com.galnovik.sync.time.TimeModule;
import com.galnovik.sync.weather.WeatherModule;
import com.landevia.pedometer.sync.SyncService;

public class SyncApp extends Application implements EnviromentCallback {
	private ExtraAppManager extraAppManager;

	/**
	 * Delegates to extraAppManager, which is assigned only near the end of onCreate, so it works
	 * only after that point. Application.onCreate finishes before any activity is created, so
	 * activity callers come after it.
	 */
	public final boolean containsApp(String appPackageName) {
		return extraAppManager.containsWrapper(appPackageName);
	}

	@Override
	public Enviroment createEnviroment() {
		return new SyncEnvironment(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.disableDebug();
		Logger.enable();
		Logger.resetLevel();
		Logger.enableStackTrace();
		Logger.enableThreadName();
		Logger.enableMethodName();
		Logger.disableFileLine();
		Logger.setTag("Sync");

		Collector.sharedInstance().init(this);

		Logger.debug("Sync App created.");

		// Enviroment.init receives this app as its callback, and SyncManager.init runs after it.
		Enviroment.init(this);
		SyncManager manager = SyncManager.init(this);

		// registModule's boolean only decides whether a debug line is logged; a false result is
		// not otherwise acted on.
		if (manager.registModule(new SystemModule())) {
			Logger.debug("registe SystemModule.");
		}

		if (manager.registModule(new PhoneModule())) {
			Logger.debug("registe PhoneModule.");
		}
		
		if (manager.registModule(new TimeModule())) {
			Logger.debug("registe timeModule.");
		}
		
		if (manager.registModule(new NotificationModule())) {
			Logger.debug("registe notificationModule.");
		}
		
		if (manager.registModule(new InputModule())) {
			Logger.debug("registe inputModule.");
		}

		if (manager.registModule(new WeatherModule())) {
			Logger.debug("registe weatherModule.");
		}

		if (manager.registModule(new GeakKitModule())) {
			Logger.debug("registe GeakKitModule.");
		}

		startService(new Intent(this, SyncAppService.class));
		
		startService(new Intent(this, SyncGattServerService.class));
		
		startService(new Intent(this, SyncService.class));
		if (manager.registModule(new RemoteModule())) {
			Logger.debug("registe RemoteModule.");
		}

		startService(new Intent(this, RemoteCoreService.class));

		// Each loadWrapper call is followed by a containsApp check that logs success or an error.
		// createAll then runs whether or not either load succeeded.
		extraAppManager = new ExtraAppManager(this);

		extraAppManager.loadWrapper("com.landevia.pedometer.activity.PedometerApp");
		if (containsApp("com.landevia.pedometer.activity.PedometerApp")) {
			Logger.debug("load com.landevia.pedometer.activity success!!");
		} else {
			Logger.error("load com.landevia.pedometer.activity error!!");
		}
		extraAppManager.loadWrapper("com.galnovik.market.mobile.MarketApp");
		if (containsApp("com.galnovik.market.mobile.MarketApp")) {
			Logger.debug("load com.galnovik.market.mobile.MarketApp success!!");
		} else {
			Logger.error("load com.galnovik.market.mobile.MarketApp error!!");
		}

		extraAppManager.createAll();
	}
}
