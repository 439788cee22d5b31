/*
 * Loads plug-in objects by class name through reflection, gives each one the host Application and
 * keeps them in a map keyed by that name. It then fans lifecycle calls out to every stored
 * plug-in. Loading does not call onCreate; the owner drives createAll, pauseAll, resumeAll,
 * stopAll and destroyAll in whatever order it needs. Because the map is a HashMap, plug-ins
 * receive each call in no set order.
 */
package com.galnovik.sync.remote.api;

import android.app.Application;

import com.galnovik.sync.remote.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ExtraAppManager {
    private Application application;
    private Map wrappers = new HashMap();


    public ExtraAppManager(Application parent) {
        this.application = parent;
    }

    /**
     * Runs onCreate on every stored plug-in, including ones already created, so a plug-in loaded
     * later gets onCreate only if createAll runs again.
     */
    public final void createAll() {
        Iterator iterator = this.wrappers.values().iterator();

        while (iterator.hasNext()) {
            ExtraAppWapper w = (ExtraAppWapper) iterator.next();
            w.onCreate();
        }

    }

    /**
     * Needs a public no-arg constructor, since getConstructor finds only public ones. Each
     * reflection failure is printed and swallowed, so containsWrapper is the way to tell whether
     * loading worked.
     */
    public final void loadWrapper(String clsName) {
        try {
            Class cls = Class.forName(clsName);
            if (ExtraAppWapper.class.isAssignableFrom(cls)) {
                Constructor c = cls.getConstructor();
                c.setAccessible(true);
                ExtraAppWapper w = (ExtraAppWapper) c.newInstance();
                w.setApplication(this.application);
                // A second load of the same name replaces the earlier instance, which then gets no
                // further lifecycle calls.
                this.wrappers.put(clsName, w);
                return;
            }

            Logger.error("ExtraAppManager", clsName + "  is not assignable form ExtraAppWapper.class");
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public final void pauseAll() {
        Iterator iterator = this.wrappers.values().iterator();

        while (iterator.hasNext()) {
            ((ExtraAppWapper) iterator.next()).onPause();
        }

    }

    public final boolean containsWrapper(String name) {
        return this.wrappers.containsKey(name);
    }

    public final void resumeAll() {
        Iterator iterator = this.wrappers.values().iterator();

        while (iterator.hasNext()) {
            ((ExtraAppWapper) iterator.next()).onResume();
        }

    }

    public final void stopAll() {
        Iterator iterator = this.wrappers.values().iterator();

        while (iterator.hasNext()) {
            ((ExtraAppWapper) iterator.next()).onStop();
        }

    }

    public final void destroyAll() {
        Iterator iterator = this.wrappers.values().iterator();

        while (iterator.hasNext()) {
            ((ExtraAppWapper) iterator.next()).onDestroy();
        }

    }
}
