// Stand-in for Google Play services' LocationCallback (the fused location provider runs in Google Play services, which can't be had here).
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
