package com.galnovik.sync.remote;

import com.galnovik.sync.framework.data.CmdPack;

public final class PackFields {
    public static final int CODE=84;
    public static final int SENDER=81;
    public static final int RECEIVER=83;
    public static final int FILE_NAME=85;
    public static final int TITLE=87;
    public static final int BODY=88;
    public static final int NODE=82;
    public static final int STATE=86;

    public static int getCode(CmdPack pack) {
        return pack.getInt((byte) CODE);
    }
    
    public static void setCode(CmdPack pack,int code) {
         pack.put((byte) CODE, code);
    }
    
    public static String getSender(CmdPack pack) {
        return pack.getString((byte) SENDER);
    }

    public static String getReceiver(CmdPack pack) {
        return pack.getString((byte) RECEIVER);
    }
 
    public static String getFileName(CmdPack pack) {
        return pack.getString((byte) FILE_NAME);
    }
    
    public static String getTitle(CmdPack pack) {
        return pack.getString((byte) TITLE);
    }

    public static String getBody(CmdPack pack) {
        return pack.getString((byte) BODY);
    }
    
}
