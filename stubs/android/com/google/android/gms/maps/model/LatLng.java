// Stand-in for Google Maps' LatLng (the map is drawn by Google's renderer from Google's server, neither of which can be had here).
package com.google.android.gms.maps.model;

// As the real one does, latitude is clamped to -90..90 and longitude wrapped into -180..180.
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = -180 <= longitude && longitude < 180 ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
    }
}
