/*
 * A cart line built from one of several sources. The ten-argument constructor fills a product
 * directly. The no-argument constructor leaves fields at their defaults so that a create method
 * can fill them from a service, a search result, a product or a maintenance plan. Every path sets
 * count to 1, and setCount changes it afterwards. Lists taken from a source are assigned by
 * reference, so the cart line and its source share them. imageUrl() then picks which image to
 * show.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.app.smartgarage.entity.AMCPlan;
import com.app.smartgarage.entity.AnnualMaintenanceDetail;
import com.app.smartgarage.entity.EOProduct;
import com.app.smartgarage.entity.EOSupplier;
import com.app.smartgarage.entity.SearchObject;
import com.app.smartgarage.entity.ServiceType;

import java.util.ArrayList;

public class CartItem extends FNObject {

    public Long id;
    public String solidBgImg;
    public String whiteBgImg;
    public String name;
    public int count;
    public float price;
    public float discountedPrice;
    public float priceExcludeTax;
    public float tax;
    public float discount;
    public String itemType;
    public boolean isProduct;
    public String imageUrl;
    public boolean isPikpartSale;
    public String typeId;
    public String amcType;
    public boolean customerAmcClaimedItem;
    public Long itemClaimedAmcId;
    public int claimItemsCount;
    public boolean newAmcClaimedItem;
    public EOSupplier resource;
    /**
     * Both lists start empty, so an item not built from a maintenance plan still has non-null
     * lists; createAMCItem replaces them with the plan's own lists.
     */
    public ArrayList<AnnualMaintenanceDetail> amcService = new ArrayList<AnnualMaintenanceDetail>();
    public ArrayList<AnnualMaintenanceDetail> amcProduct = new ArrayList<AnnualMaintenanceDetail>();

    public ArrayList<ServiceType> services=new ArrayList<>();

    /**
     * Only this path sets priceExcludeTax; the create methods leave it at 0 on a no-argument
     * instance.
     */
    public CartItem(Long id, String solidBgImg, String whiteBgImg, String name, float price, float priceExcludeTax, float discount, float discountedPrice, float tax, String typeId) {
        this.id = id;
        this.solidBgImg = solidBgImg;
        this.whiteBgImg = whiteBgImg;
        this.name = name;
        this.count = 1;
        this.price = price;
        this.priceExcludeTax=priceExcludeTax;
        this.discount=discount;
        this.discountedPrice=discountedPrice;
        this.tax=tax;
        this.isProduct=true;
        this.typeId=typeId;
    }

    /**
     * Does not touch isProduct, imageUrl, priceExcludeTax or resource, so they keep whatever the
     * instance already held.
     */
    public void createServiceItem(ServiceType service){
        this.id = service.id;
        this.isPikpartSale=service.isPikpartSale;
        this.solidBgImg = service.solidBgImg;
        this.whiteBgImg = service.whiteBgImg;
        this.name = service.name;
        this.count = 1;
        this.price = service.price;
        this.discount=service.discount;
        this.discountedPrice=service.discountedPrice;
        this.tax=service.tax;
        this.typeId=service.typeId;
        this.services= service.services;
        this.itemType=service.itemType;
    }
    /**
     * Copies fewer fields than the ServiceType version, so isPikpartSale, services and itemType
     * stay unchanged.
     */
    public void createServiceItem(SearchObject searchObject){
        this.id = searchObject.id;
        this.solidBgImg = searchObject.solidBgImg;
        this.whiteBgImg = searchObject.whiteBgImg;
        this.name = searchObject.name;
        this.count = 1;
        this.price = searchObject.price;
        this.discount=searchObject.discount;
        this.discountedPrice=searchObject.discountedPrice;
        this.tax=searchObject.tax;
        this.typeId=searchObject.typeId;
    }
    public void createProductItem(EOProduct product){
        this.id = product.id;
        this.solidBgImg = product.solidBgImg;
        this.whiteBgImg = product.whiteBgImg;
        this.imageUrl=product.imageUrl;
        this.name = product.name;
        this.count = 1;
        this.price = product.price;
        this.discountedPrice=product.discountedPrice;
        this.discount=product.discount;
        this.tax=product.tax;
        this.isProduct=true;
        this.typeId=product.typeId;
        this.isPikpartSale=product.isPikpartSale;
        this.resource=product.resource;
    }

    /**
     * The plan has one image, which is used for both background fields; typeId and isProduct are
     * left as they were.
     */
    public void createAMCItem(AMCPlan product){
        this.id = product.id;
        this.solidBgImg = product.imageUrl;
        this.whiteBgImg = product.imageUrl;
        this.name = product.name;
        this.count = 1;
        this.price = product.price;
        this.discountedPrice=product.discountedPrice;
        this.amcService = product.amcService;
        this.amcProduct = product.amcProduct;
        this.discount=product.discount;
        this.tax=product.tax;
    }

    public CartItem() {

    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Falls back in order: imageUrl, then solidBgImg, then whiteBgImg without a check. With
     * imageUrl empty and solidBgImg "a.png" it returns "a.png"; with both empty it returns
     * whiteBgImg even if that is null.
     */
    public String imageUrl(){
        if(isNonEmptyStr(imageUrl))return imageUrl;
        if(isNonEmptyStr(solidBgImg))return solidBgImg;
        return whiteBgImg;
    }
}
