/*
 * Checks that ExtraAppManager builds wrappers from class names, hands them the application and
 * forwards each of its all-wrapper lifecycle calls. It also checks that a class that is not an
 * ExtraAppWapper, or does not exist, is skipped. The manager creates the instance itself, so the
 * recording wrapper reports through static fields.
 */
package com.galnovik.sync.remote.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Wrappers loaded by class name get the application and every lifecycle call. */
@RunWith(RobolectricTestRunner.class)
public class ExtraAppManagerTest {

    /**
     * Static so the test can read what the manager-made instance recorded; the test that uses it
     * clears it first.
     */
    static final List<String> calls = new ArrayList<>();
    static Application seen;

    /**
     * Public and static with the implicit no-argument constructor, because an instance is made
     * from its class name alone.
     */
    public static class Recorder extends ExtraAppWapper {
        @Override
        public void onCreate() {
            seen = getApplication();
            calls.add("create");
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onStop() {
            calls.add("stop");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
        }
    }

    @Test
    public void loadedWrapperGetsTheApplicationAndTheLifecycle() {
        calls.clear();
        Application app = RuntimeEnvironment.getApplication();
        ExtraAppManager manager = new ExtraAppManager(app);
        manager.loadWrapper(Recorder.class.getName());
        assertTrue(manager.containsWrapper(Recorder.class.getName()));

        manager.createAll();
        manager.resumeAll();
        manager.pauseAll();
        manager.stopAll();
        manager.destroyAll();

        assertSame(app, seen);
        // The wrapper saw each call once, in the order the manager's methods were called.
        assertEquals(List.of("create", "resume", "pause", "stop", "destroy"), calls);
    }

    @Test
    public void classesThatAreNotWrappersOrMissingAreNotLoaded() {
        ExtraAppManager manager = new ExtraAppManager(RuntimeEnvironment.getApplication());
        // String loads but is not a wrapper, and the second name loads nothing; neither call
        // throws.
        manager.loadWrapper(String.class.getName());
        manager.loadWrapper("com.example.NoSuchApp");
        assertFalse(manager.containsWrapper(String.class.getName()));
        assertFalse(manager.containsWrapper("com.example.NoSuchApp"));
    }
}
