// Stand-in for Google's Places SDK class of this name (the served SDK renamed these calls and Google's server can't be reached here), searching the gazetteer file beside it.
package com.google.android.libraries.places.api.model;

import android.text.style.CharacterStyle;

// The texts are plain: the match style is not applied (the app passes null).
public class AutocompletePrediction {

    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return primaryText;
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return secondaryText;
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return primaryText + ", " + secondaryText;
    }
}
