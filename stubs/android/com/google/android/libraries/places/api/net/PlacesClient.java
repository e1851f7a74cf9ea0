// Stand-in for Google's Places SDK class of this name (the served SDK renamed these calls and Google's server can't be reached here), searching the gazetteer file beside it.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's PlacesClient is an interface obtained from Places.createClient; this class is built
 * directly and reads a bundled JSON resource.
 */
public class PlacesClient {

    private static final String GAZETTEER = "gazetteer.json";

    private final GazetteerPlace[] places;

    public PlacesClient() {
        try (InputStream in = Places.class.getResourceAsStream(GAZETTEER)) {
            if (in == null) {
                throw new IllegalStateException(GAZETTEER + " is not on the class path beside " + Places.class.getName());
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            places = new Gson().fromJson(reader, GazetteerPlace[].class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            FindAutocompletePredictionsRequest request) {
        String[] words = request.getQuery().trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (GazetteerPlace place : places) {
            String text = (place.name + ", " + place.address).toLowerCase(Locale.ROOT);
            boolean matches = true;
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (matches) {
                predictions.add(new AutocompletePrediction(place.id, place.name, place.address));
            }
        }
        // Completed at once from local matching, where the SDK asks Google's server.
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (GazetteerPlace place : places) {
            if (place.id.equals(request.getPlaceId())) {
                LatLng latLng = request.getPlaceFields().contains(Place.Field.LAT_LNG)
                        ? new LatLng(place.lat, place.lng) : null;
                // Only the location is filled; the SDK fills every requested field.
                return Tasks.forResult(new FetchPlaceResponse(new Place(latLng)));
            }
        }
        return Tasks.forException(new IllegalArgumentException("No place with id " + request.getPlaceId()));
    }

    private static final class GazetteerPlace {

        String id;
        String name;
        String address;
        double lat;
        double lng;
    }
}
