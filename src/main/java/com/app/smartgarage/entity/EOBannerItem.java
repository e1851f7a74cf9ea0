/*
 * A named banner image with an id and a major-service flag; primaryKey returns null.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class EOBannerItem extends FNEntityObject {

    public String name, imageUrl;
    public Long id;
    public boolean isMajorService;


    @Override
    public Object primaryKey() {
        return null;
    }
}
