/*
 * Defines the byte tags under which bean fields are stored in a CmdPack, plus typed accessors for
 * most of them. Each int constant is cast to byte where it is used, and all of them fit in a byte
 * unchanged.
 */
package com.galnovik.sync.remote;

import com.galnovik.sync.framework.data.CmdPack;

public final class PackFields {
    public static final int CODE=84;
    public static final int APP_KEY=81;
    public static final int MSG_ID=83;
    public static final int NAME=85;
    public static final int PATH=87;
    public static final int AUTH=88;
    public static final int NODE=82;
    public static final int STATE=86;

    /**
     * CODE holds an int, the bean type, while the other accessors here read strings.
     */
    public static int getCode(CmdPack pack) {
        return pack.getInt((byte) CODE);
    }
    
    public static void setCode(CmdPack pack,int code) {
         pack.put((byte) CODE, code);
    }
    
    public static String getAppKey(CmdPack pack) {
        return pack.getString((byte) APP_KEY);
    }

    public static String getMsgId(CmdPack pack) {
        return pack.getString((byte) MSG_ID);
    }
 
    public static String getName(CmdPack pack) {
        return pack.getString((byte) NAME);
    }
    
    public static String getPath(CmdPack pack) {
        return pack.getString((byte) PATH);
    }

    public static String getAuth(CmdPack pack) {
        return pack.getString((byte) AUTH);
    }
    
}
