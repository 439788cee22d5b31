package com.galnovik.sync.framework.ext;

class Const {
    
    /**
     * The max length of data per pack
     */
    public static final int MAX_DATA_LEN = 0x0000FFFF >>> 2;
    
    private static final byte BASE = 0;
    // File base tag
    static final byte FILE_FILE = BASE + 1;
    static final byte FILE_IDENTIFIER = BASE + 2;
    static final byte FILE_NAME = BASE + 3;
    static final byte FILE_DATA = BASE + 5;
    // File data tag
    static final byte FILE_PACK_COUNT = BASE + 6;
    static final byte FILE_PACK_ID = BASE + 7;
}
