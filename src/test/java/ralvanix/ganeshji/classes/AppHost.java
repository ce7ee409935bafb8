package ralvanix.ganeshji.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import festival.FestivalServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.controller.AdvertiesmentActivity;
import ralvanix.ganeshji.classes.controller.HomeViewController;
import ralvanix.ganeshji.classes.controller.MandalDetailViewController;
import ralvanix.ganeshji.classes.controller.SearchResultViewController;
import ralvanix.ganeshji.classes.controller.SplashScreenViewController;
import ralvanix.ganeshji.classes.manager.SessionManager;
import ralvanix.ganeshji.classes.service.databaseservice.DatabaseService;
import ralvanix.ganeshji.classes.utility.ImageCache;

/** Runs the app under Robolectric against the festival web-service replacement, as a device would. */
public final class AppHost {
    private static FestivalServer server;
    private static final List<ActivityController<?>> running = new ArrayList<>();

    private AppHost() {
    }

    /** Starts the replacement once and points the JVM's HTTP at it. */
    public static FestivalServer server() throws IOException {
        if (server == null) {
            server = FestivalServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            try {
                // Android's URLConnection.getContent hands back the stream for images too, as
                // AdDetailService expects; the JVM's desktop module would decode them itself.
                URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                    @Override
                    public Object getContent(URLConnection connection) throws IOException {
                        return connection.getInputStream();
                    }
                });
            } catch (Error alreadySet) {
                // set by an earlier sandbox of this JVM
            }
        }
        return server;
    }

    /**
     * Gives the app a first start: its database in the app's own folder, no stored session, nobody
     * signed in to Facebook.
     */
    public static void prepare() throws Exception {
        server();
        for (ActivityController<?> activity : running) {
            activity.pause().stop().destroy();
        }
        running.clear();
        // Spinners report a selection after layout and only when it changed, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Constants.DB_PATH = RuntimeEnvironment.getApplication().getDatabasePath(Constants.DB_NAME).getParent() + "/";
        clear(SessionManager.class, "sessionManagerInstance");
        clear(DatabaseService.class, "databaseServiceInstance");
        ((Map<?, ?>) field(ImageCache.class, "caches").get(null)).clear();
        Session.signIn(null, null, null);
        WebDialog.posts.clear();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        field(type, name).set(null, null);
    }

    /** Lets the main thread run what the background threads posted until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Brings the activity up with the Intent, as the system does. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        running.add(activity);
        return activity;
    }

    /** Takes the activity down as the system does when the user leaves it for good. */
    public static void destroy(Activity activity) {
        for (ActivityController<?> controller : new ArrayList<>(running)) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                running.remove(controller);
            }
        }
    }

    /**
     * Waits for the activity to start another, checks which, and brings that one up in front of it
     * (the first one pauses and stops).
     */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        for (ActivityController<?> activity : running) {
            if (activity.get() == from) {
                activity.pause().stop();
            }
        }
        return launch(expected, next[0]).get();
    }

    /** Picks the area at that spinner position on Home and follows it to the search results. */
    public static SearchResultViewController chooseArea(HomeViewController home, int position) {
        ((Spinner) home.findViewById(R.id.areaSpinner)).setSelection(position);
        return follow(home, SearchResultViewController.class);
    }

    /** Opens the mandal in that row of that area's results, as the list does. */
    public static MandalDetailViewController openMandal(HomeViewController home, int areaPosition, int row) {
        SearchResultViewController results = chooseArea(home, areaPosition);
        ListView list = (ListView) results.findViewById(R.id.listResult);
        list.getAdapter().getView(row, null, list).performClick();
        return follow(results, MandalDetailViewController.class);
    }

    /** Starts the app from the manifest's launcher activity and follows it to Home. */
    public static HomeViewController startApp() throws Exception {
        prepare();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreenViewController.class.getName(), launcher.getComponent().getClassName());
        Activity splash = launch(SplashScreenViewController.class, launcher).get();
        AdvertiesmentActivity ad = follow(splash, AdvertiesmentActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.AD_UPDATE_DURATION));
        return follow(ad, HomeViewController.class);
    }
}
