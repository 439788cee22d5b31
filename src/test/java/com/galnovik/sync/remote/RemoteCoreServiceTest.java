/*
 * Checks that RemoteCoreService indexes the stub services it finds by the APP_KEY meta-data each
 * one declares, and that package add and remove broadcasts make it rescan. The test starts from
 * the app's own pedometer and market entries. It then installs a package with one keyed and one
 * unkeyed stub service and later deletes it. After each broadcast has run on the main looper, it
 * reads the index through getConnection.
 */
package com.galnovik.sync.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;

/** RemoteCoreService knows the apps by their stub services' app keys and follows package changes. */
public class RemoteCoreServiceTest extends RemoteTestBase {

    @Test
    public void findsTheAppsStubServicesAndRescansOnPackageChanges() {
        // The pedometer key is served by this app's own package.
        assertEquals("com.galnovik.mobile.sync", RemoteCoreService.getConnection(PEDOMETER).appKey.getPackageName());
        assertNotNull(RemoteCoreService.getConnection(MARKET));
        assertNull(RemoteCoreService.getConnection("weather"));

        // A stub service counts only with the app key in its meta-data and the stub action in an
        // intent filter.
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.example.weather";
        service.name = "com.example.weather.WeatherSyncService";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        service.metaData = new Bundle();
        service.metaData.putString("com.galnovik.sync.remote.APP_KEY", "weather");
        PackageInfo weatherApp = new PackageInfo();
        weatherApp.packageName = service.packageName;
        weatherApp.applicationInfo = service.applicationInfo;
        // The package, the service and its intent filter are each registered, so a query for the
        // stub action returns this service under an installed package.
        shadowOf(app.getPackageManager()).installPackage(weatherApp);
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(new ComponentName(service.packageName, service.name),
                new IntentFilter("com.galnovik.sync.remote.GEAK_SYNC_SERVICE_STUB"));
        // a stub service without the app key meta-data is passed over
        ServiceInfo plain = new ServiceInfo();
        plain.packageName = service.packageName;
        plain.name = "com.example.weather.PlainService";
        plain.applicationInfo = service.applicationInfo;
        shadowOf(app.getPackageManager()).addOrUpdateService(plain);
        shadowOf(app.getPackageManager()).addIntentFilterForService(new ComponentName(plain.packageName, plain.name),
                new IntentFilter("com.galnovik.sync.remote.GEAK_SYNC_SERVICE_STUB"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather")));
        // The broadcast is delivered, and the rescan run, only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.example.weather", RemoteCoreService.getConnection("weather").appKey.getPackageName());

        // The package is deleted before the broadcast, so the rescan no longer finds its services
        // and drops the key.
        shadowOf(app.getPackageManager()).deletePackage("com.example.weather");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.weather")));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(RemoteCoreService.getConnection("weather"));
    }
}
