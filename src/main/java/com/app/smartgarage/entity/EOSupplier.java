/*
 * A supplier's contact and location details, shown and searched by the name that name() builds.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

import java.util.Objects;

public class EOSupplier extends FNEntityObject {

    public Long id;
    public String firstName, lastName, email, imageUrl, type;
    public String city, state, phoneNumber;


    /**
     * A null firstName gives empty text; a null lastName leaves firstName followed by one trailing
     * space.
     */
    public String name() {
        if (this.firstName == null)
            return "";

        return this.firstName + " " + (this.lastName != null ? this.lastName : "");
    }


    @Override
    public boolean equals(Object obj) {

        // String arguments are matched as case-insensitive substrings of name().
        if (obj instanceof String) {
            String compareWith = obj.toString().toLowerCase();
            return name().toLowerCase().contains(compareWith);
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return name();
    }

    @Override
    public Object primaryKey() {
        return null;
    }
}
