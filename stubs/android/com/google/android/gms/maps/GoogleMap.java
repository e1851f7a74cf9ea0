// Stand-in for Google Maps' GoogleMap (the map is drawn by Google's renderer from Google's server, neither of which can be had here): keeps its camera and markers and draws nothing.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a {@link SupportMapFragment}: keeps the camera position it is moved to and the markers added to it.
 * As the real map does, once the camera stops moving it tells the idle listener, from the main thread.
 */
public class GoogleMap {

    /**
     * Told when the camera has stopped moving.
     */
    public interface OnCameraIdleListener {

        void onCameraIdle();
    }

    /**
     * Told of a tap on the map, with the tapped coordinates.
     */
    public interface OnMapClickListener {

        void onMapClick(LatLng latLng);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private OnCameraIdleListener onCameraIdleListener;
    private boolean idlePending;

    GoogleMap() {
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Removes every marker.
     */
    public final void clear() {
        markers.clear();
    }

    public final void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        cameraMoved();
    }

    /**
     * Moves the camera at once: with nothing drawn there are no frames to animate through.
     */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /**
     * Taps are not reported: the plain view has no projection from its points to coordinates.
     */
    public final void setOnMapClickListener(OnMapClickListener listener) {
    }

    /**
     * The camera comes to rest after the calls of this turn of the main thread; then the idle listener set by
     * then hears of it once.
     */
    private void cameraMoved() {
        if (idlePending) {
            return;
        }
        idlePending = true;
        mainHandler.post(() -> {
            idlePending = false;
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        });
    }
}
