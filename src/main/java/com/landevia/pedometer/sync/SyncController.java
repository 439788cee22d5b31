/*
 * Keeps only the trigger side of the sync it is built with. The constructor's bound requires an
 * object that is both a SyncBase and a SyncTrigger, but afterwards only the SyncTrigger methods
 * are called.
 */
package com.landevia.pedometer.sync;

/**
 * Wraps a sync that can be triggered: start and startSync run the full chain, syncSettings sends
 * only the settings and syncUserInfo only the profile.
 */
public final class SyncController {

    private final SyncTrigger trigger;

    public <T extends SyncBase & SyncTrigger> SyncController(T sync) {
        this.trigger = sync;
    }

    public final void start() {
        trigger.requestUserSync();
    }

    public final void startSync() {
        trigger.requestUserSync();
    }

    public final void syncSettings() {
        trigger.requestSettingSync();
    }

    public final void syncUserInfo() {
        trigger.requestUserInfoSync();
    }
}
