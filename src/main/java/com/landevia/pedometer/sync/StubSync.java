/*
 * Sync variant whose three send methods return 1 without sending anything. A request through
 * SyncHandler therefore always walks the full chain of progress values up to 100. Its request
 * methods post the same message codes as UserInfoSync.
 */
package com.landevia.pedometer.sync;

import android.content.Context;

import java.util.Observer;

public final class StubSync extends SyncBase implements SyncTrigger {

    public StubSync(Context ctx, Observer observer) {
        super(ctx);
        if (observer != null) {
            addObserver(observer);
        }
    }

    @Override
    public final void requestUserSync() {
        synchronized (lock) {
            // Removing any pending code 1 first means repeated requests leave at most one user
            // sync queued.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }
    
    @Override
    public final void requestSettingSync() {
    	synchronized (lock) {
    		handler.sendEmptyMessage(4);
		}
    }
    
    @Override
    public final void requestUserInfoSync() {
        synchronized (lock) {
            handler.sendEmptyMessage(5);
        }
    }
    
    @Override
    public final int sendUserInfo() {
        return 1;
    }
    @Override
	public final int sendSettingInfo() {
		return 1;
	}
    @Override
	public final int sendSportInfo() {
		return 1;
	}
}
