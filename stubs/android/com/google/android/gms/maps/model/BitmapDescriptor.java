// Stand-in for Google Maps' BitmapDescriptor (the map is drawn by Google's renderer from Google's server, neither of which can be had here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
