// Stand-in for Google Maps' MarkerOptions (the map is drawn by Google's renderer from Google's server, neither of which can be had here).
package com.google.android.gms.maps.model;

/**
 * What a marker shows: where, its title and its icon.
 */
public final class MarkerOptions {

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
