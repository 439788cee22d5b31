/*
 * Starts the background update check through the shared HTTP client; UpdateCheckHandler then
 * decides whether to offer an update. The arguments are ignored.
 */
package com.galnovik.mobile.sync.task;

import com.galnovik.mobile.sync.citydata.HttpUtils;

public final class UpdateCheckTask extends Task {

    @Override
    public void execute(final Object... args) {
        HttpUtils.get("https://market.example/Rest/MobileMarketFacade/AppGetDetail?format=json&packname=com.galnovik.mobile.sync",
                new UpdateCheckHandler(this));
    }

}
