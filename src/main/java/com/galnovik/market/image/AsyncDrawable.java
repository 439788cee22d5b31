/*
 * Bitmap drawable showing a given bitmap while holding a weak link to the LoadImageTask filling
 * the same view.
 */
package com.galnovik.market.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable {

	private final WeakReference taskRef;

	public AsyncDrawable(LoadImageTask task, Bitmap icon) {
		super(icon);
		this.taskRef = new WeakReference(task);
	}

	/**
	 * Returns null once the task has been garbage collected.
	 */
	public final LoadImageTask getTask() {
		return (LoadImageTask) taskRef.get();
	}
}
