// Stand-in for Google Maps' BitmapDescriptor (the map is drawn by Google's renderer from Google's server, neither of which can be had here).
package com.google.android.gms.maps.model;

/**
 * A marker's icon: the default pin in a hue, made by {@link BitmapDescriptorFactory}.
 */
public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
