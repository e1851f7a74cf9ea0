/*
 * Lazily created singleton around the Places SDK for place autocomplete and place details.
 * filter() drives an Android Filter: performFiltering runs on the filter's worker thread and calls
 * performSearch, which blocks until the predictions task finishes or 60 seconds pass.
 * publishResults then hands the list to the most recently registered callback. One session token
 * is shared by searches and findPlace; findPlace and any failure mark it destroyed, and the next
 * init creates a fresh one. init runs before every search so that setup or token creation is
 * retried.
 */
package com.app.smartgarage.services;

import android.widget.Filter;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.util.FNObjectUtil;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.bean.PlaceSearchResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GooglePlacesApiService {

    /**
     * Created on the first service() call and reused after that.
     */
    private static GooglePlacesApiService service;
    /**
     * The callback from the latest filter call; publishResults reads it at delivery time, so a
     * newer call redirects results still pending.
     */
    private IPlaceSearchCallback callback;
    private PlacesClient placesClient;
    private AutocompleteSessionToken token;
    private Filter searchFilter;
    /**
     * True means init must make a new session token; it starts true so the first init creates one.
     */
    private boolean isTokenDestroyed = true;

    private GooglePlacesApiService() {
        init();
    }

    public static GooglePlacesApiService service() {
        if (service == null) {
            service = new GooglePlacesApiService();
        }
        return service;
    }

    private void init() {
        try {
            // The Places SDK is initialized once per process, with the activity and key taken from
            // SGApplication.
            if (!Places.isInitialized()) {
                SGApplication sgApplication = FNApplicationHelper.application(SGApplication.class);
                Places.initialize(sgApplication.getActivity(), sgApplication.placesAPIKey());
                placesClient = Places.createClient(sgApplication.getActivity());
            }
            if (isTokenDestroyed) {
                token = AutocompleteSessionToken.newInstance();
                isTokenDestroyed = false;
            }
        } catch (Exception e) {
            FNExceptionUtil.logException(e, true);
            isTokenDestroyed = true;
        }
    }

    private ArrayList<PlaceSearchResult> performSearch(String searchText) {
        // Re-running init here replaces a token that findPlace or an earlier error marked
        // destroyed.
        init();
        ArrayList<PlaceSearchResult> searchResult = new ArrayList<>();
        try {
            FindAutocompletePredictionsResponse response = null;
            final FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setLocationBias(null)
                    .setSessionToken(token)
                    .setQuery(searchText).build();
            final Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
            // Tasks.await blocks the calling thread for up to 60 seconds and may not be called on
            // the main thread; here it runs on the Filter's worker thread.
            Tasks.await(task, 60, TimeUnit.SECONDS);
            if (task.isSuccessful()) {
                response = task.getResult();
            }
            // A task that was not successful leaves response null, and an empty list is returned.
            if (response != null) {
                for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                    searchResult.add(new PlaceSearchResult(prediction));
                }
            }
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            FNExceptionUtil.logException(e, true);
            isTokenDestroyed = true;
        }
        return searchResult;
    }

    public void findPlace(String placeId, OnCompleteListener<FetchPlaceResponse> callback) {
        // An empty place id or a missing callback returns at once, sends no request and leaves the
        // token untouched.
        if (FNObjectUtil.isEmptyStr(placeId) || FNObjectUtil.isEmpty(callback)) {
            return;
        }
        try {
            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG,
                    Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS);
            final FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields)
                    .setSessionToken(token).build();
            // The result arrives asynchronously through the caller's listener and is not handled
            // here.
            placesClient.fetchPlace(request).addOnCompleteListener(callback);
        } catch (Exception e) {
            FNExceptionUtil.logException(e, true);
        }
        // Flagged after every fetch attempt, even one that threw, so the next search starts a new
        // session token.
        isTokenDestroyed = true;
    }

    public void filter(CharSequence constraint, IPlaceSearchCallback callback) {
        try {
            // The Filter is built on first use and then reused for every query.
            if (searchFilter == null) {
                initFilter();
            }
            this.callback = callback;
            // Filter.filter runs performFiltering off the UI thread and then publishResults on the
            // UI thread.
            searchFilter.filter(constraint);
        } catch (Exception e) {
            FNExceptionUtil.logException(e, true);
        }
    }

    private void initFilter() {
        searchFilter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // An empty constraint yields empty results without calling the API.
                if (FNObjectUtil.isEmpty(constraint)) {
                    return results;
                }
                List<PlaceSearchResult> searches = performSearch(constraint.toString());
                if (FNObjectUtil.isEmpty(searches)) {
                    return results;
                }
                results.values = searches;
                results.count = searches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (callback == null) {
                    return;
                }
                ArrayList<PlaceSearchResult> searchResults;
                // Missing or empty results turn into a new empty list, so the callback always gets
                // a non-null list.
                if (FNObjectUtil.isNonEmpty(results) && FNObjectUtil.isNonEmpty(results.values)) {
                    searchResults = (ArrayList<PlaceSearchResult>) results.values;
                } else {
                    searchResults = new ArrayList<PlaceSearchResult>();
                }
                if (!FNObjectUtil.isEmpty(searchResults)) {
                    searchResults.get(searchResults.size() - 1).isLastItem = false;
                }
                callback.onPlaceSearchResult(searchResults);
            }
        };
    }

    public interface IPlaceSearchCallback {

        void onPlaceSearchResult(ArrayList<PlaceSearchResult> searchResult);
    }
}
