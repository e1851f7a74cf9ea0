// Stand-in for Google Maps' CameraUpdateFactory (the map is drawn by Google's renderer from Google's server, neither of which can be had here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(current -> position);
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(current -> new CameraPosition.Builder().target(current.target).zoom(current.zoom + amount).build());
    }
}
