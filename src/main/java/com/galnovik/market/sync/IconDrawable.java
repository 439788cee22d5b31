/*
 * Bitmap drawable that keeps the IconLoadTask filling its view through a weak reference, so the
 * loader can find that task from the view; getTask yields null once the task is collected.
 */
package com.galnovik.market.sync;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class IconDrawable extends BitmapDrawable {

    private final WeakReference taskRef;

    public IconDrawable(IconLoadTask task, Bitmap bitmap) {
        super(bitmap);
        taskRef = new WeakReference(task);
    }

    public final IconLoadTask getTask() {
        return (IconLoadTask) taskRef.get();
    }
}
