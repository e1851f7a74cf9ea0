/*
 * Lets the user pick an address on a map and saves it through the "addUpdateAddress" action. When
 * fine location permission is granted, onStart requests location updates and loads the map. The
 * first location fix after the map is ready centres the camera, either on coordinates passed in
 * the arguments or on the device position. Reverse geocoding then fills the address text. After
 * that, each camera stop or map tap geocodes the new point. The last resolved address in
 * addressEntity is posted when the user confirms, followed by navigation to home or to a category
 * list.
 */
package com.app.smartgarage.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.executor.FNExecutorProvider;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.json.FNGson;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.EOAddress;
import com.example.smargarage.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AddressMapFragment extends SGFragment implements OnMapReadyCallback, LocationListener {
    SupportMapFragment mapFragment;
    private GoogleMap mMap;
    private LocationManager locationManager;
    String provider;
    /**
     * Non-null once the first fix has centred the map. Later fixes only replace it, so the camera
     * is not moved again until onDestroyView clears it.
     */
    private Location currentLocation;
    FNButton confirmLocation;
    /**
     * The most recent successful geocoding result. It stays null until one succeeds, and
     * saveAddress does nothing until then.
     */
    private EOAddress addressEntity;
    /**
     * Optional preset centre from the arguments. It is cleared to 0 after the first fix so that
     * fix is used only once.
     */
    private double latitude, longitude;
    LatLng position;
    LinearLayout disableMapLayout;
    FrameLayout addressLayoutView;
    private FNTextView locationView;

    FNImageView markerView;
    private boolean isHomePage;

    @Override
    protected void getArgs() {
        latitude = getArgsDouble("latitude");
        longitude = getArgsDouble("longitude");
        isHomePage = getArgsBoolean("isHomePage");
    }

    @Override
    protected void loadView() {
        locationView = (FNTextView) findViewById(R.id.row_location_tv);

        disableMapLayout = findViewById(R.id.disableMapLayout);
        addressLayoutView = findViewById(R.id.addressLayoutView);
        markerView = findViewById(R.id.custom_location_marker);
        markerView.setImageResource(R.drawable.lolipop_icon);
        confirmLocation = findViewById(R.id.confirm_location);
    }

    @Override
    protected void setClickListeners() {
        confirmLocation.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        FNUIUtil.setBackgroundRect(findViewById(R.id.currentLocationContainer), R.color.bg_color, com.android.foundation.R.color.gray_new, FNUIUtil.getDimensionInt(R.dimen._1dp), 5.0f);
        FNUIUtil.setBackgroundRect(confirmLocation, R.color.smg_orange, 5.0f);

    }

    @Override
    public void execute(View v) {
        if (v.getId() == R.id.confirm_location) {
            saveAddress();
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

    }

    @Override
    public void onStart() {
        super.onStart();
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // Only fine location permission is checked. Without it the map area is hidden and no
        // updates are requested, so locationManager stays null.
        if (isMapPermissionGranted()) {
            disableMapLayout.setVisibility(View.GONE);
            addressLayoutView.setVisibility(View.VISIBLE);
            locationManager =
                    (LocationManager) getHostActivity().getSystemService(Context.LOCATION_SERVICE);
            locationManager = (LocationManager) FNApplicationHelper.application().getContext().getSystemService(Context.LOCATION_SERVICE);
            // Creating a criteria object
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            // Getting the name of the provider that meets the criteria
            provider = locationManager.getBestProvider(criteria, false);
            // Requests updates with no minimum time and a 1 metre minimum distance.
            locationManager.requestLocationUpdates(provider, 0, 1, this);

            // mMap may also be set by onMapReady. Location fixes are ignored until one of the two
            // assigns it.
            mapFragment.getMapAsync(googleMap -> {
                mMap = googleMap;
                UiSettings settings = googleMap.getUiSettings();
                settings.setMapToolbarEnabled(false);
                settings.setRotateGesturesEnabled(false);

                settings.setCompassEnabled(false);
            });
        } else {
            disableMapLayout.setVisibility(View.VISIBLE);
            addressLayoutView.setVisibility(View.GONE);

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers starts without permission, where updates were never requested.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing these makes a recreated view wait for its own map and recentre on the next
        // first fix.
        currentLocation = null;
        mMap = null;
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Fixes that arrive before the map is ready are dropped, and currentLocation is left unset
        // so a later fix can still centre the map.
        if (isEmpty(mMap)) {
            return;
        }
        if (currentLocation != null) {
            currentLocation = location;
            return;
        }
        mMap.clear();
        currentLocation = location;
        // The passed coordinates are used only when both are positive. For example, 12.97 and
        // 77.59 centre on that point, while 0.0 or any negative value falls back to the device
        // fix.
        if (latitude > 0.0 && longitude > 0.0) {
            position = new LatLng(latitude, longitude);
        } else {
            position = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        CameraUpdate cu = CameraUpdateFactory
                .newCameraPosition(new CameraPosition.Builder()
                        .target(position) // Sets the center of the map
                        .zoom(15)                   // Sets the zoom
                        .build());                   // Creates a CameraPosition from the builder
        mMap.moveCamera(cu);
        mMap.animateCamera(cu);
        getAddress(position);
        // After the user pans, the point under the camera centre is geocoded, replacing the
        // address shown.
        mMap.setOnCameraIdleListener(() -> {
            mMap.clear();
            getAddress(mMap.getCameraPosition().target);
        });
        mMap.setOnMapClickListener(lng -> {
            mMap.clear();
            getAddress(lng);
        });
        latitude = 0;
        longitude = 0;
    }

    /**
     * Geocoder lookups block, so this runs on a new thread and posts the result to the main thread
     * before touching views or addressEntity. On an IOException or an empty result, the previous
     * address and text are kept.
     */
    private void getAddress(LatLng lng) {

        Geocoder geocoder = new Geocoder(getHostActivity(), Locale.getDefault());
        new Thread(() -> {
            try {
                List<Address> addresses = geocoder.getFromLocation(lng.latitude, lng.longitude, 1); // at most 1 result
                FNExecutorProvider.instance().executeMainThreadTask(() -> {
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        addressEntity = new EOAddress();
                        Log.d("CUSTOM_ADDRESS ", address.toString());
                        // Both address1 and subLocality take the sub-locality, which may be null
                        // for some places.
                        addressEntity.address1 = address.getSubLocality();
                        addressEntity.subLocality = address.getSubLocality();
                        addressEntity.city = address.getLocality();
                        addressEntity.state = address.getAdminArea();
                        addressEntity.pincode = address.getPostalCode();
                        addressEntity.fullAddress = address.getAddressLine(0);
                        // The saved coordinates are those returned by the geocoder for the matched
                        // address, not necessarily the exact point that was geocoded.
                        addressEntity.latitude = address.getLatitude();
                        addressEntity.longitude = address.getLongitude();
                        locationView.setText(addressEntity.fullAddress);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private boolean isMapPermissionGranted() {
        return ContextCompat.checkSelfPermission(FNApplicationHelper.application().getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_address_map_layout;
    }

    @Override
    protected void setAccessibility() {

    }

    /**
     * Requires a logged-in user, because currentUser().id is read directly. The address is flagged
     * as map-picked before posting.
     */
    private void saveAddress() {
        if (addressEntity != null) {
            addressEntity.isMapAddress = true;
            FNHttpRequest request = FNHttpUtil.initPostRequest("addUpdateAddress", sgApplication().actionURLs("addUpdateAddress"));
            request.addToObjectHash("id", currentUser().id);
            request.addToObjectHash("address", addressEntity);
            request.setResultEntityType(EOAddress.class);
            request.setShowInfo(false);
            FNHttpUtil.doRequest(new IHttpCallback() {
                @Override
                public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
                    EOAddress address = (EOAddress) response.resultObject();
                    // The saved address returned by the server is stored as JSON under
                    // "ADDRESS_INFO" before navigating.
                    sgApplication().storeSecuredData("ADDRESS_INFO", FNGson.store().toJson(address));
                    if (isHomePage) {
                        getHostActivity().navigateToMenu("MENU_HOME", true);
                    } else {
                        // When not opened from the home page, a category list headed "Products" is
                        // opened, with the saved sub-locality and full address passed as
                        // arguments.
                        CategoryFragment productsFragment = new CategoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("headerTxt", "Products");
                        bundle.putString("locality", address.subLocality);
                        bundle.putString("address", address.fullAddress);
                        getHostActivity().updateFragment(productsFragment, bundle, true);
                    }
                }
            }, request);
        }
    }
}
