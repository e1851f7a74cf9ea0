/*
 * Collects an address for the signed-in user and prefills the form by reverse-geocoding the device
 * position or the map's centre. onStart checks fine-location permission, loads the map
 * asynchronously and subscribes this fragment to network location updates. onLocationChanged drops
 * a marker, moves the camera and starts a geocode. getAddress runs on a background thread and
 * posts the field values back to the main thread. Submitting copies the fields into addressEntity
 * and posts them; the previous screen reloads once the server's message dialog closes. onResume
 * swaps between map and disabled layout by permission, and onStop ends the updates.
 */
package com.app.smartgarage.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.executor.FNExecutorProvider;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.EOAddress;
import com.example.smargarage.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddAddressFragment extends SGFragment implements LocationListener, View.OnTouchListener {

    private LocationManager locationManager;
    public FNEditText homeNoView;
    public FNEditText areaView;
    public FNEditText landMarkView;
    public FNEditText stateView;
    public FNEditText cityView;
    public FNEditText pincodeView;
    FNButton submitButton;
    private LinearLayout disableMapLayout;
    private FrameLayout mapLayoutView;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private Location currentLocation;
    /**
     * Holds the scale factor from the latest scale event, read by the pinch branch of onTouch.
     */
    private float scaleFactor = 1.f;
    /**
     * Returning true from onDoubleTap makes onTouchEvent report true for a double tap, which
     * onTouch turns into a one-step zoom in.
     */
    private GestureDetector simpleGestureDetector = new GestureDetector(
            FNApplicationHelper.application().getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent ev) {
                    return true;
                }
            });
    private ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(
            FNApplicationHelper.application().getContext(),
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    scaleFactor = detector.getScaleFactor();
                    return true;
                }
            });
    private ArrayList<EOAddress> addressEntities;
    /**
     * Created on the first submit and then reused, so each later submit overwrites the same
     * object's fields.
     */
    EOAddress addressEntity;

    @Override
    protected void loadView() {
        homeNoView = (FNEditText) findViewById(R.id.house_no_editText);
        areaView = (FNEditText) findViewById(R.id.area_editText);
        landMarkView = (FNEditText) findViewById(R.id.landmark_editText);
        stateView = (FNEditText) findViewById(R.id.state_editText);
        cityView = (FNEditText) findViewById(R.id.city_editText);
        pincodeView = (FNEditText) findViewById(R.id.pincode_editText);
        disableMapLayout = (LinearLayout) findViewById(R.id.disableMapLayout);
        mapLayoutView = (FrameLayout) findViewById(R.id.addressLayoutView);
        submitButton = (FNButton) findViewById(R.id.submitButton);
        setViewBackground();
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void setClickListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void getArgs() {

    }

    @Override
    protected void dataToView() {
        submitButton.setText(FNStringUtil.getStringForID(R.string.submit));
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_add_address_layout;
    }


    @Override
    public void execute(View view) {
        if (view.getId() == submitButton.getId()) {
            // Fields are copied before addAddress reads addressEntity; without this step the first
            // tap would send a null address.
            getDataFromView();
            addAddress(addressEntity);
        }
    }

    protected void setViewBackground() {
        // The same rectangle styling, with the _1dp and _5dp dimensions, is applied to all six
        // input fields.
        FNUIUtil.setBackgroundRect(homeNoView, android.R.color.white, R.color.gray,
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));

        FNUIUtil.setBackgroundRect(areaView, android.R.color.white, R.color.gray,
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));

        FNUIUtil.setBackgroundRect(landMarkView, android.R.color.white, R.color.gray,
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));

        FNUIUtil.setBackgroundRect(stateView, android.R.color.white, R.color.gray,
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));

        FNUIUtil.setBackgroundRect(cityView, android.R.color.white, R.color.gray,
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));

        FNUIUtil.setBackgroundRect(pincodeView, android.R.color.white, R.color.gray,
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
    }

    private void getDataFromView() {
        if (addressEntity == null)
            addressEntity = new EOAddress();
        // House number maps to address1 and area to address2; every field is overwritten,
        // including ones left empty.
        addressEntity.address1 = getTextFromView(homeNoView);
        addressEntity.address2 = getTextFromView(areaView);
        addressEntity.landmark = getTextFromView(landMarkView);
        addressEntity.city = getTextFromView(cityView);
        addressEntity.state = getTextFromView(stateView);
        addressEntity.pincode = getTextFromView(pincodeView);
    }

    private void addAddress(EOAddress address) {
        FNHttpRequest request = FNHttpUtil.initPostRequest("addUpdateAddress",
                sgApplication().actionURLs("addUpdateAddress"));
        // currentUser() is dereferenced without a check here, so a signed-in user is required.
        request.addHeader("Authorization", currentUser().authToken);
        request.addToObjectHash("id", currentUser().id);
        request.addToObjectHash("address", address);
        // The reply is typed as a list of addresses, but the success callback does nothing with
        // it.
        request.setResultEntityType(new TypeToken<ArrayList<EOAddress>>() {
        }.getType());

        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse response) {
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse response) {
                // The previous screen is reloaded only after the user dismisses the server's
                // message dialog.
                reloadBackScreen();
            }
        }, request);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without permission no map or location updates are set up, and onResume shows the
        // disabled layout instead.
        if (!isMapPermissionGranted()) return;
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // Everything that needs googleMap runs inside this callback, once the map is ready.
        mapFragment.getMapAsync(googleMap -> {
            AddAddressFragment.this.googleMap = googleMap;
            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setMyLocationButtonEnabled(true);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setCompassEnabled(false);
            locationManager = (LocationManager) FNApplicationHelper.application().getContext().getSystemService(Context.LOCATION_SERVICE);
            // Minimum time 0 ms and minimum distance 1 m, so nearly every network fix is delivered
            // until onStop removes the listener.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 1, AddAddressFragment.this);
            // This only moves the camera if a fix has already arrived; otherwise the first fix is
            // handled by onLocationChanged.
            getCurrentLocation();
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive before the map is ready are dropped and not stored.
        if (isEmpty(googleMap))
            return;
        currentLocation = location;
        // Clearing first keeps a single marker on the map.
        googleMap.clear();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions marker = new MarkerOptions();
        marker.position(latLng);
        marker.title("You are here");
        marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        googleMap.addMarker(marker).showInfoWindow();
        CameraPosition cp = new CameraPosition.Builder().target(latLng).zoom(15).build();
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
        googleMap.moveCamera(cu);
        googleMap.animateCamera(cu);
        getAddress(latLng);
        // The idle listener is set again on every fix; after the user pans, the form is refilled
        // from the new map centre, replacing whatever was typed.
        googleMap.setOnCameraIdleListener(() -> getAddress(googleMap.getCameraPosition().target));
    }

    private void getCurrentLocation() {
        // Both must be present; currentLocation is null after onPause until a new fix arrives.
        if (googleMap != null && currentLocation != null) {
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            CameraPosition cp = new CameraPosition.Builder().target(latLng)
                    .zoom(15).build();
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
            googleMap.moveCamera(cu);
            googleMap.animateCamera(cu);
            getAddress(latLng);
        }

    }

    private void getAddress(LatLng target) {
        // The lookup runs on a new thread because Geocoder.getFromLocation blocks while it
        // resolves the position.
        Geocoder geocoder = new Geocoder(getHostActivity(), Locale.getDefault());
        new Thread(() -> {
            List<Address> addressList;
            try {
                addressList = geocoder.getFromLocation(target.latitude, target.longitude, 1);
                // When no result comes back, the fields keep their current text.
                if (addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    // Geocoding finishes off the main thread, so the view updates are posted to
                    // it.
                    FNExecutorProvider.instance().executeMainThreadTask(() -> {
                        stateView.setText(address.getAdminArea());
                        homeNoView.setText(address.getPremises());
                        areaView.setText(address.getSubLocality());
                        // Area and landmark both receive the sub-locality.
                        landMarkView.setText(address.getSubLocality());
                        cityView.setText(address.getLocality());
                        pincodeView.setText(address.getPostalCode());
                    });
                }
            } catch (IOException e) {
                // A failed lookup is only logged, and the form stays as it was.
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission can change while the fragment is paused, so it is checked again on each
        // resume.
        if (isMapPermissionGranted()) {
            getCurrentLocation();
            mapLayoutView.setVisibility(View.VISIBLE);
            disableMapLayout.setVisibility(View.GONE);
        } else {
            mapLayoutView.setVisibility(View.GONE);
            disableMapLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // locationManager stays null when onStart returned early for lack of permission.
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the last fix makes getCurrentLocation a no-op until a fresh fix arrives.
        currentLocation = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed until both the map fragment and the map
        // exist.
        if (isEmpty(mapFragment) || isEmpty(googleMap))
            return false;
        // A double tap zooms in one level, a single pointer is forwarded to the map's view, and
        // multi-touch pinches; at zoom 10 with a scale factor of 1.2, zoomBy gets (12 - 10) / 5 =
        // 0.4.
        if (this.simpleGestureDetector.onTouchEvent(motionEvent))
            this.googleMap.animateCamera(CameraUpdateFactory.zoomIn());
        else if (motionEvent.getPointerCount() == 1)
            this.mapFragment.getView().dispatchTouchEvent(motionEvent);
        else if (this.scaleGestureDetector.onTouchEvent(motionEvent))
            // Pinch zoom, damped to a fifth of the scale change
            this.googleMap.moveCamera(CameraUpdateFactory.zoomBy((
                    ((this.googleMap.getCameraPosition().zoom * this.scaleFactor) -
                            this.googleMap.getCameraPosition().zoom) / 5)));
        // Once the map is ready every event is consumed, even one that no branch acted on.
        return true;
    }

    private boolean isMapPermissionGranted() {
        // A result of 0 is PackageManager.PERMISSION_GRANTED, so only fine location counts; coarse
        // location alone is treated as denied.
        return ContextCompat.checkSelfPermission(FNApplicationHelper.application().getContext()
                , Manifest.permission.ACCESS_FINE_LOCATION) == 0;
    }

    @Override
    public void permissionDenied(int code) {
        super.permissionDenied(code);
    }
}
