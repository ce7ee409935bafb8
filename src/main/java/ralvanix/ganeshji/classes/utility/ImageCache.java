/*
 * Pairs a memory LruCache of decoded bitmaps with a DiskLruCache holding them as PNG files.
 * Instances are shared through a static map by name, so every caller asking for one name gets the
 * same cache, whatever activity it passes. Adding writes to both layers. A disk hit is decoded and
 * copied back into memory, so the next lookup needs no decoding.
 */
package ralvanix.ganeshji.classes.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Decoded bitmaps kept in memory and, compressed, in a disk cache folder of the cache's name. One
 * cache a name for the whole app.
 */
public class ImageCache {
    private static final int MEMORY_CACHE_SIZE = 4 * 1024 * 1024;
    private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;
    private static final Map<String, ImageCache> caches = new HashMap<String, ImageCache>();

    private final LruCache<String, Bitmap> mMemoryCache;
    private final DiskLruCache mDiskCache;

    private ImageCache(Activity activity, String uniqueName) {
        // Entries are sized in bytes, so the 4 MB limit counts pixel memory. A bitmap 500 rows
        // high with 2000-byte rows costs 1,000,000, so about four fit.
        mMemoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        mDiskCache = DiskLruCache.openCache(activity.getApplicationContext(), uniqueName, DISK_CACHE_SIZE);
    }

    public static synchronized ImageCache findOrCreateCache(Activity activity, String uniqueName) {
        ImageCache cache = caches.get(uniqueName);
        if (cache == null) {
            cache = new ImageCache(activity, uniqueName);
            caches.put(uniqueName, cache);
        }
        return cache;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        mMemoryCache.put(key, bitmap);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect. If compression fails, the bitmap
        // stays only in memory.
        if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            try {
                mDiskCache.put(key, new ByteArrayInputStream(out.toByteArray()));
            } catch (IOException e) {
                // A failed disk write is logged and leaves the memory copy in place.
                e.printStackTrace();
            }
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public Bitmap getBitmapFromDiskCache(String key) {
        File file = mDiskCache.getFile(key);
        // getFile also marks the file as used, so this read protects it from the next trim.
        Bitmap bitmap = file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    public void clearCaches() {
        mMemoryCache.evictAll();
        mDiskCache.clearCache();
    }
}
