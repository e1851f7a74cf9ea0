// Stand-in for Google Maps' GoogleMap (the map is drawn by Google's renderer from Google's server, neither of which can be had here): keeps its camera and draws nothing.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnCameraIdleListener {

        void onCameraIdle();
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng latLng);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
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
        return new Marker();
    }

    public final void clear() {
    }

    public final void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        cameraMoved();
    }

    // At once: with nothing drawn there are no frames to animate through.
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    // Taps are not reported: the plain view has no projection from its points to coordinates.
    public final void setOnMapClickListener(OnMapClickListener listener) {
    }

    // As on the real map, the idle listener hears once, after the calls of this turn of the main thread.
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
