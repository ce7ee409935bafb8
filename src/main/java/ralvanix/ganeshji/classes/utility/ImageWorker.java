package ralvanix.ganeshji.classes.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import ralvanix.ganeshji.classes.R;

/**
 * Loads images into ImageViews off the main thread, through the ImageCache when one is set.
 * Subclasses say how one item becomes a bitmap.
 */
public abstract class ImageWorker {
    protected final Context mContext;
    private ImageCache mImageCache;
    private ImageWorkerAdapter mAdapter;
    private boolean mFadeInBitmap = true;

    protected ImageWorker(Context context) {
        mContext = context;
    }

    /**
     * Shows the item's bitmap in the view: at once when the memory cache holds it, else once a
     * background load has made it. A load still pending for the view is cancelled first.
     */
    public void loadImage(Object data, ImageView imageView) {
        cancelWork(imageView);
        Bitmap bitmap = mImageCache != null ? mImageCache.getBitmapFromMemCache(String.valueOf(data)) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            imageView.setTag(task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    }

    /**
     * Stops the load pending for the view, if any.
     */
    public static void cancelWork(ImageView imageView) {
        Object task = imageView.getTag();
        if (task instanceof BitmapWorkerTask) {
            ((BitmapWorkerTask) task).cancel(true);
            imageView.setTag(null);
        }
    }

    /**
     * Makes the bitmap of one item, on a background thread; null when it can't.
     */
    protected abstract Bitmap processBitmap(Object data);

    private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        private final ImageView imageView;

        BitmapWorkerTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            String key = String.valueOf(params[0]);
            Bitmap bitmap = mImageCache != null ? mImageCache.getBitmapFromDiskCache(key) : null;
            if (bitmap == null && !isCancelled()) {
                bitmap = processBitmap(params[0]);
                if (bitmap != null && mImageCache != null) {
                    mImageCache.addBitmapToCache(key, bitmap);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && imageView.getTag() == this) {
                imageView.setTag(null);
                imageView.setImageBitmap(bitmap);
                if (mFadeInBitmap) {
                    imageView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                }
            }
        }
    }

    public void setImageFadeIn(boolean fadeIn) {
        mFadeInBitmap = fadeIn;
    }

    public void setAdapter(ImageWorkerAdapter adapter) {
        mAdapter = adapter;
    }

    public ImageWorkerAdapter getAdapter() {
        return mAdapter;
    }

    public void setImageCache(ImageCache cacheCallback) {
        mImageCache = cacheCallback;
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }

    /**
     * The items a worker pages through, such as the gallery's image URLs.
     */
    public interface ImageWorkerAdapter {
        Object getItem(int num);

        int getSize();
    }
}
