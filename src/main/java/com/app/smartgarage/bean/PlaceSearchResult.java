/*
 * Copies a Places autocomplete prediction into plain strings: its place id and its primary,
 * secondary and full text, each read with a null style and turned into a String.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

public class PlaceSearchResult extends FNObject {


    public String placeId;
    public String primaryAddress;
    public String  secondaryAddress;
    public String  fullAddress;
    /**
     * Starts true, and nothing in this class changes it.
     */
    public boolean isLastItem=true;

    PlaceSearchResult(){

    }
    public PlaceSearchResult(AutocompletePrediction prediction){
        this.placeId=prediction.getPlaceId();
        this.primaryAddress=prediction.getPrimaryText(null).toString();
        this.secondaryAddress=prediction.getSecondaryText(null).toString();
        this.fullAddress=prediction.getFullText(null).toString();
    }
}
