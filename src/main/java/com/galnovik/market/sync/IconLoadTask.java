package com.galnovik.market.sync;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galnovik.market.image.BackgroundTask;
import com.galnovik.market.image.Logger;
import com.galnovik.sync.remote.api.MessageBean;
import com.galnovik.sync.remote.api.RemoteApi;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Asks the watch to send one icon, then blocks until onIconReceived or onCancelled releases it, or
 * for at most 120 seconds.
 */
final class IconLoadTask extends BackgroundTask {

    String url;

    final SyncImageLoader owner;

    private Bitmap bitmap;

    private CountDownLatch latch;

    private final WeakReference viewRef;

    private Bitmap placeholder;

    public IconLoadTask(SyncImageLoader owner, ImageView view, Bitmap fallback) {
        // One-shot latch; whichever of onIconReceived or onCancelled counts down first releases
        // the wait, and later calls have no effect.
        this.latch = new CountDownLatch(1);
        this.owner = owner;
        this.viewRef = new WeakReference(view);
        this.placeholder = fallback;
    }

    private Bitmap loadIcon(String... params) {
        try {
            url = params[0];
            bitmap = SyncImageLoader.loadCachedBitmap(url);
            if (bitmap == null) {
                boolean success;
                String name = url;

                MessageBean in = MessageBean.createDefault();
                in.setPath("geak://com.galnovik.market/fetchDialIcon");
                in.setName(name);

                MessageBean out = (MessageBean) RemoteApi.sendMessage(in).await(10L, TimeUnit.SECONDS);
                if (out != null && out.getState() == 2) {
                    // The reply must echo the requested name; otherwise no file is awaited and the
                    // result is null.
                    if (name.equals(out.getName())) {
                        success = true;
                    } else {
                        Logger.error("failed callback url is null:" + out);
                        success = false;
                    }
                } else {
                    Logger.error("failed bean:" + out);
                    success = false;
                }

                // wait until the watch has sent the icon file
                if (success && !isCancelled()) {
                    // Bounded like a file transfer's wait, so an icon that never arrives shows the
                    // fallback. onIconReceived or the interrupt of cancel ends it sooner. A task
                    // cancelled meanwhile is off the owner's list and never receives its icon; the
                    // reply's wait may have used up its interrupt.
                    latch.await(120L, TimeUnit.SECONDS);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The countDown after the write in onIconReceived makes that bitmap visible to this thread
        // after await returns.
        return bitmap;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadIcon((String[]) params);
    }

    public final void onIconReceived() {
        bitmap = SyncImageLoader.loadCachedBitmap(url);
        latch.countDown();
        owner.tasks.remove(url);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bm = (Bitmap) result;

        // Cancelled and null results both show the fallback bitmap.
        if (isCancelled()) {
            bm = null;
        }

        if (bm == null) {
            bm = placeholder;
        }

        if (viewRef != null) {
            final ImageView view = (ImageView) viewRef.get();
            if (view != null) {
                view.setImageBitmap(bm);
            }
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // Releases a background thread still blocked in loadIcon.
        latch.countDown();
    }
}
