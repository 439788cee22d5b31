/*
 * Callback registered with the dial cache through MarketManager.addRefreshListener.
 */
package com.galnovik.market.mobile;

public interface RefreshListener
{
    void onRefresh();
}
