// Stand-in for Google Maps' OnMapReadyCallback (the map is drawn by Google's renderer from Google's server, neither of which can be had here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
