/*
 * Parcelable record passed across the sync service's Binder calls, holding an app key, node,
 * message id, type, state, path, auth token and name. The no-arg constructor plus setters build
 * one locally. writeToParcel and the Parcel constructor move it across processes and must stay
 * field-for-field in the same order. Subclasses such as MessageBean reuse the Parcel constructor
 * and supply their own CREATOR.
 */
package com.galnovik.sync.remote.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Bean implements Parcelable {

    private String appKey;
    private String node;
    private String msgId;
    private int type;
    /**
     * Starts at 1 for beans built with the no-arg constructor; the Parcel constructor overwrites
     * it with the sent value.
     */
    private int state = 1;
    private String path;
    private String auth;
    private String name;

    public final String getAppKey() {
        return appKey;
    }

    public final void setType(int type) {
        this.type = type;
    }


    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getNode() {
        return node;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setNode(String node) {
        this.node = node;
    }

    public final String getMsgId() {
        return msgId;
    }

    public final void setMsgId(String id) {
        this.msgId = id;
    }

    public final int getType() {
        return type;
    }


    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getName() {
        return name;
    }


    public final void setPath(String path) {
        this.path = path;
    }

    public final int getState() {
        return state;
    }

    public final void setAuth(String auth) {
        this.auth = auth;
    }

    public final String getPath() {
        return path;
    }

    public final String getAuth() {
        return auth;
    }

    @Override
    public String toString() {
        return "Bean [appKey=" + appKey + ", node=" + node + ", msgId="
                + msgId + ", type=" + type + ", state=" + state + ", path="
                + path + ", auth=" + auth + "]";
    }


    /**
     * Rebuilds a plain Bean, so a subclass without its own CREATOR would arrive on the other side
     * as Bean rather than as the subclass.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Bean createFromParcel(Parcel source) {
            return new Bean(source);
        }

        @Override
        public Bean[] newArray(int size) {
            return new Bean[size];
        }
    };

    public Bean() {
    }

    /**
     * Reads in the exact order writeToParcel writes: three strings, type, name, state, then path
     * and auth. Adding a field to only one of the two methods shifts every later value.
     */
    public Bean(Parcel in) {
        appKey = in.readString();
        node = in.readString();
        msgId = in.readString();
        type = in.readInt();
        name = in.readString();
        state = in.readInt();
        path = in.readString();
        auth = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appKey);
        dest.writeString(node);
        dest.writeString(msgId);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeInt(state);
        dest.writeString(path);
        dest.writeString(auth);
    }

    public static final class Type {
    }

    public static final class State {
    }
}
