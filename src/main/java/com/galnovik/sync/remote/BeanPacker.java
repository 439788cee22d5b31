/*
 * Converts between Bean objects and REMOTE-module CmdPacks by writing each bean field under a
 * PackFields byte tag and reading the same tags back. A bean packed by toPack and read by fromPack
 * keeps every field. On the way in, node is read as a string and state as an int.
 */
package com.galnovik.sync.remote;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.remote.api.Bean;

public final class BeanPacker {
    public static CmdPack toPack(Bean bean){
        // The pack's command byte is CODE. The bean's type is stored separately under the CODE
        // field by setCode.
        CmdPack pack = new CmdPack(RemoteModule.API_NAME,(byte) PackFields.CODE);
        pack.put((byte) PackFields.APP_KEY, bean.getAppKey());
        pack.put((byte) PackFields.NODE, bean.getNode());
        pack.put((byte) PackFields.MSG_ID, bean.getMsgId());
        PackFields.setCode(pack, bean.getType());
        pack.put((byte) PackFields.NAME, bean.getName());
        pack.put((byte) PackFields.STATE, bean.getState());
        pack.put((byte) PackFields.PATH, bean.getPath());
        pack.put((byte) PackFields.AUTH, bean.getAuth());
        return pack;
    }
    
    /**
     * beanClass must be a Bean subtype with an accessible no-argument constructor. If newInstance
     * fails, the exception is printed and null is returned.
     */
    public static Bean fromPack(CmdPack pack,Class beanClass){
        Bean bean = null;
        try {
            bean = (Bean) beanClass.newInstance();
            bean.setAppKey(PackFields.getAppKey(pack));
            bean.setNode(pack.getString((byte) PackFields.NODE));
            bean.setMsgId(PackFields.getMsgId(pack));
            bean.setType(PackFields.getCode(pack));
            bean.setName(PackFields.getName(pack));
            bean.setState(pack.getInt((byte) PackFields.STATE));
            bean.setPath(PackFields.getPath(pack));
            bean.setAuth(PackFields.getAuth(pack));
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
