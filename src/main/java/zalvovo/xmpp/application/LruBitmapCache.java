/*
 * Caches decoded bitmaps by URL string in a least-recently-used cache whose budget is counted in
 * bytes. The Context constructor sizes it to three screens of 4-byte pixels, and sizeOf charges
 * each bitmap its row bytes times height, so eviction starts once the summed bitmap memory passes
 * that budget.
 */
package zalvovo.xmpp.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import androidx.collection.LruCache;

public class LruBitmapCache extends LruCache<String, Bitmap> {

    public LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    public LruBitmapCache(Context ctx) {
        this(getCacheSize(ctx));
    }

    // Returns the cache size in Bytes
    public static int getCacheSize(Context ctx) {
        final DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();

        final int screenWidth = displayMetrics.widthPixels;

        final int screenHeight = displayMetrics.heightPixels;

        final int screenBytes = screenWidth * screenHeight * 4;  // 4 bytes per pixel

        // For a 1080 by 1920 screen this gives 8,294,400 bytes per screen and 24,883,200 in total.
        return screenBytes * 3;  // 3 full screen at a time
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    public Bitmap getBitmap(String url){
        return get(url);
    }

    public void putBitmap(String url, Bitmap bitmap){
        put(url, bitmap);
    }
}
