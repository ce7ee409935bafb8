package ralvanix.ganeshji.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import festival.FestivalServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.controller.AdvertiesmentActivity;
import ralvanix.ganeshji.classes.controller.HomeViewController;
import ralvanix.ganeshji.classes.controller.SplashScreenViewController;
import ralvanix.ganeshji.classes.manager.SessionManager;
import ralvanix.ganeshji.classes.service.databaseservice.DatabaseService;
import ralvanix.ganeshji.classes.utility.ImageCache;

/** Runs the app under Robolectric against the festival web-service replacement, as a device would. */
public final class AppHost {
    private static FestivalServer server;

    private AppHost() {
    }

    /**
     * Starts the replacement once and points the JVM's HTTP at it, then gives the app a first start:
     * its database in the app's own folder, no stored session, nobody signed in to Facebook.
     */
    public static FestivalServer prepare() throws Exception {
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
        server.underMaintenance = false;
        Constants.DB_PATH = RuntimeEnvironment.getApplication().getDatabasePath(Constants.DB_NAME).getParent() + "/";
        clear(SessionManager.class, "sessionManagerInstance");
        clear(DatabaseService.class, "databaseServiceInstance");
        ((Map<?, ?>) field(ImageCache.class, "caches").get(null)).clear();
        Session.signIn(null, null, null);
        WebDialog.posts.clear();
        return server;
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

    /** Waits for the activity to start another, checks which, and brings that one up with its Intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Starts the app from its launcher activity and follows it to Home. */
    public static HomeViewController startApp() throws Exception {
        prepare();
        SplashScreenViewController splash = Robolectric.buildActivity(SplashScreenViewController.class).setup().get();
        AdvertiesmentActivity ad = follow(splash, AdvertiesmentActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.AD_UPDATE_DURATION));
        return follow(ad, HomeViewController.class);
    }
}
