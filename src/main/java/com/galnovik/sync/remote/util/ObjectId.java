/*
 * Builds 64-bit ids from the clock and one shared atomic counter, and prints them in base 36.
 */
package com.galnovik.sync.remote.util;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Message id: the creation second and a per-process counter that starts at a random value.
 */
public final class ObjectId {

    private static final AtomicInteger counter = new AtomicInteger(new SecureRandom().nextInt());

    private final long value;

    private ObjectId(long value) {
        this.value = value;
    }

    public static ObjectId newId() {
        long seconds = System.currentTimeMillis() / 1000;
        // The seconds are shifted into the upper bits and the counter fills the low 24 bits, so
        // 16,777,216 ids in one second stay distinct; e.g. counter 0x1234567 contributes 0x234567.
        return new ObjectId((seconds << 24) | (counter.getAndIncrement() & 0xFFFFFF));
    }

    /**
     * At most 11 base-36 characters, so it fits a FileRequest identifier (15 bytes).
     */
    public String toShortHash() {
        // Clearing the sign bit keeps a minus sign out of the string.
        return Long.toString(value & Long.MAX_VALUE, 36);
    }
}
