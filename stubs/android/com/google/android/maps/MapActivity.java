package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for Google Maps v1 (a map renderer fed by the device's location, not rebuilt here): a plain Activity for screens that hold a MapView.
 */
public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
