/*
 * Holds an address with contact details, map coordinates and a selection flag, keyed by id.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class EOAddress extends FNEntityObject {
    public String vehicleModel, fullAddress, subLocality;
    public String name, email, phoneNumber, address1, address2, landmark, city, state, pincode;
    public Long id;
    private boolean isChecked;
    public String firstName;
    public String lastName;
    public double latitude;
    public double longitude;
    public boolean isMapAddress;
    public String vehicleNo;

    @Override
    public Object primaryKey() {
        return id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Builds "address1, city, state pincode" and leaves out address2 and landmark. Each part goes
     * straight into String.concat, which rejects null, so all four must be set.
     */
    public String getCompleteAddress() {
        return address1.concat(", ").concat(city).concat(", ").concat(state).concat(" ").concat(pincode);
    }

    /**
     * Falls back to city when address1 is empty.
     */
    public String subLocality() {
        return isNonEmptyStr(address1) ? address1 : city;
    }
}
