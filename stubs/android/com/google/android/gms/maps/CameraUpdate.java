// Stand-in for Google Maps' CameraUpdate (the map is drawn by Google's renderer from Google's server, neither of which can be had here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

public final class CameraUpdate {

    private final UnaryOperator<CameraPosition> change;

    CameraUpdate(UnaryOperator<CameraPosition> change) {
        this.change = change;
    }

    CameraPosition applyTo(CameraPosition position) {
        return change.apply(position);
    }
}
