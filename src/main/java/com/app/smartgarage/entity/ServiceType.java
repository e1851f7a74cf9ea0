/*
 * One service, product or package offered by a garage, with prices, images, nested products and
 * services, and FAQs. Its cart methods all read and write the single cart that SGApplication holds
 * through eoCart(). Services go either to the one majorService slot or to the bookingServices
 * collection, packages go to bookingPackages, and products go to the bookingProducts map keyed by
 * id. A product must be put in the cart with setProductDetail before serviceCount reads its count.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNEntityObject;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.bean.CartItem;
import com.example.smargarage.R;

import java.util.ArrayList;
import java.util.Objects;

public class ServiceType extends FNEntityObject {

    public float discountedPrice;
    public boolean isChecked;
    public ArrayList<EOBannerItem> bannerList = new ArrayList();
    public ArrayList<String> attributes = new ArrayList();
    public ArrayList<ServiceType> products = new ArrayList();
    public ArrayList<ServiceType> services = new ArrayList();
    public ArrayList<FAQ> frequentlyQuestions = new ArrayList();
    public boolean isMajorService,isApproved,isReject,isPikpartSale,isHeader;
    public float discount, tax, rateRatio, price,priceExcludeTax;
    public Long id, globalId, garageId;
    public String solidBgImg, whiteBgImg, name;
    public String imageUrl;
    public String description;
    public String garageName;
    public String typeId;
    public int qty, discountPercent;
    public String itemType, serviceDuration, serviceRecommendation, serviceValidity, status;

    @Override
    public Object primaryKey() {
        return id;
    }

    // Search-text match on the name; non-string objects always match.
    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (other instanceof String) {
            String name = other.toString().toLowerCase();
            result = this.name.toLowerCase().contains(name) || this.name.toLowerCase().contains(name);
        }
        return result;
    }

    /**
     * Hashes on id alone, so objects with equal ids fall into the same bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * For a major service, a match on id or globalId against the cart's majorService also calls
     * addService, which replaces that slot with a fresh item built from this object. Every other
     * case, including a major service that does not match, checks bookingServices by id.
     */
    public boolean isServiceExistInCart() {

        if (isMajorService&&sgApplication().eoCart().majorService!=null){
            if (id.equals(sgApplication().eoCart().majorService.id)||globalId.equals(sgApplication().eoCart().majorService.id)){
                addService();
                return true;
            }
        }
            return sgApplication().eoCart().bookingServices.stream().anyMatch(s -> s.id.equals(id));

    }
    public boolean isPackageExistInCart(){
        return sgApplication().eoCart().bookingPackages.stream().anyMatch(s -> s.id.equals(id));
    }

    private SGApplication sgApplication() {
        return FNApplicationHelper.application(SGApplication.class);
    }

    /**
     * Creates the CartItem only when id is not yet a key, so the price fields are taken at first
     * insert. Every call then sets the count; for example, calling with 2 and then 3 leaves one
     * entry with count 3.
     */
    public void setProductDetail(int count) {
        if (!sgApplication().eoCart().bookingProducts.containsKey(id)) {
            CartItem cartItem = new CartItem(id, solidBgImg, whiteBgImg, name, price,priceExcludeTax, discount,discountedPrice, tax, typeId);
            sgApplication().eoCart().bookingProducts.put(id, cartItem);
        }
        sgApplication().eoCart().bookingProducts.get(id).setCount(count);
    }
    public void removeProductsFromCart(){
        sgApplication().eoCart().bookingProducts.remove(id);
    }

    public boolean isProductExistInCart() {
        return sgApplication().eoCart().bookingProducts.containsKey(id);

    }

    /**
     * A major service overwrites the single slot; any other service is appended even if an item
     * with the same id is already there.
     */
    public void addService() {
        CartItem cartItem = new CartItem();
        cartItem.createServiceItem(this);
        if (isMajorService){
            sgApplication().eoCart().majorService=cartItem;
        }else sgApplication().eoCart().bookingServices.add(cartItem);
    }
    public void addPackage(){
        CartItem cartItem = new CartItem();
        cartItem.createServiceItem(this);
        sgApplication().eoCart().bookingPackages.add(cartItem);

    }

    public void removePackage() {
        sgApplication().eoCart().bookingPackages.removeIf(streamer -> streamer.id.equals(id));
    }

    /**
     * A major service clears the slot whatever its id; otherwise every bookingServices entry with
     * this id is removed.
     */
    public void removeService() {
        if (isMajorService){
            sgApplication().eoCart().majorService=null;
        }else
        sgApplication().eoCart().bookingServices.removeIf(streamer -> streamer.id.equals(id));
    }

    /**
     * Requires an entry for id in bookingProducts, as created by setProductDetail.
     */
    public int serviceCount() {
        return sgApplication().eoCart().bookingProducts.get(id).count;
    }

    @Override
    public String toString() {
        return name;
    }

    public String discountedPrice() {
        return FNStringUtil.getStringForID(R.string.rupees_format, FNObjectUtil.to2Decimal(discountedPrice, 1.0));
    }


}
