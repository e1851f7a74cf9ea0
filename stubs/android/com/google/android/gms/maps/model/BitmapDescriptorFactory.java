// Stand-in for Google Maps' BitmapDescriptorFactory (the map is drawn by Google's renderer from Google's server, neither of which can be had here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
