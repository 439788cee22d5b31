/*
 * Checks that, once a watch is linked, the application has registered the market app and started
 * it. The market manager holds the application, the download directory exists, the remote API uses
 * the market's key, and it reports a connection.
 */
package com.galnovik.market.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galnovik.market.MarketTestBase;
import com.galnovik.mobile.sync.SyncApp;
import com.galnovik.sync.remote.api.RemoteApi;

import org.junit.Test;

import java.io.File;

public class MarketAppTest extends MarketTestBase {

    @Test
    public void syncAppLoadsAndStartsTheMarket() {
        assertTrue(((SyncApp) app).containsApp("com.galnovik.market.mobile.MarketApp"));
        assertSame(app, MarketManager.getInstance().getContext());
        assertTrue(new File(PackageApi.downloadDir).isDirectory());
        assertEquals("com.galnovik.market", RemoteApi.getAppKey());
        assertTrue(RemoteApi.isConnected());
    }
}
