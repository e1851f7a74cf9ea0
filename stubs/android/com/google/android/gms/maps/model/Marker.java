// Stand-in for Google Maps' Marker (the map is drawn by Google's renderer from Google's server, neither of which can be had here).
package com.google.android.gms.maps.model;

/**
 * A marker added to the map, as its options describe it.
 */
public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    /**
     * Does nothing: the stand-in's map draws no info windows.
     */
    public void showInfoWindow() {
    }
}
