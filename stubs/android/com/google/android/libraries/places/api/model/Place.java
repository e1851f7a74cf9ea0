// Stand-in for Google's Places SDK class of this name (the served SDK renamed these calls and Google's server can't be reached here), searching the gazetteer file beside it.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place fetched from the gazetteer; holds the fields that were asked for.
 */
public class Place {

    /**
     * The fields a fetch can ask for.
     */
    public enum Field {
        ID,
        NAME,
        LAT_LNG,
        ADDRESS,
        ADDRESS_COMPONENTS
    }

    private final LatLng latLng;

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * The place's coordinates, or null when the fetch did not ask for LAT_LNG.
     */
    public LatLng getLatLng() {
        return latLng;
    }
}
