/*
 * Registers result callbacks and fans results out to them. requestSystemData stores the callback
 * and sends a SYSTEM command with code 6 that carries the key. When the answer arrives,
 * dispatchResult posts it through a CallbackDispatcher. All callbacks share one static set and
 * each receives every result, whatever key it asked for, until unregisterCallback removes it.
 */
package com.galnovik.sync.system;

import android.os.Handler;
import android.os.Message;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;

import java.util.HashSet;

public final class CallbackHub {
    private static Handler handler;
    static HashSet callbacks;
    
    static {
        // A no-argument Handler binds to the Looper of the thread that first loads this class, so
        // that thread must have one.
        handler = new CallbackDispatcher();
        callbacks = new HashSet();
    }

    public CallbackHub() {
    }

    public static void unregisterCallback(ResultCallback callback) {
        if(callback == null) {
            Logger.error("GetCallback call not be null.");
        } else {
            callbacks.remove(callback);
        }
    }

    protected static void dispatchResult(Object obj) {
        Message message = handler.obtainMessage();
        message.obj = obj;
        handler.sendMessage(message);
    }

    public static void requestSystemData(String key, ResultCallback callback) {
        boolean registered;
        
        // A null callback is only logged, and no request is sent.
        if(callback == null) {
        	registered = false;
            Logger.error("GetCallback call not be null.");
        } else {
            callbacks.add(callback);
            registered = true;
        }

        if(registered) {
        	callbacks.add(callback);
            CmdPack cmdPack = new CmdPack("SYSTEM", (byte) 6);
            cmdPack.put((byte) 1, key);
            SyncManager.getDefault().request(cmdPack);
        }
    }
}
