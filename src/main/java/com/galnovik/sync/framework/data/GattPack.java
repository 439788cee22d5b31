/*
 * A Pack whose module is always "GATT"; the constants 1 to 5 are the byte keys for its values.
 */
package com.galnovik.sync.framework.data;

public class GattPack extends Pack {

    private static final long serialVersionUID = -2838248817403574705L;

    public static final byte KEY_PASS = 1;
    public static final byte KEY_BL_ADDRESS = 2;
    public static final byte KEY_VERSION_CODE = 3;
    public static final byte KEY_WATCH_NAME = 4;
    public static final byte KEY_WATCH_SN = 5;

    public GattPack() {
        super("GATT");
    }
}
