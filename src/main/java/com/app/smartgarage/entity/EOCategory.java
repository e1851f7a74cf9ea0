/*
 * A category with name, color and count; getPercentage truncates the stored share, so 42.9 becomes
 * 42, and gives 0 when the share is absent.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNObject;

public class EOCategory extends FNObject {

    private Double totalPercent;
    public String name;
    public String color;
    public int count;


    public int getPercentage() {
        return isEmpty(totalPercent) ? 0 : totalPercent.intValue();
    }

}
