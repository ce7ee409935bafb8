/*
 * Shows a full-screen, swipeable pager of images whose URLs arrive in the IMAGE_LIST intent extra,
 * opening at the EXTRA_IMAGE index if one is given. An ImageFetcher sized to the longest screen
 * side loads each URL through imageWorkerUrlsAdapter and a disk-backed cache. ImagePagerAdapter
 * creates one ImageDetailFragment per position and records the live ones, so the save action can
 * take the bitmap of the current page. Save writes it as a JPEG under DCIM and registers it with
 * MediaStore. Share stores the current URL in ConstantsFacebook.LINKDYNAMIC before calling the
 * inherited onClickVotingButton.
 */
package ralvanix.ganeshji.classes.controller;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import ralvanix.ganeshji.classes.R;
import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.constants.ConstantsFacebook;
import ralvanix.ganeshji.classes.manager.SessionManager;
import ralvanix.ganeshji.classes.perentcontroller.BaseViewController;
import ralvanix.ganeshji.classes.utility.DiskLruCache;
import ralvanix.ganeshji.classes.utility.ImageCache;
import ralvanix.ganeshji.classes.utility.ImageFetcher;
import ralvanix.ganeshji.classes.utility.ImageResizer;
import ralvanix.ganeshji.classes.utility.ImageWorker;

public class ImageDetailActivity extends BaseViewController implements View.OnClickListener {
    /**
     * Cache directory name passed to ImageCache.findOrCreateCache.
     */
    public static final String IMAGE_CACHE_DIR = "images";
    /**
     * Int extra giving the page to open first; when it is missing, the default of -1 leaves the
     * pager at its default page.
     */
    public static final String EXTRA_IMAGE = "extra_image";
    public static final String IMAGE_LIST = "image_list";

    /**
     * Assigned in onCreate. If SessionManager.getInstance throws IOException, the error is only
     * printed and this stays null.
     */
    public SessionManager session;

    //Controls
    private ViewPager mPager;
    protected ImageButton backButton;
    protected Button btn_share_image;
    protected Button btn_save_image;
    private ImagePagerAdapter mAdapter;
    private ImageResizer mImageWorker;
    /**
     * One slot per pager position. A slot holds the live fragment or null, and ImagePagerAdapter
     * creates, fills and clears it.
     */
    private ArrayList<ImageDetailFragment> imageDetailFragmentList;

    //Variables
    private ArrayList<String> imageUrlList;

    /**
     * Reads imageUrlList at call time, so the field must be set before the worker asks for items
     * or size.
     */
    public final ImageWorker.ImageWorkerAdapter imageWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
        @Override
        public Object getItem(int num) {
            return imageUrlList.get(num);
        }

