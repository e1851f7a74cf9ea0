/*
 * Holds the home page sections (banners, nearby garages, features, services, announcements, AMC
 * offers, trending products, events, offers and packages) and flattens some of them into one
 * searchable list. getItems builds that list from nearByGarages, services, offerOnAmc,
 * trendingProducts and the nested product's productArray, and flags each entry by its source.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.app.smartgarage.entity.EOBannerItem;
import com.app.smartgarage.entity.EOProduct;
import com.app.smartgarage.entity.SearchObject;
import com.app.smartgarage.entity.ServiceType;

import java.util.ArrayList;

public class BNEHomePage extends FNObject {

    public ArrayList<EOBannerItem> bannerList = new ArrayList<>();
    public ArrayList<BNEHomePageItem> nearByGarages = new ArrayList<>();
    public ArrayList<EOBannerItem> todayFeatures = new ArrayList<>();
    public ArrayList<ServiceType> services = new ArrayList<>();
    public ArrayList<EOBannerItem> announcements = new ArrayList<>();
    public ArrayList<BNEHomePageItem> offerOnAmc = new ArrayList<>();
    public ArrayList<EOProduct> trendingProducts = new ArrayList<>();
    public ArrayList<EOBannerItem> upcomingEvents = new ArrayList<>();
    public ArrayList<ServiceType> offers = new ArrayList<>();
    public ArrayList<ServiceType> servicePackages = new ArrayList<>();
    /**
     * Buffer reused by getItems, which clears and refills it on each call, so a list returned
     * earlier changes when getItems runs again.
     */
    private final ArrayList<SearchObject> listItems = new ArrayList<>();

    public EOProduct product;

    /**
     * Entries come in loop order: garages, then services, AMC offers, trending products, and
     * finally productArray. For example, 2 garages, 3 services and nothing else give 5 entries,
     * with the garages first.
     */
    public ArrayList<SearchObject> getItems() {

        listItems.clear();

        for (BNEHomePageItem item : nearByGarages) {

            SearchObject object = new SearchObject();
            object.id = item.id;
            object.name = item.name;
            object.imageUrl = item.imageUrl;
            object.isGarage = true;
            listItems.add(object);
        }

        for (ServiceType item : services) {

            SearchObject object = new SearchObject();
            object.id = item.id;
            object.name = item.name;
            // Services copy no imageUrl, so the solid-background image is used as their display
            // image.
            object.imageUrl = item.solidBgImg;
            object.solidBgImg = item.solidBgImg;
            object.whiteBgImg = item.whiteBgImg;
            // Each service entry starts with count 1 and copies its pricing fields; entries of the
            // other kinds carry no price.
            object.count = 1;
            object.price = item.price;
            object.discount = item.discount;
            object.tax = item.tax;
            object.typeId = item.typeId;
            object.isMajorService = item.isMajorService;
            object.isService = true;
            listItems.add(object);
        }

        for (BNEHomePageItem item : offerOnAmc) {

            SearchObject object = new SearchObject();
            object.id = item.id;
            object.name = item.name;
            object.imageUrl = item.imageUrl;
            object.isAMC = true;
            listItems.add(object);
        }

        for (EOProduct item : trendingProducts) {

            SearchObject object = new SearchObject();
            object.id = item.id;
            object.name = item.name;
            object.imageUrl = item.imageUrl;
            object.solidBgImg = item.solidBgImg;
            object.whiteBgImg = item.whiteBgImg;
            object.isProduct = true;
            listItems.add(object);
        }

        // Unlike the other sources, this one reads through product, which must be non-null when
        // getItems runs.
        for (EOProduct item : this.product.productArray) {

            SearchObject object = new SearchObject();
            object.id = item.id;
            object.name = item.name;
            object.imageUrl = item.imageUrl;
            object.solidBgImg = item.solidBgImg;
            object.whiteBgImg = item.whiteBgImg;
            object.isProduct = true;
            listItems.add(object);
        }

        return listItems;
    }
}
