/*
 * Carries a page id plus an optional service type, service centre id and distance; primaryKey
 * returns null.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class OpenPage extends FNEntityObject {
    public ServiceType serviceType;
    public String pageId;
    public Long serviceCenterId;
    public float distance;

    @Override
    public Object primaryKey() {
        return null;
    }
}