        @Override
        public int getSize() {
            return imageUrlList.size();
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        try {
            // Failure is only printed and onCreate carries on.
            session = SessionManager.getInstance(this);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        backButton = (ImageButton) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonClicked();
            }
        });


        // Get the intent extras
        imageUrlList = getIntent().getStringArrayListExtra(IMAGE_LIST);

        // Fetch screen height and width, to use as our max size when loading images as this
        // activity runs full screen
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int height = displaymetrics.heightPixels;
        final int width = displaymetrics.widthPixels;
        // The larger of height and width. For example, a 1080x1920 display gives 1920 as the
        // maximum image size.
        final int longest = (height > width ? height : width);

        // Image loader sized to the longest screen side
        mImageWorker = new ImageFetcher(this, longest);
        // Must come before mAdapter is built, because the pager size is read back through
        // mImageWorker.getAdapter().getSize().
        mImageWorker.setAdapter(imageWorkerUrlsAdapter);
        mImageWorker.setImageCache(ImageCache.findOrCreateCache(this, IMAGE_CACHE_DIR));
        mImageWorker.setImageFadeIn(false);

        // Set up ViewPager and backing adapter
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImageWorker.getAdapter().getSize());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        // getDimension returns pixels as a float, which is cut to an int margin between pages.
        mPager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Set ViewPager to current image
        final int extraCurrentItem = getIntent().getIntExtra(EXTRA_IMAGE, -1);

        // -1 is the default when the extra is absent, so the pager only moves when a real index
        // was passed.
        if (extraCurrentItem != -1) {
            mPager.setCurrentItem(extraCurrentItem);
        }

        // Share image on facebook
        btn_share_image = (Button) findViewById(R.id.btn_share);
        btn_share_image.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                try {
                    // Marks this screen as the source (value 1) before the share flow starts.
                    SessionManager.getInstance(ImageDetailActivity.this).setIntentFromView(1);
                    // The static link is set to the URL of the page currently shown, so the share
                    // uses that image.
                    ConstantsFacebook.LINKDYNAMIC = imageUrlList.get(mPager.getCurrentItem());
                    onClickVotingButton();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Save image onto local disk
        btn_save_image = (Button) findViewById(R.id.btn_save);
        // Only the save button gets the bold condensed font here.
        btn_save_image.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + Constants.APP_FONT_CONDENSED_BOLD));
        btn_save_image.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                saveButtonClicked();
            }
        });


    }

    /*
         Action bar methods
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId()) {
            case R.id.clear_cache: {
                // Clearing only happens when the worker has a cache.
                final ImageCache cache = mImageWorker.getImageCache();
                if (cache != null) {
                    mImageWorker.getImageCache().clearCaches();
                    // Also clears a second disk cache named "http".
                    DiskLruCache.clearCache(this, "http");
                    Toast.makeText(this, R.string.clear_cache_complete, Toast.LENGTH_SHORT).show();
                }

                // Reports the item as handled even when there was no cache to clear.
                returnValue = true;
                break;
            }
            default: {
                // All other items go to the base class handling.
                returnValue = super.onOptionsItemSelected(item);
                break;
            }
        }

        return returnValue;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu shown.
        return true;
    }


    // Button actions
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
    }

    public void saveButtonClicked() {
        // The current page's fragment can be null if the pager has destroyed it. Its bitmap can be
        // null if the image has not loaded yet. In both cases nothing is saved and no toast
        // appears.
        int currentSelectedImageIndex = mPager.getCurrentItem();
        ImageDetailFragment currentFragment = (ImageDetailFragment) mAdapter.getFragmentAtIndex(currentSelectedImageIndex);
        if (currentFragment != null) {
            Bitmap imageBitmap = currentFragment.getImage();
            if (imageBitmap != null) {
                saveBitmapIntoImageGallery(imageBitmap);
            }
        }
    }


    public ImageWorker getImageWorker() {
        return mImageWorker;
    }

    /**
     * The main adapter that backs the ViewPager. A subclass of FragmentStatePagerAdapter as there
     * could be a large number of items in the ViewPager and we don't want to retain them all in
     * memory at once but create/destroy them on the fly.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Number of pages, fixed when the adapter is built.
         */
        private final int mSize;

        public ImagePagerAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
            // Fills the list with size nulls, so set(position, ...) works for every position from
            // 0 to size - 1. A size of 0 gives an empty list.
            imageDetailFragmentList = new ArrayList<>(Collections.nCopies(size, (ImageDetailFragment) null));
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public Fragment getItem(int position) {
            // Every fragment the pager creates is recorded at its position so save can fetch the
            // bitmap it shows.
            ImageDetailFragment fragment = ImageDetailFragment.newInstance(position);
            imageDetailFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageDetailFragment fragment = (ImageDetailFragment) object;
            // Stops any pending image load for the page being removed.
            fragment.cancelWork();
            // Clears the slot so saveButtonClicked finds null rather than a destroyed fragment.
            imageDetailFragmentList.set(position, null);
            super.destroyItem(container, position, object);
        }

        public Fragment getFragmentAtIndex(int position) {
            // Returns null for positions the pager does not currently hold.
            return imageDetailFragmentList.get(position);
        }
    }


    /*
           Back button clicked
    */
    public void backButtonClicked() {
        // Ends this activity and returns to the previous screen.
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* Saveing the image into SD Card. */
    public Boolean saveBitmapIntoImageGallery(Bitmap bitmap) {
        FileOutputStream out = null;
        boolean success = false;
        // Checking the nullity of the bitmap before saving
        if (bitmap == null || bitmap.isRecycled()) {
            // success is still false here, so the toast reads "Image NOT saved in Media
            // Gallery...".
            Toast.makeText(this, String.format("Image %s saved in Media Gallery...", success ? "" : "NOT "), Toast.LENGTH_SHORT).show();
            return success;
        }
        //Output file path
        File rootFile = Environment.getExternalStorageDirectory();
        // Saves into DCIM at the external storage root. mkdirs creates it if needed, and an
        // existing folder is left as is.
        File imagePath = new File(rootFile.getAbsolutePath() + "/DCIM");
        imagePath.mkdirs();
        //Output file name
        String imageName = session.getCurrentTimeStamp();
        // The file is named from the session timestamp, as "<timestamp>.jpg".
        String fileName = String.format("%s.jpg", imageName);
        File image = new File(imagePath, fileName);
        //Write operation
        try {
            out = new FileOutputStream(image);
            // JPEG at quality 90. compress returns false if it could not write the image.
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // Any failure while opening or writing is logged, and success stays false.
            Log.e("Errot", "Unable to write the image to gallery", e);
        } finally {
            if (out != null) {
                // flush and close are tried separately, so close still runs when flush fails.
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //Writing the image to gallery database, once the file is written
        ContentValues content = new ContentValues(3);
        content.put(MediaStore.Images.Media.TITLE, imageName);
        content.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The "_data" column holds the file's absolute path for the gallery entry.
        content.put("_data", image.getAbsolutePath());
        // The file is registered in the gallery only when compress reported success.
        if (success) getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
        Toast.makeText(this,
                String.format("Image %s saved in Media Gallery...", success ? "" : "NOT "),
                Toast.LENGTH_SHORT).show();
        // The toast above reports the outcome, and the same flag is returned.
        return success;
    } //saveBitmapIntoImageGallery

}
