/*
 * Receives each result that CallbackHub dispatches, on the dispatcher's Looper thread.
 */
package com.galnovik.sync.system;

public interface ResultCallback {
    void onResult(Object obj);
}
