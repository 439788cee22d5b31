/*
 * Lets a caller block, up to a timeout, for a request's result bean.
 */
package com.galnovik.sync.remote.api;

import java.util.concurrent.TimeUnit;

public interface PendingResult {
    public Bean await(long timeout, TimeUnit unit);
}
