/*
 * Describes one home-page entry, used for nearby garages and AMC offers, and uses equals for
 * keyword matching.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.android.foundation.util.FNObjectUtil;
import com.app.smartgarage.entity.EOProduct;

public class BNEHomePageItem extends FNObject {

    public Long id;
    public String typeId;
    public String name;
    public String description;
    public String brandUrl;
    public String imageUrl;
    public float rateRatio;
    public float distance;
    public int discountPercent;
    public boolean isClose;

    public EOProduct productDetail;

    @Override
    public boolean equals(Object object) {

        // A String argument is treated as a search keyword that matches when name contains it,
        // ignoring case; for example, "City Motors" with "motor" gives true. Any other argument
        // returns true.
        if (object instanceof String) {

            String keyword = object.toString().toLowerCase();

            return name.toLowerCase().contains(keyword)
                    || name.toLowerCase().contains(keyword);
        }
        return true;
    }

    @Override
    public String toString() {

        return name;
    }

    public String distance() {

        // Scales distance by 100 before formatting, so 0.125 becomes 12.5 before to2Decimal.
        return FNObjectUtil.to2Decimal((distance * 100), 1);
    }
}
