/*
 * Memory cache of decoded bitmaps keyed by CacheKey: a miss decodes the file at the key's url, and
 * mode 1 also crops the result to a circle. Entries are weighed by their pixel bytes against a 16
 * MiB budget.
 */
package com.galnovik.market.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
    final ImageLoader owner;

    BitmapLruCache(ImageLoader loader) {
        // 1024 * 16 * 1024 = 16,777,216 bytes; a 600 x 400 ARGB_8888 bitmap weighs 2400 * 400 =
        // 960,000, so 17 of them fit.
        super(1024 * 16 * 1024);
        owner = loader;
    }

    private Bitmap loadEntry(Object obj) {
        Bitmap bitmap = null;
        final CacheKey key = (CacheKey) obj;
        switch (key.mode) {
            case 1: // '\001'
                // 圆形头像
                bitmap = owner.toCircle(ImageLoader.decodeSampledBitmap(key.url));

                break;
            default:
                bitmap = ImageLoader.decodeSampledBitmap(key.url);
                break;
        }
        return bitmap;
    }

    @Override
    protected final Object create(Object obj) {
        // Called by LruCache on a miss; a null result, as for a missing file, is not stored and
        // get returns null.
        return loadEntry(obj);
    }

    /**
     * Evicted or replaced bitmaps are not recycled here, so bitmaps callers already hold stay
     * usable.
     */
    @Override
    protected final void entryRemoved(boolean flag, Object obj, Object obj1,
            Object obj2) {
    }

    @Override
    protected final int sizeOf(Object obj, Object obj1) {
        int size = 1;
        Bitmap bitmap = (Bitmap) obj1;
        // A null value weighs nothing; otherwise the weight is bytes per row times rows.
        if (bitmap == null) {
            size = 0;
        } else {
            int height = bitmap.getHeight();
            int rowSize = bitmap.getRowBytes();
            size = rowSize * height;
        }

        return size;
    }

}
