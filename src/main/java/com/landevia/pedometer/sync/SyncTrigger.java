/*
 * Entry points that queue sync work: the full chain, settings alone, or user info alone.
 */
package com.landevia.pedometer.sync;

public interface SyncTrigger {

    void requestUserSync();
    
    void  requestSettingSync();
    
    void requestUserInfoSync();
}
