/*
 * Pairs an app key id with the package that declared it. Fields are filled by create and read
 * through getters, with no setters.
 */
package com.galnovik.sync.remote;

public final class AppKey {

    private String appKeyId;
    private String packageName;
    
    public static AppKey create(String appKeyId,String packageName) {
        AppKey key = new AppKey();
        key.appKeyId = appKeyId;
        key.packageName = packageName;
        return key;
    }

    public final String getAppKeyId() {
        return appKeyId;
    }
    
    public final String getPackageName() {
        return packageName;
    }
    
    /**
     * Two keys are equal when their ids match, and two null ids also match. packageName is
     * ignored, so the same id declared by another package compares equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AppKey other = (AppKey) obj;
        if (appKeyId == null) {
            if (other.appKeyId != null)
                return false;
        } else if (!appKeyId.equals(other.appKeyId))
            return false;
        return true;
    }

    /**
     * Hashes the id alone, which keeps it consistent with equals. A null id gives 31 * 1 + 0 = 31.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((appKeyId == null) ? 0 : appKeyId.hashCode());
        return result;
    }
    
    @Override
    public final String toString() {
        return "AppKey [mAppKeyId=" + appKeyId + ", mPackageName=" + packageName + "]";
    }

}
