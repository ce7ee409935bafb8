package com.google.android.maps;

import android.content.Context;

/**
 * Stand-in for Google Maps v1 (a map renderer fed by the device's location, not rebuilt here): the device's location on the map. There is no location device here, so it only keeps
 * whether it is enabled.
 */
public class MyLocationOverlay extends Overlay {
    private boolean enabled;

    public MyLocationOverlay(Context context, MapView mapView) {
    }

    public boolean enableMyLocation() {
        enabled = true;
        return true;
    }

    public void disableMyLocation() {
        enabled = false;
    }

    public boolean isMyLocationEnabled() {
        return enabled;
    }
}
