package com.galnovik.sync.framework.data;

public class CmdPack extends Pack {
    
    private static final long serialVersionUID = 8450267830370174765L;

    private byte mCode;
    
    public CmdPack(String module, byte code) {
        super(module);
        mCode = code;
    }
    
    public byte getCode() {
        return mCode;
    }
    
    /**
     * An absent key or a stored value that is not an Integer yields 0 rather than an exception.
     */
    public int getInt(Byte key) {
        Object value = get(key);
        int result = 0;
        try {
            if (value != null) {
                result = (Integer) value;
            }
        } catch (ClassCastException e) {
            // do nothing here
        }
        return result;
    }
    
    /**
     * An absent key or a stored value that is not an Integer yields defaultValue.
     */
    public int getInt(Byte key, int defaultValue) {
        Object value = get(key);
        int result = defaultValue;
        try {
            if (value != null) {
                result = (Integer) value;
            }
        } catch (ClassCastException e) {
            // do nothing here
        }
        return result;
    }
    
    /**
     * A stored value that is not a String yields null.
     */
    public String getString(Byte key) {
        Object value = get(key);
        String result = null;
        try {
            result = (String) value;
        } catch (ClassCastException e) {
            // do nothing here
        }
        return result;
    }
}
