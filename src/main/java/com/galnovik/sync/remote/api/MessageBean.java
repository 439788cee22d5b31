/*
 * Bean subtype for messages, with its own CREATOR so the receiving side rebuilds a MessageBean.
 * Both factories give a fresh id from ObjectId's short hash and set type and state to 1. create
 * takes the app key as given; createDefault copies the first proxy's key and throws
 * RuntimeException when RemoteApi found no service.
 */
package com.galnovik.sync.remote.api;

import android.os.Parcel;

import com.galnovik.sync.remote.util.ObjectId;

public class MessageBean extends Bean {


    public MessageBean() {
    }


    public MessageBean(Parcel in) {
        super(in);
    }


    public static MessageBean create(String appKey) {
        MessageBean bean = new MessageBean();
        bean.setMsgId(ObjectId.newId().toShortHash());
        bean.setAppKey(appKey);
        bean.setType(1);
        bean.setState(1);
        return bean;
    }

    public static MessageBean createDefault() {
        MessageBean bean = new MessageBean();
        bean.setMsgId(ObjectId.newId().toShortHash());
        bean.setAppKey(RemoteApi.getAppKey());
        bean.setType(1);
        bean.setState(1);
        return bean;
    }


    public static final Creator CREATOR = new Creator() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }

    };

}
