/*
 * Drives a mandal's details screen into its image gallery and checks paging, saving and cache
 * clearing. openCurrentYearGallery opens a mandal with AppHost.openMandal(…, 1, 0), taps the
 * current-year images button and follows the started intent into ImageDetailActivity. loadedImage
 * then moves the pager, idles the main looper so the page fragment exists, and polls until that
 * page holds a bitmap. Tests that need pixels, a saved file or cache entries call loadedImage
 * first, because images arrive later and the save and cache assertions depend on what has actually
 * been fetched.
 */
package ralvanix.ganeshji.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import ralvanix.ganeshji.classes.controller.ImageDetailActivity;
import ralvanix.ganeshji.classes.controller.ImageDetailFragment;
import ralvanix.ganeshji.classes.controller.MandalDetailViewController;
import ralvanix.ganeshji.classes.utility.DiskLruCache;
import ralvanix.ganeshji.classes.utility.ImageCache;

/** The gallery, saving its image and clearing the image caches, from a mandal's details. */
@RunWith(RobolectricTestRunner.class)
public class ImageTest {
    /**
     * Every expected image URL and cache key below is built from this prefix, so it must match the
     * URLs the service hands the app.
     */
    private static final String IMAGES = "http://service.festival-app.example/images/";

    private static ImageDetailActivity openCurrentYearGallery() throws Exception {
        MandalDetailViewController detail = AppHost.openMandal(AppHost.startApp(), 1, 0);
        detail.findViewById(R.id.btnCurrentYearImages).performClick();
        return AppHost.follow(detail, ImageDetailActivity.class);
    }

    /** The page that the pager shows at that position, once its image has loaded. */
    private static Bitmap loadedImage(ImageDetailActivity gallery, int position) {
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        // Idling the main looper lets the pager set up the page for the new position before
        // instantiateItem is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        ImageDetailFragment page = (ImageDetailFragment) pager.getAdapter().instantiateItem(pager, position);
        // The page's bitmap arrives later than the page itself, so waitFor polls until it is there
        // rather than reading it at once.
        AppHost.waitFor(() -> page.getImage() != null);
        return page.getImage();
    }

    @Test
    public void theGalleryPagesThroughTheMandalsImages() throws Exception {
        ImageDetailActivity gallery = openCurrentYearGallery();

        // The four current-year URLs reach the gallery in the IMAGE_LIST extra in this order, and
        // the adapter offers one page for each.
        assertEquals(List.of(IMAGES + "current1.png", IMAGES + "current2.png", IMAGES + "current3.png", IMAGES + "current4.png"),
                gallery.getIntent().getStringArrayListExtra(ImageDetailActivity.IMAGE_LIST));
        assertEquals(4, ((ViewPager) gallery.findViewById(R.id.pager)).getAdapter().getCount());
        // Pixel (0,0) of the first page ties the decoded bitmap to the first URL's content, not
        // just any image.
        assertEquals(0xFFF9A825, loadedImage(gallery, 0).getPixel(0, 0));
    }

    @Test
    public void aMandalWithoutImagesSaysSo() throws Exception {
        // For this mandal the current-year list is empty, so the button shows a toast and starts
        // no activity.
        MandalDetailViewController detail = AppHost.openMandal(AppHost.startApp(), 2, 0);
        detail.findViewById(R.id.btnCurrentYearImages).performClick();

        assertEquals("No image found for current year!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void saveWritesTheShownPagesImageAsJpegIntoTheGallery() throws Exception {
        ImageDetailActivity gallery = openCurrentYearGallery();
        // Every page is loaded before saving and the loop leaves position 3 current, so the saved
        // file must hold the fourth image.
        for (int position = 0; position < 4; position++) {
            loadedImage(gallery, position);
        }
        gallery.findViewById(R.id.btn_save).performClick();

        // Exactly one file in DCIM means the single save produced a single file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the bitmap was written as JPEG.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        int rgb = ImageIO.read(saved[0]).getRGB(0, 0);
        for (int shift = 0; shift <= 16; shift += 8) { // the fourth image's colour, #00695C, as JPEG keeps it
            // Shifts 0, 8 and 16 compare blue, green and red in turn; each may differ by up to 4
            // because JPEG compression is lossy.
            assertEquals((0x00695C >> shift) & 0xFF, (rgb >> shift) & 0xFF, 4);
        }
        // The first insert must register the file in MediaStore's external images table, with its
        // absolute path in the _data column.
        ShadowContentResolver.InsertStatement insert = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved[0].getAbsolutePath(), insert.getContentValues().getAsString("_data"));
        assertEquals("Image  saved in Media Gallery...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheEmptiesTheImageCaches() throws Exception {
        ImageDetailActivity gallery = openCurrentYearGallery();
        loadedImage(gallery, 0);
        // The same ImageCache object is checked before and after the menu action, so the later
        // assertions see the memory cache that was cleared.
        ImageCache cache = gallery.getImageWorker().getImageCache();
        // After one load this http directory is non-empty, showing downloads are stored there
        // before the clear.
        File httpCache = DiskLruCache.getDiskCacheDir(gallery, "http");
        assertNotNull(cache.getBitmapFromMemCache(IMAGES + "current1.png"));
        assertTrue(httpCache.list().length > 0);

        // Clear cache must empty memory, the bitmap disk cache and the http download directory,
        // all checked below.
        shadowOf(gallery).clickMenuItem(R.id.clear_cache);

        assertEquals(gallery.getString(R.string.clear_cache_complete), ShadowToast.getTextOfLatestToast());
        assertNull(cache.getBitmapFromMemCache(IMAGES + "current1.png"));
        assertNull(cache.getBitmapFromDiskCache(IMAGES + "current1.png"));
        assertEquals(0, httpCache.list().length);
    }
}
