package com.galnovik.market.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galnovik.sync.remote.api.ExtraAppManager;
import com.galnovik.sync.remote.api.RemoteApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketAppTest {

    @Test
    public void loadedByNameItStartsTheMarket() {
        Application app = RuntimeEnvironment.getApplication();
        ExtraAppManager apps = new ExtraAppManager(app);
        apps.loadWrapper("com.galnovik.market.mobile.MarketApp");
        apps.createAll();

        assertSame(app, MarketManager.getInstance().getContext());
        assertTrue(new File(PackageApi.defaultPlatform).isDirectory());
        assertEquals("com.galnovik.market", RemoteApi.getAppKey());
    }
}
