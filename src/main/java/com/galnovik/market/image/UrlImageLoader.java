/*
 * Shows a remote image in an ImageView, picking the path by displayState. The options are a
 * blocking load, a background task not bound to the view, or the default path: try the disk-cached
 * bitmap, and otherwise start a task bound to the view. The AsyncDrawable set on the view is what
 * binds it to its task. That binding is how display later finds, reuses or cancels the task when
 * list rows are recycled.
 */
package com.galnovik.market.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;

public final class UrlImageLoader {

	private static final UrlImageLoader instance = new UrlImageLoader();

	/**
	 * Read on every display call. CORRECT is the only mode that consults the cache and binds tasks
	 * to views.
	 */
	DisplayState displayState = DisplayState.CORRECT;
	private final Handler handler = new Handler();
	private final Runnable clearCacheTask = new ClearCacheTask(this);

	static Bitmap loadBitmap(String url) throws IOException {
		return ImageLoader.getInstance().downloadAndDecode(url);
	}

	public static final UrlImageLoader getInstance() {
		return instance;
	}

	/**
	 * Returns null when the view is null or its drawable carries no task.
	 */
	static LoadImageTask getTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getTask();
			}
		}
		return null;
	}

	public static void clearCache() {
		ImageLoader.getInstance().clearCache();
	}

	/**
	 * The cache file name is the MD5 of the URL from CacheKeys, so this finds only a bitmap stored
	 * under exactly the same URL.
	 */
	static Bitmap getCachedBitmap(String url) {
		return ImageLoader.getInstance().getBitmap(
				CacheDirectory.getInstance().resolvePath(
						CacheKeys.keyOf(url)));
	}

	/**
	 * A null URL shows the placeholder at once. A view whose live task already loads this URL is
	 * left alone. Any other task on the view is cancelled so its bitmap cannot land on the reused
	 * view.
	 */
	public final void display(String imageUrl, ImageView itemImage,
			Bitmap icon, Bitmap placeHolder) {
		if (imageUrl == null) {
			itemImage.setImageBitmap(placeHolder);
			return;
		}
		boolean createTask = true;
		final LoadImageTask task = getTask(itemImage);
		if (task != null) {
			String itemImageUrl = task.url;
			// A task whose url is null never matches, so it is always cancelled and replaced.
			if (itemImageUrl == null || !itemImageUrl.equals(imageUrl)) {
				task.cancel();
			} else {
				createTask = false;
			}
		}

		if (createTask) {
			switch (displayState) {
			// Decodes on the calling thread; on IOException the view keeps its current image.
			case NO_ASYNC_TASK:
				try {
					final Bitmap bm = loadBitmap(imageUrl);
					itemImage.setImageBitmap(bm);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			// No AsyncDrawable is set here, so getTask later finds no task on this view.
			case NO_DOWNLOADED_DRAWABLE:
				final LoadImageTask newTask = new LoadImageTask(this,
						itemImage, placeHolder);
				newTask.execute(new String[] { imageUrl });
				break;
			case CORRECT:
				// A cache hit is set directly and leaves no task on the view, so a later display
				// of another URL on this view has nothing to cancel.
				final Bitmap bmp = getCachedBitmap(imageUrl);
				if (bmp != null) {
					itemImage.setImageBitmap(bmp);
				} else {
					final LoadImageTask t = new LoadImageTask(this,
							itemImage, placeHolder);
					// The drawable ties the view to the new task before it starts, so getTask can
					// find it to cancel or match it.
					final AsyncDrawable asd = new AsyncDrawable(t, icon);
					itemImage.setImageDrawable(asd);
					t.execute(new String[] { imageUrl });
				}
				break;
			}
		}
	}
}
