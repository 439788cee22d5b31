/*
 * A plain mutable record with public fields. Only toString has behavior, and it lists every field
 * for logs. canUninstall and isDelete keep what the watch reported and are not checked here.
 */
package com.galnovik.market.mobile;

/**
 * An app as the watch reports it (appList entry or appChange). appId is the market download id of
 * the app, set by AppStatusHandler.
 */
public final class PendingRequest {
    public String packageName;
    public String name;
    public String versionName;
    public int versionCode;
    public boolean canUninstall;
    public boolean isClockApp;
    public boolean isDelete;
    public String appId;

    @Override
    public final String toString() {
        return "PendingRequest [packageName=" + packageName + ", name=" + name + ", versionName="
                + versionName + ", versionCode=" + versionCode + ", canUninstall=" + canUninstall
                + ", isClockApp=" + isClockApp + ", isDelete=" + isDelete + ", appId=" + appId + "]";
    }
}
