/*
 * Key for BitmapLruCache entries pairing a path with a decode mode; the same path in different
 * modes gives separate entries.
 */
package com.galnovik.market.image;

/**
 * Fields are public and mutable, so a key must not change after it is used in the cache or lookups
 * stop finding it.
 */
public final class CacheKey {
    public String url;
    public int mode;

    public CacheKey() {
        url = null;
        mode = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag = true;
        if (this == obj)
            flag = true;
        else if (obj == null)
            flag = false;
        else if (getClass() != obj.getClass())
            flag = false;
        else {
                CacheKey cachekey = (CacheKey) obj;
                if (mode != cachekey.mode) {
                    flag = false;
                } else if (url == null) {
                    if (cachekey.url != null)
                        flag = false;
                } else if (!url.equals(cachekey.url)) {
                    flag = false;
                }
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        int i = mode;
        int j;
        if (url == null) {
            j = 0;
        } else {
            j = url.hashCode();
        }
        // Mode 1 with a null url hashes to 0 + 31 * (1 + 31) = 992.
        return j + (31 * (i + 31));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints url immediately followed by mode, so a.png in mode 1 reads a.png1.
        sb.append(url).append(mode);
        return sb.toString();
    }
}
