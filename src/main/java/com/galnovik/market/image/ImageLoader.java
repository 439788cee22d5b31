/*
 * Bitmap loader around a BitmapLruCache: getBitmap returns a decoded bitmap for a local path,
 * letting the cache decode on a miss, and downloadAndDecode first fetches a remote image into the
 * CacheDirectory folder and then loads that file through getBitmap. decodeSampledBitmap shrinks
 * large images while decoding, and toCircle turns a bitmap into a circular one, recycling its
 * input. Lookups and removals run under the loader's monitor and additionally lock the cache
 * object around cache calls.
 */
package com.galnovik.market.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.util.LruCache;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.landevia.pedometer.util.StringUtils;

public final class ImageLoader {
    private static final PorterDuffXfermode xfermodeSrcIn = new PorterDuffXfermode(
            PorterDuff.Mode.SRC_IN);
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();// 解码参数
    /**
     * Keeps red, green and blue and replaces alpha a with 255 - a; toCircle applies it when its
     * offscreen layer is restored.
     */
    private static final ColorMatrixColorFilter grayscaleFilter = new ColorMatrixColorFilter(
            new float[] { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, -1.0F, 255.0F });// 反转透明度
    /**
     * INNER limits the 2-pixel blur to the inside of the drawn shape.
     */
    private static MaskFilter blurMask = new BlurMaskFilter(2F, BlurMaskFilter.Blur.INNER);// 边缘蒙版
    private static final PaintFlagsDrawFilter drawFilter;
    /**
     * Its loadEntry calls back into this loader for mode 1 keys.
     */
    private LruCache cache = new BitmapLruCache(this);
    private boolean preferFile = false;
    private static final ImageLoader INSTANCE = new ImageLoader();// 内存加载对象

    /**
     * 变形为圆形图片
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Paint paint = new Paint();
        int outWidth = 0, outHeight = 0;
        outWidth = bitmap.getWidth();
        outHeight = bitmap.getHeight();
        int radius = 0;
        // radius is half the shorter side, so 300 x 200 gives 100 and the circle is centred at
        // (100, 100).
        if (outWidth > outHeight) {
            radius = outHeight / 2;
        } else {
            radius = outWidth / 2;
        }
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getWidth());
        RectF rectf = new RectF(0, 0, bitmap.getWidth(), bitmap.getWidth());
        final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The output is square with the input's width as its side; rect and rectf cover that
        // square.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.setDrawFilter(drawFilter);
        paint.setAntiAlias(true);

        canvas.save();
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff000000);

        // Opaque black circle first, then SRC_IN draws the source scaled into the square only
        // where the circle already has alpha.
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, rect, paint);
        paint.setXfermode(null);
        canvas.restore();

        paint.setColorFilter(grayscaleFilter);
        // On the matching restore the layer is composited through grayscaleFilter, which inverts
        // its alpha.
        canvas.saveLayer(rectf, paint, Canvas.ALL_SAVE_FLAG);
        paint.setColorFilter(null);
        // Inside the layer: fill opaque black, clear the circle, then draw a blurred black circle
        // over it.
        canvas.drawARGB(255, 0, 0, 0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(null);

        paint.setMaskFilter(blurMask);// 设置蒙版
        paint.setColor(Color.argb(255, 0, 0, 0));// 边缘颜色
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setMaskFilter(null);
        canvas.restore();

        // The input is recycled, so callers must not use it afterwards; BitmapLruCache passes a
        // freshly decoded bitmap.
        bitmap.recycle();

        return output;
    }

    /**
     * 获取资源加载对象
     */
    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * 移除缓存
     */
    private synchronized void removeFromCache(String url, int mode) {

        // An equal key is built from the same url and mode, since CacheKey compares by value.
        CacheKey key = new CacheKey();
        key.url = url;
        key.mode = mode;
        synchronized (cache) {
            cache.remove(key);
        }

    }

