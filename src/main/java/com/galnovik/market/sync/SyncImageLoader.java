/*
 * Shows watch dial icons in ImageViews, taking them from the image cache when present and
 * otherwise through an IconLoadTask that asks the watch for the file. displayIcon tags the view
 * with an IconDrawable pointing at its task, so a later call for the same view can reuse or cancel
 * that task. The tasks list, guarded by this object's lock, lets cancelTasks wake each task for a
 * name once its file lands in the cache, and lets cancelAll drop them all.
 */
package com.galnovik.market.sync;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovik.market.image.CacheDirectory;
import com.galnovik.market.image.CacheKeys;
import com.galnovik.market.image.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SyncImageLoader {

    public static final SyncImageLoader getInstance() {
        return instance;
    }

    /**
     * Maps a url to its cache file through CacheKeys.keyOf, the same path MarketSyncService writes
     * a received icon to, then decodes it. Null means the icon is not cached yet.
     */
    static Bitmap loadCachedBitmap(final String url) {
        final String key = CacheKeys.keyOf(url);
        final String imagePath = CacheDirectory.getInstance().resolvePath(key);
        return ImageLoader.getInstance().getBitmap(imagePath);
    }

    List tasks;

    private static final SyncImageLoader instance = new SyncImageLoader();

    public SyncImageLoader() {
        tasks = new ArrayList();
    }

    /**
     * Clears the bitmap cache, then cancels every pending task before emptying the list.
     */
    public final synchronized void cancelAll() {
        ImageLoader.getInstance().clearCache();

        for (final Iterator i = tasks.iterator(); i.hasNext();) {
            final IconLoadTask task = (IconLoadTask) i.next();
            task.cancel();
        }

        tasks.clear();
    }

    public final synchronized void cancelTasks(final String path) {

        // Matches are gathered first and removed in a second pass, because removing from tasks
        // while iterating over it would break the iterator.
        List cancelTasks = new ArrayList();

        for (final Iterator i = tasks.iterator(); i.hasNext();) {
            final IconLoadTask task = (IconLoadTask) i.next();
            if (path.equals(task.url)) {
                cancelTasks.add(task);
            }
        }

        for (final Iterator i = cancelTasks.iterator(); i.hasNext();) {
            final IconLoadTask task = (IconLoadTask) i.next();
            tasks.remove(task);
            // onIconReceived reloads the now-cached bitmap and counts down the task's latch, so
            // its background wait returns with that bitmap.
            task.onIconReceived();
        }

    }

    /**
     * A null path shows errorBm. If the view's current task is for the same path, nothing
     * restarts. A task for a different path is cancelled and dropped before a cache hit is shown
     * directly or a new task starts.
     */
    public final synchronized void displayIcon(String path, ImageView imageview, Bitmap placeHolder, Bitmap errorBm) {
        if (path == null) {
            imageview.setImageBitmap(errorBm);
            return;
        }

        boolean createTask = true;
        IconLoadTask lastTask = null;
        if (imageview != null) {
            final Drawable drawable = imageview.getDrawable();
            if (drawable instanceof IconDrawable) {
                final IconDrawable mDrawable = (IconDrawable) drawable;
                lastTask = mDrawable.getTask();
            }
        }

        if (lastTask != null) {
            final String lastUrl = lastTask.url;
            if (lastUrl != null && lastUrl.equals(path)) {
                createTask = false;
            }else{
                lastTask.cancel();
                tasks.remove(lastTask);
            }
        }

        if (createTask) {
            final Bitmap cachedBitmap = loadCachedBitmap(path);
            if (cachedBitmap != null) {
                imageview.setImageBitmap(cachedBitmap);
                return;
            }

            final IconLoadTask task = new IconLoadTask(this, imageview, errorBm);

            final IconDrawable idrawable = new IconDrawable(task, placeHolder);

            tasks.add(task);
            imageview.setImageDrawable(idrawable);

            task.execute(new String[] {
                path });
        }
    }

}
