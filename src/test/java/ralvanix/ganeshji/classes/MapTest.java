/*
 * Opens the map from a mandal's details and checks what MapRouteViewController builds: a pin
 * overlay with one item for the mandal followed by a my-location overlay, with the map centred on
 * the pin at zoom 14. Tapping the pin opens an alert repeating its title and snippet, and pausing
 * the screen turns my-location off. A mandal without coordinates instead gets a toast and no new
 * activity.
 */
package ralvanix.ganeshji.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ralvanix.ganeshji.classes.controller.LocationPinOverlay;
import ralvanix.ganeshji.classes.controller.MandalDetailViewController;
import ralvanix.ganeshji.classes.controller.MapRouteViewController;

/** The map button of a mandal's details, against the Google Maps stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void theMapPinsTheMandalAndCentresOnIt() throws Exception {
        MandalDetailViewController detail = AppHost.openMandal(AppHost.startApp(), 1, 0);
        detail.findViewById(R.id.btnMap).performClick();
        // The map activity is launched by hand from the intent the details screen started, so the
        // test holds its controller and can pause it later.
        ActivityController<MapRouteViewController> screen =
                AppHost.launch(MapRouteViewController.class, shadowOf(detail).getNextStartedActivity());

        MapView map = (MapView) screen.get().findViewById(R.id.mapview);
        // Overlay order matters: index 0 is cast to LocationPinOverlay and index 1 to
        // MyLocationOverlay.
        assertEquals(2, map.getOverlays().size());
        LocationPinOverlay pins = (LocationPinOverlay) map.getOverlays().get(0);
        assertEquals(1, pins.size());
        OverlayItem pin = pins.getItem(0);
        // GeoPoint takes microdegrees, so each coordinate is scaled by 1E6 and truncated to int;
        // the pin and the map centre must equal this exact point.
        GeoPoint point = new GeoPoint((int) (22.2994 * 1E6), (int) (73.2081 * 1E6));
        assertEquals(point, pin.getPoint());
        assertEquals("Sardar Yuvak Mandal", pin.getTitle());
        assertEquals("Area : Raopura", pin.getSnippet());
        assertEquals(point, map.getMapCenter());
        assertEquals(14, map.getZoomLevel());
        MyLocationOverlay myLocation = (MyLocationOverlay) map.getOverlays().get(1);
        assertTrue(myLocation.isMyLocationEnabled());

        // A tap on the pin's own point must be reported as handled and must open the alert checked
        // next.
        assertTrue(pins.onTap(point, map));
        ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Sardar Yuvak Mandal", shown.getTitle().toString());
        assertEquals("Area : Raopura", shown.getMessage().toString());

        // Pausing the screen must switch my-location off again, as the following assertion checks.
        screen.pause();
        assertFalse(myLocation.isMyLocationEnabled());
    }

    @Test
    public void aMandalWithoutCoordinatesSaysSo() throws Exception {
        MandalDetailViewController detail = AppHost.openMandal(AppHost.startApp(), 2, 0);
        detail.findViewById(R.id.btnMap).performClick();

        assertEquals("Location not available!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
