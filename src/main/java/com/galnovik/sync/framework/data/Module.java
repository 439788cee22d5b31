package com.galnovik.sync.framework.data;

import android.content.Context;
import android.text.TextUtils;

public abstract class Module {

    private final String mName;

    /**
     * A null or empty name throws IllegalArgumentException, so getName() never returns an empty
     * value.
     */
    public Module(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Module name can not be empty.");
        }

        mName = name;
    }

    /** Each module must relate with one transaction */
    public abstract Transaction createTransaction();

    public final String getName() {
        return mName;
    }

    public abstract void onCreate(Context c);

    /** Notify module to clean its bind data. */
    public abstract void onCleanBind(Context c);
}
