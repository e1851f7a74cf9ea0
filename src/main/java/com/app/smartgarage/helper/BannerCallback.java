/*
 * Hands one banner item to a listener; SlidingImageAdapter calls it when a banner page is clicked.
 */
package com.app.smartgarage.helper;

import com.app.smartgarage.entity.EOBannerItem;

public interface BannerCallback {
    void execute(EOBannerItem bannerItem);
}
