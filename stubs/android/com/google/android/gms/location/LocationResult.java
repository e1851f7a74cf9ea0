// Stand-in for Google Play services' LocationResult (the fused location provider runs in Google Play services, which can't be had here).
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {

    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
