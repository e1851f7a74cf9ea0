/*
 * A person's first name, last name and phone number; JobCardDetail uses it for both mechanic and
 * supervisor.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class Mechanic extends FNEntityObject {
    public String firstName;
    public String lastName;
    public String phoneNumber;

    @Override
    public Object primaryKey() {
        return null;
    }
}
