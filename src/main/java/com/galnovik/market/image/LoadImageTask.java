/*
 * Background task that fetches the bitmap for one URL, from the cache first and otherwise by
 * loading it. It then puts that bitmap, or the placeholder on failure or cancel, into an ImageView
 * held weakly.
 */
package com.galnovik.market.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class LoadImageTask extends BackgroundTask {

	String url;
	private final WeakReference imageViewRef;
	private Bitmap placeholder;
	final UrlImageLoader imageLoader;

	public LoadImageTask(UrlImageLoader imageLoader, ImageView itemImage,
			Bitmap placeHolder) {
		this.imageLoader = imageLoader;
		this.imageViewRef = new WeakReference(itemImage);
		this.placeholder = placeHolder;
	}

	/**
	 * Records the first argument as url; any exception is printed and becomes null, so the
	 * placeholder shows instead.
	 */
	private Bitmap decodeBitmap(String... url) {
		try {
			this.url = url[0];
			Bitmap bmp = UrlImageLoader.getCachedBitmap(this.url);
			if (bmp == null) {
				bmp = UrlImageLoader.loadBitmap(this.url);
			}
			return bmp;
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... url) {
		return decodeBitmap((String[]) url);
	}

	@Override
	protected final void onPostExecute(Object params) {
		Bitmap bmp = (Bitmap) params;
		// A fetched bitmap is discarded if the task was cancelled.
		if (this.isCancelled()) {
			bmp = null;
		}
		if (bmp == null) {
			bmp = placeholder;
		}
		if (imageViewRef != null) {
			ImageView imageView = (ImageView) imageViewRef.get();
			final LoadImageTask task = UrlImageLoader.getTask(imageView);
			// Change bitmap only if this task is still associated with the view
			if (this == task
					|| imageLoader.displayState != DisplayState.CORRECT) {
				// Example: a recycled view now bound to a newer task keeps its image while
				// displayState is CORRECT; in any other state this task writes anyway.
				imageView.setImageBitmap(bmp);
			}
		}
	}
}
