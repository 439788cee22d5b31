package com.galnovik.sync.remote.api;

/**
 * Declares no members and, being final, cannot be extended.
 */
public final class Bean$State {
}
