/*
 * Holds a timezone's ID, name and display-friendly name.
 */
package com.android.foundation.entity;

import com.android.foundation.FNObject;

public class FNTimezone extends FNObject {
    public String id, tzName, friendlyName;
}
