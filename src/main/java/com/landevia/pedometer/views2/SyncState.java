/*
 * States SyncView renders; SYNC_NOTHING only shows the sync row and hides the info layout.
 */
package com.landevia.pedometer.views2;

public enum SyncState {
    SYNC_NOW,
    SYNC_FAIL,
    SYNC_OK,
    USER_STATE,
    SYNC_NOTHING
}
