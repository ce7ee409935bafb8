package com.google.android.maps;

/**
 * Stand-in for Google Maps v1 (a map renderer fed by the device's location, not rebuilt here): moves its MapView's centre and zoom level (1 to 21).
 */
public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        mapView.mapCenter = point;
    }

    public int setZoom(int zoomLevel) {
        mapView.zoomLevel = Math.max(1, Math.min(21, zoomLevel));
        return mapView.zoomLevel;
    }
}
