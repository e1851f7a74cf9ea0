package com.app.smartgarage;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The host's reverse geocoder. Robolectric's own answers a Geocoder only what a test set on that very instance, and
 * the app makes a new Geocoder for each look-up; this one answers every Geocoder from the addresses the host knows
 * ({@link AppHost#geocodes}), nearest to the coordinates first.
 */
@Implements(Geocoder.class)
public class HostGeocoder {

    /**
     * Static, so each new Geocoder the app makes sees the same addresses.
     */
    static final List<Address> addresses = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Nearest first, at most maxResults; an empty list when no address is known. Equal
        // distances keep the order the addresses were added in.
        return addresses.stream().sorted(Comparator.comparingDouble(address -> distance(address, latitude, longitude)))
                .limit(maxResults).collect(Collectors.toList());
    }

    private static float distance(Address address, double latitude, double longitude) {
        // distanceBetween puts the distance in metres in the first slot; one slot is enough when
        // no bearing is wanted.
        float[] metres = new float[1];
        Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), metres);
        return metres[0];
    }
}
