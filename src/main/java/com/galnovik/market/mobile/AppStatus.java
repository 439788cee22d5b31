/*
 * Mutable status record for one app, holding a download state code, the downloader's record and
 * installed, upgradable and removable flags. AppStatusHandler stores the download id in
 * packageName, and equality and hashing use that field alone.
 */
package com.galnovik.market.mobile;

import com.galnovik.market.appdownload.api.DownloadInfo;

public final class AppStatus
{
    public String packageName;
    public DownloadInfo downloadInfo;
    public int state;
    public int type;
    public boolean installed;
    public boolean upgradable;
    public boolean removable;

    public AppStatus()
    {
        super();
        // State 1 is the idle code, so a fresh status reads as idle until a mark method sets
        // another.
        this.state = 1;
        this.installed = false;
        this.upgradable = false;
        this.removable = false;
    }

    @Override
    public final boolean equals(final Object o)
    {
        boolean b = true;
        if (this == o)
        {
            b = true;
            return b;
        }
        if (o == null)
        {
            b = false;
            return b;
        }
        if (this.getClass() != o.getClass())
        {
            b = false;
            return b;
        }
        final AppStatus appStatus = (AppStatus) o;
        if (this.packageName == null)
        {
            if (appStatus.packageName == null)
            {
                return b;
            }
        }
        else if (this.packageName.equals(appStatus.packageName))
        {
            return b;
        }
        b = false;
        return b;
    }

    @Override
    public final int hashCode()
    {
        int n;
        if (this.packageName == null)
        {
            n = 0;
        }
        else
        {
            n = this.packageName.hashCode();
        }
        // Example: a null packageName hashes to 31; equal names give equal hashes, as equals
        // requires.
        return n + 31;
    }
}