    /**
     * 解码图片
     */
    public static Bitmap decodeSampledBitmap(String path) {
        // Stays null when the file is missing or BitmapFactory cannot decode it.
        Bitmap temp = null;
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        if(new File(path).exists()) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are
            // allocated.
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;

            // 计算inSampleSize值
            int scale = 1 ;
            int width = options.outWidth;
            int height = options.outHeight;
            // Scale is the longer side divided by 600, using integer division. 1800x1200 gives 3.
            // BitmapFactory treats a non-power-of-two sample as the power of two below it, so 3
            // acts as 2. Equal width and height takes the first branch.
            if (width >= height && width > 600) {
                // 缩放比,用高或者宽其中较大的数据
                scale = options.outWidth / 600;
            } else if (width < height && height > 600) {
                scale = options.outHeight / 600;
            }
            if (scale <= 0) {
                scale = 1;
            }
            options.inSampleSize = scale;

            // 使用获取到的inSampleSize值再次解析图片
            temp = BitmapFactory.decodeFile(path, options);
        }
        return temp;
    }
    
    /**
     * 以缓存模式2获取图片
     */
    private synchronized Bitmap loadCircleBitmap(String url){
        // Mode 2 keys are filled by BitmapLruCache's default branch, a plain decodeSampledBitmap
        // of the path.
        CacheKey key = new CacheKey();
        key.url = url;
        key.mode = 2;
        
        Bitmap bitmap = null;
        synchronized (cache) {
            bitmap = (Bitmap) cache.get(key);
        }
        // A cached bitmap recycled elsewhere is dropped and fetched again, which makes the cache
        // decode the file anew; if that one is also recycled the result is null.
        if(bitmap != null && bitmap.isRecycled()){
            removeFromCache(url, 2);
            synchronized (cache) {
                bitmap = (Bitmap) cache.get(key);
            }
            if(bitmap != null && bitmap.isRecycled()){
                return null;
            }
        }
        
        if(bitmap == null) {
            removeFromCache(url, 2);
        }
        return bitmap;
    }

    /**
     * 获取资源
     */
    public final synchronized Bitmap getBitmap(String url) {
        
        if(StringUtils.isEmpty(url)) {
            return null;
        }
        
        // preferFile starts false; when true, lookups use mode 2 keys instead.
        if(preferFile) {
            return loadCircleBitmap(url);
        }
            
        Bitmap bitmap = null;
        // Mode 0 takes BitmapLruCache's default branch, so url is read as a local file path, not
        // fetched.
        CacheKey key = new CacheKey();
        key.mode = 0;// 缓存模式为直接加载

        key.url = url;
        
        synchronized (cache) {
            bitmap = (Bitmap) cache.get(key);
        }
        // Same recycled-bitmap recovery as loadCircleBitmap, with the second check done while
        // still holding the cache lock.
        if(bitmap != null && bitmap.isRecycled()){
            removeFromCache(url, 0);
            synchronized (cache) {
                bitmap = (Bitmap) cache.get(key);
                if(bitmap != null && bitmap.isRecycled()) {
                    bitmap = null;
                }
            }
        }
        
        return bitmap;
    }

    public final synchronized void clearCache() {
        // Returns early on an empty cache; evictAll otherwise drops every entry without recycling
        // bitmaps, since entryRemoved does nothing.
        if (cache.size() == 0) {
            return;
        }
        cache.evictAll();
    }

    /**
     * 从网络下载图片
     */
    public final Bitmap downloadAndDecode(String imageUrl) throws IOException {
        // The local copy's name comes from CacheKeys.keyOf.
        File file = CacheDirectory.getFile(CacheKeys.keyOf(imageUrl));
        
        // On success the loop runs twice: a missing file is downloaded, then continue takes the
        // exists branch, which returns getBitmap of the file's local path.
        while(true) {
            if (file.exists()) {
                Bitmap temp = getBitmap(CacheDirectory.resolvePath(CacheKeys.keyOf(imageUrl)));
                // An undecodable file is deleted so a later call downloads it again.
                if (temp == null) {
                    file.delete();
                    return null;
                }
                return temp;
            }
            
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10 * 1000);
            // Any status other than 200 returns null without creating the file; failures while
            // connecting or copying propagate as IOException.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                DataInputStream dis = new DataInputStream(is);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = dis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
    
                dis.close();
                fos.close();
                conn.disconnect();
    
                continue;
            }
            return null;
        }
    }

    static {
        decodeOptions.inJustDecodeBounds = true;
        // Turned on for every draw on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }
}
