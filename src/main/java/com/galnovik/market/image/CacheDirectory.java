/*
 * Builds local cache paths by appending a file name to the static cacheDir prefix, which must be
 * set, ending in a separator, before any path is resolved.
 */
package com.galnovik.market.image;

import java.io.File;

public final class CacheDirectory {

    public static String cacheDir;
    private static final CacheDirectory instance = new CacheDirectory();

    public final static CacheDirectory getInstance() {
        return instance;
    }
    
    /**
     * 获取本地文件路径
     */
    public static File getFile(String fileName) {
        return new File(resolvePath(fileName));
    }

    /**
     * 添加新的文件名
     */
    public static String resolvePath(String fileName) {
        StringBuilder sb = new StringBuilder();
        // No separator is inserted, and a null cacheDir appends as the text null, so a.png becomes
        // nulla.png.
        sb.append(cacheDir);
        sb.append(fileName);
        return sb.toString();
    }
}
