/*
 * A product category with a name and an image, keyed by its id.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class EOProdCategory extends FNEntityObject {

    public String name;
    public String imageUrl;
    public Long id;

    @Override
    public Object primaryKey() {
        return id;
    }
}
