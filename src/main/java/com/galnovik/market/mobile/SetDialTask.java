/*
 * Holds the dial description fixed at construction. When run, it makes a single
 * WatchSyncClient.setDial call whose return value is discarded. The manager reference is kept but
 * never read by run.
 */
package com.galnovik.market.mobile;

import com.galnovik.market.sync.WatchSyncClient;

/**
 * Sends the dial to the watch off the caller's thread. No result is reported back.
 */
final class SetDialTask implements Runnable
{

    final MarketManager manager;
    private final DialInfoWatch dialInfoWatch;

    SetDialTask(final MarketManager manager, final DialInfoWatch dialInfoWatch)
    {
        this.manager = manager;
        this.dialInfoWatch = dialInfoWatch;
    }

    @Override
    public final void run()
    {
        WatchSyncClient.setDial(this.dialInfoWatch);
    }
}
