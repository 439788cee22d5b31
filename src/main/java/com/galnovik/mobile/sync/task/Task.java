/*
 * Base for work items that run through execute with free-form arguments. setContext stores the
 * application context and returns the task, so the create, setContext and execute calls chain
 * together.
 */
package com.galnovik.mobile.sync.task;

import android.content.Context;

public abstract class Task {

    protected Context context;

    public abstract void execute(final Object... args);

    public final Task setContext(final Context context) {
        this.context = context.getApplicationContext();
        return this;
    }
}
