/*
 * One chunk of a file in transfer. It keeps the identifier, original file name, data bytes, pack
 * count and pack id in the Pack map under the Const tags. FilePackIterator fills it and
 * FilePackBuilder reads it.
 */
package com.galnovik.sync.framework.ext;

import com.galnovik.sync.framework.data.Pack;

public class FileTranPack extends Pack {

    private static final long serialVersionUID = 7553610495537673711L;

    public FileTranPack(String module) {
        super(module);
    }

    public byte[] getDatas() {
        return (byte[]) get(Const.FILE_DATA);
    }

    public String getIdentifier() {
        return (String) get(Const.FILE_IDENTIFIER);
    }

    public String getName() {
        return (String) get(Const.FILE_NAME);
    }

    /**
     * The count and id are stored boxed as Integer, so reading either one before it is set throws
     * NullPointerException on unboxing.
     */
    public int getPackCount() {
        return (Integer) get(Const.FILE_PACK_COUNT);
    }

    public int getPackID() {
        return (Integer) get(Const.FILE_PACK_ID);
    }
    
    public void setDatas(byte[] data) {
        put(Const.FILE_DATA, data);
    }
    
    public void setIdentifier(String identifier) {
        put(Const.FILE_IDENTIFIER, identifier);
    }
    
    public void setName(String name) {
        put(Const.FILE_NAME, name);
    }
    
    public void setPackCount(int packCount) {
        put(Const.FILE_PACK_COUNT, packCount);
    }

    public void setPackID(int packID) {
        put(Const.FILE_PACK_ID, packID);
    }
}
