// Stand-in for Google's Places SDK class of this name (the served SDK renamed these calls and Google's server can't be reached here), searching the gazetteer file beside it.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

/**
 * Entry point of the Places stand-in: after initialize, createClient gives a client that answers from
 * gazetteer.json, which lies beside this class on the class path.
 */
public final class Places {

    private static boolean initialized;

    private Places() {
    }

    /**
     * Marks Places as ready. The API key is not used: no server is called.
     */
    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient();
    }
}
