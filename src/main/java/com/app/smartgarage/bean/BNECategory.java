/*
 * Groups product categories, subcategories, banners and the full product list for a catalogue
 * view; each list starts empty, so a fresh instance has no entries.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.app.smartgarage.entity.EOBannerItem;
import com.app.smartgarage.entity.EOProdCategory;
import com.app.smartgarage.entity.EOProduct;
import com.app.smartgarage.entity.EOSubCategory;

import java.util.ArrayList;

public class BNECategory extends FNObject {

    public ArrayList<EOProdCategory> categories = new ArrayList<>();
    public ArrayList<EOSubCategory> subCategory = new ArrayList<>();
    public ArrayList<EOBannerItem> bannerList = new ArrayList<>();
    public ArrayList<EOProduct> allProducts = new ArrayList<>();
}
