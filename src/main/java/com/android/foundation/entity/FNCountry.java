/*
 * Holds a country's name and code, with lowercase accessors for case-insensitive comparison and a
 * factory for a free-text country under the code "others".
 */
package com.android.foundation.entity;

import com.android.foundation.FNObject;

import java.util.Locale;

public class FNCountry extends FNObject {

    public String name, code;

    public static FNCountry otherCountry(String name) {
        FNCountry c = new FNCountry();
        c.code = "others";
        c.name = name;
        return c;
    }

    public String nameToLowerCase() {
        return name.toLowerCase(Locale.ENGLISH);
    }

    public String codeToLowerCase() {
        return code.toLowerCase(Locale.ENGLISH);
    }
}
