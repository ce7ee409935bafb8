/*
 * Shows one pager image. The position given to newInstance travels in the fragment's arguments,
 * and onCreate reads it back. Once the host activity exists, the activity's shared ImageWorker
 * loads that adapter item into the inflated ImageView. getImage and cancelWork let the host read
 * or stop what the page shows.
 */
package ralvanix.ganeshji.classes.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ralvanix.ganeshji.classes.R;
import ralvanix.ganeshji.classes.utility.ImageWorker;

/**
 * One page of ImageDetailActivity's pager: loads the activity's image worker item at its position.
 */
public class ImageDetailFragment extends Fragment {
    /**
     * newInstance and onCreate must use this same key for the position in the arguments bundle.
     */
    private static final String IMAGE_DATA_EXTRA = "position";
    private int mImageNum;
    private ImageView mImageView;

    /**
     * Passing the position through setArguments rather than a constructor lets the framework
     * rebuild the fragment with it when the activity is re-created.
     */
    public static ImageDetailFragment newInstance(int imageNum) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putInt(IMAGE_DATA_EXTRA, imageNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageNum = getArguments().getInt(IMAGE_DATA_EXTRA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageView = (ImageView) inflater.inflate(R.layout.image_detail_fragment, container, false);
        return mImageView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast ties this fragment to ImageDetailActivity as its host, and the worker's adapter
        // must already be set there.
        ImageWorker imageWorker = ((ImageDetailActivity) getActivity()).getImageWorker();
        imageWorker.loadImage(imageWorker.getAdapter().getItem(mImageNum), mImageView);
    }

    /**
     * The bitmap this page shows, or null while it is still loading.
     */
    public Bitmap getImage() {
        // Null while no view exists or the view holds a drawable that is not a BitmapDrawable, as
        // before a load finishes.
        Drawable drawable = mImageView != null ? mImageView.getDrawable() : null;
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public void cancelWork() {
        if (mImageView != null) {
            ImageWorker.cancelWork(mImageView);
        }
    }
}
