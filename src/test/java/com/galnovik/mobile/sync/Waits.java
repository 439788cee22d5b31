/*
 * Repeatedly drains the Robolectric main looper and checks a condition, so tests can wait for
 * results that background threads post back to the main thread.
 */
package com.galnovik.mobile.sync;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, for work that a background thread (HTTP, AsyncTask) hands back. */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep each give the 10 s bound named in the failure message.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }
}
