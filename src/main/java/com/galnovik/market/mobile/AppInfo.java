/*
 * Holds both the server's description of a package and the values derived from it for local use.
 * Equality and hashing use downloadId alone, so two records of the same download collapse in sets
 * and maps whatever their version or type. Ordering uses type only, which puts dials (1) before
 * watch apps (2) and watch apps before phone apps (3).
 */
package com.galnovik.market.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * One market package. PackageApi fills the server's fields and, from them, the fields the manager
 * and the screens read. Two entries are equal when their download ids are.
 */
public final class AppInfo implements Serializable, Comparable<AppInfo> {

    private static final long serialVersionUID = 1L;

    // server fields
    public String packageId;
    public int packageType;
    public int categoryId;
    public String categoryName;
    public String packageName;
    public String description;
    public String publisher;
    public String iconUrl;
    public String englishName;
    public String downloadUrl;
    public int versionCode;
    public String versionName;
    public String size;
    public boolean isFree;
    public List screenshots;
    public String resourceId;

    // manager and screen fields
    /** 1 dial, 2 watch app, 3 phone app. */
    public int type;
    public String downloadId;
    public String fileName;
    public String category;
    public String name;
    public String label;
    public String detail;
    public String extra;
    public String publishTime;
    public boolean pinned;
    public boolean builtIn;

    /**
     * Dials and watch apps go to the watch; phone apps to the phone's installer.
     */
    public final boolean isWatch() {
        // Any type other than 3, including an unset 0, counts as a watch package.
        return type != 3;
    }

    public final boolean isInstalled() {
        // Asks MarketManager on every call rather than storing the answer.
        return MarketManager.getInstance().getAppStatus(this).installed;
    }

    @Override
    public final int compareTo(AppInfo another) {
        // Entries of the same type compare as 0, so a stable sort keeps them in their input order.
        return type - another.type;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppInfo)) {
            return false;
        }
        String id = ((AppInfo) o).downloadId;
        // Two entries whose downloadId is null are equal to each other.
        return downloadId == null ? id == null : downloadId.equals(id);
    }

    @Override
    public final int hashCode() {
        return downloadId == null ? 0 : downloadId.hashCode();
    }

    @Override
    public final String toString() {
        return "AppInfo [packageName=" + packageName + ", type=" + type + ", versionCode="
                + versionCode + ", downloadId=" + downloadId + "]";
    }
}
