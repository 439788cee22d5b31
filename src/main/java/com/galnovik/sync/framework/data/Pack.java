/*
 * Holds a module name and a HashMap keyed by byte; put and get both box the key to Byte, so they
 * reach the same entry.
 */
package com.galnovik.sync.framework.data;

import java.util.HashMap;

public class Pack implements Packable {

    private static final long serialVersionUID = 1784144248731834834L;
    private String mModule;
    private HashMap mMap;

    public Pack(String module) {
        mModule = module;
        mMap = new HashMap();
    }

    @Override
    public Object get(byte key) {
        return mMap.get(key);
    }

    @Override
    public String getModule() {
        return mModule;
    }

    @Override
    public void put(byte key, Object object) {
        mMap.put(key, object);
    }
}
