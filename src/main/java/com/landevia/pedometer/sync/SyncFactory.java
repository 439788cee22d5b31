/*
 * Builds the SyncController for the static syncMode. Mode 3 wraps StubSync; mode 2 or any other
 * value wraps UserInfoSync.
 */
package com.landevia.pedometer.sync;

import android.content.Context;

public final class SyncFactory {
    public static int syncMode = 2;
    
    public static SyncController createSync(Context ctx, ObserverAdapter observer) {
        switch (syncMode) {
            case 2:
                return new SyncController(new UserInfoSync(ctx, observer));

            case 3:
                return new SyncController(new StubSync(ctx, observer));

            default:
                return new SyncController(new UserInfoSync(ctx, observer));
        }
    }

}
