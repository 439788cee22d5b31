/*
 * Callback that AppStatusHandler invokes on its looper thread after each status change.
 */
package com.galnovik.market.mobile;

public interface AppChangeListener
{
    void onAppChanged(AppInfo appInfo);
}
