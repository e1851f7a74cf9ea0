// Stand-in for Google Play services' LocationServices (the fused location provider runs in Google Play services, which can't be had here): its client reads Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
