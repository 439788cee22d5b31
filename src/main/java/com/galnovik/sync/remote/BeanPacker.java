package com.galnovik.sync.remote;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.remote.api.Bean;

public final class BeanPacker {
    public static CmdPack toPack(Bean bean){
        CmdPack pack = new CmdPack(RemoteModule.API_NAME,(byte) PackFields.CODE);
        pack.put((byte) PackFields.SENDER, bean.getAppKey());
        pack.put((byte) PackFields.NODE, bean.getNode());
        pack.put((byte) PackFields.RECEIVER, bean.getMsgId());
        PackFields.setCode(pack, bean.getType());
        pack.put((byte) PackFields.FILE_NAME, bean.getName());
        pack.put((byte) PackFields.STATE, bean.getState());
        pack.put((byte) PackFields.TITLE, bean.getPath());
        pack.put((byte) PackFields.BODY, bean.getAuth());
        return pack;
    }
    
    public static Bean fromPack(CmdPack pack,Class calzz){
        Bean bean = null;
        try {
            bean = (Bean) calzz.newInstance();
            bean.setAppKey(PackFields.getSender(pack));
            bean.setNode(pack.getString((byte) PackFields.NODE));
            bean.setMsgId(PackFields.getReceiver(pack));
            bean.setType(PackFields.getCode(pack));
            bean.setName(PackFields.getFileName(pack));
            bean.setState(pack.getInt((byte) PackFields.STATE));
            bean.setPath(PackFields.getTitle(pack));
            bean.setAuth(PackFields.getBody(pack));
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
