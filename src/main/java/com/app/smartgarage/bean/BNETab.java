/*
 * Plain holder for a tab's name and status, both kept as strings.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;

public class BNETab extends FNObject {

    public String name;
    public String status;
}
