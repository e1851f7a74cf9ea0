/*
 * A user profile with auth token, names, timestamps, image and vehicle, built on the foundation
 * user type. The phone and site hooks return fixed values: no number validates, both length limits
 * are 0, and the format and site are null.
 */
package com.app.smartgarage.entity;

import com.android.foundation.entity.FNUser;

public class EOCurrentUser extends FNUser {

    public String authToken;
    public String lastName;
    public String firstName;
    public String email;
    public Long id;
    public boolean isActive;
    public String createdAt;
    public String updatedAt;
    public String imageUrl;
    public Vehicle vehicle;

    boolean emailVerified;
    public boolean registerPersonaInfo; // true if completed persona registrations..


    /**
     * Returns empty only when both names are empty; otherwise it joins them with one space.
     */
    public String displayName() {

        if (isEmptyStr(firstName) && isEmptyStr(lastName))
            return "";

        return firstName + " " + lastName;
    }

    @Override
    public boolean isValidPhoneNumber(String s) {
        return false;
    }

    @Override
    public int phoneNumberMaxLength() {
        return 0;
    }

    @Override
    public int phoneNumberMinLength() {
        return 0;
    }

    @Override
    public String phoneNumberFormat() {
        return null;
    }

    @Override
    public String currentSiteName() {
        return null;
    }

    @Override
    public Long currentSitePK() {
        return null;
    }
}
