package com.google.android.maps;

/**
 * Stand-in for Google Maps v1 (a map renderer fed by the device's location, not rebuilt here): something laid over the map that may answer a tap.
 */
public abstract class Overlay {
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
