/*
 * Turns a URL item into a bitmap in two steps. The raw download is stored in its own disk cache
 * keyed by the URL string, then ImageResizer decodes that file scaled down to the size given. It
 * runs inside ImageWorker's background task, so the network read stays off the main thread.
 */
package ralvanix.ganeshji.classes.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageResizer whose items are URLs: each is downloaded once into the "http" disk cache, then
 * decoded from there.
 */
public class ImageFetcher extends ImageResizer {
    private static final String HTTP_CACHE_DIR = "http";
    private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    private final DiskLruCache mHttpCache;

    public ImageFetcher(Context context, int imageSize) {
        super(context, imageSize);
        mHttpCache = DiskLruCache.openCache(context, HTTP_CACHE_DIR, HTTP_CACHE_SIZE);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        String url = String.valueOf(data);
        File file = mHttpCache.getFile(url);
        // Only a miss downloads; later requests for the same URL read the cached file.
        if (file == null) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    InputStream in = connection.getInputStream();
                    file = mHttpCache.put(url, in);
                    in.close();
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // Returning null leaves the view's image as it was, since the worker sets only
                // non-null bitmaps.
                Log.e("ImageFetcher", "Unable to fetch " + url, e);
                return null;
            }
        }
        return super.processBitmap(file.getPath());
    }
}
