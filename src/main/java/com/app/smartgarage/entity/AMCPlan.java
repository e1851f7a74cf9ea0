/*
 * Holds one maintenance plan with its services, products, banners, reviews and past purchases, and
 * links it to the cart kept on the application object. addAMC, removeAMC and isExistInCart all
 * work on the cart's needToPurchaseAMCs list and match entries by this plan's id. equals also
 * serves as a search test: given a String, it checks whether the lowercased name contains that
 * text. Given another plan, it compares id and name, the same two fields hashCode uses.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNEntityObject;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.bean.CartItem;
import com.example.smargarage.R;

import java.util.ArrayList;
import java.util.Objects;

public class AMCPlan extends FNEntityObject {

    public String name, status, paymentStatus, orderId, centerName, startDate, expiryDate, imageUrl;
    public ArrayList<AnnualMaintenanceDetail> amcService = new ArrayList<>();
    public ArrayList<AMCPlan> amcHistoryList = new ArrayList<>();
    public ArrayList<EOBannerItem> bannerList = new ArrayList<>();
    public ArrayList<AnnualMaintenanceDetail> amcProduct = new ArrayList<>();
    public ArrayList<CustomerReview> customerReviews = new ArrayList<>();
    public Long id;
    public boolean isExpand, isPurchased;
    public float price;
    public float discountedPrice;
    public int discountPercent;
    public float discount;
    public float tax;

    @Override
    public Object primaryKey() {
        return primaryKey;
    }

    public String amcStart() {
        return startDate;
    }

    public String amcEndDate() {
        return expiryDate;
    }

    /**
     * Only the status value paymentDue gives the dark red color; every other status, including one
     * it does not recognise, gives green.
     */
    public int amcStatusColor() {
        return status.equals("paymentDue") ? FNUIUtil.getColor(R.color.red_dark_color) : FNUIUtil.getColor(R.color.new_green_color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    public boolean isExistInCart() {
        return sgApplication().eoCart().needToPurchaseAMCs.stream().anyMatch(purchaseItem -> purchaseItem.id.equals(id));
    }

    /**
     * Adds a new entry tagged NEW_AMC on every call, with no duplicate check. removeAMC deletes
     * every entry whose id matches, so repeated adds are all cleared together.
     */
    public void addAMC() {
        CartItem cartItem = new CartItem();
        cartItem.createAMCItem(this);
        cartItem.amcType = "NEW_AMC";
        sgApplication().eoCart().needToPurchaseAMCs.add(cartItem);
    }

    private SGApplication sgApplication() {
        return FNApplicationHelper.application(SGApplication.class);
    }

    public void removeAMC() {
        sgApplication().eoCart().needToPurchaseAMCs.removeIf(cartItem -> cartItem.id.equals(id));
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof String) {

            String compareWith = obj.toString().toLowerCase();

            return name.toLowerCase().contains(compareWith) || name.toLowerCase().contains(compareWith);
        }
        if (this == obj) return true;
        if (!(obj instanceof AMCPlan)) return false;
        AMCPlan other = (AMCPlan) obj;
        return Objects.equals(id, other.id) && Objects.equals(name, other.name);
    }

    @Override
    public String toString() {
        return name;
    }

}
