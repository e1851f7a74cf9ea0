/*
 * Shows the details of one service fetched from the server and lets the user add it, and its
 * add-on services, to the cart. getArgs reads the service id, the location and the mode flags.
 * loadView binds the views, applies visibility based on those flags and calls
 * makeServerCommunication(true). getRequest builds the serviceDetail POST with ServiceType as its
 * result type, and onHttpSuccess stores that result in serviceType. It then calls dataToView,
 * which rebuilds the banner, attribute, product, add-on service and FAQ sections, and then
 * setAccessibility for the cart button label. execute either toggles the service in the cart or
 * opens the nearby-garage list with the same id and location.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.FAQ;
import com.app.smartgarage.entity.ServiceType;
import com.app.smartgarage.entity.Vehicle;
import com.example.smargarage.R;

import java.util.ArrayList;

public class ServiceDetailFragment extends SGFragment {

   /**
    * Both ids come from the arguments and are sent as "id" and "globalId" in getRequest; only
    * serviceId is forwarded when the nearby-garage list is opened.
    */
   long serviceId, globalId;
    private FNTextView serviceValidity;
    /**
     * Null until onHttpSuccess stores the server result; dataToView and setAccessibility return at
     * once while it is null.
     */
    private ServiceType serviceType;
    private FNTextView serviceName, addToCart, next;
    private LinearLayout servicesContainer, mainContainer, productContainer, faqContainer, attributeContainer;
    private LinearLayout bannerLayout;
    private FNTextView cartPrice, serviceRecommendation, serviceDuration;
    /**
     * Mode flags read from the arguments: isOffer or fromHomePage hides the add-to-cart button,
     * fromHomePage swaps the cart price for the next button, and isOffer leaves the add-on service
     * buttons without a click listener.
     */
    boolean isMajorService, isOffer, fromHomePage;
    /**
     * Passed on unchanged to the nearby-garage fragment when next is tapped.
     */
    private double latitude, longitude;
    /**
     * Resolved in a field initializer, so the dimension lookup runs when the fragment object is
     * constructed.
     */
    float _5dp = getDimension(R.dimen._5dp);
    /**
     * Eight copies of the 5dp value, passed as corner radii to setBackgroundRound for the main
     * container and the add-to-cart button.
     */
    float[] corner = new float[]{_5dp, _5dp, _5dp, _5dp, _5dp, _5dp, _5dp, _5dp};

    @Override
    protected int fragmentLayout() {
        return R.layout.service_attribute_layout_new;
    }

    @Override
    protected void getArgs() {
        // The keys must match the ones the caller put in the Bundle; what a missing key yields
        // depends on the SGFragment getters.
        latitude = getArgsDouble("latitude");
        longitude = getArgsDouble("longitude");
        isMajorService =  getArgsBoolean("isMajorService");
        isOffer = getArgsBoolean("isOffer");
        serviceId = getArgsLong("serviceId");
        globalId = getArgsLong("globalId");
        fromHomePage = getArgsBoolean("fromHomePage");
    }

    @Override
    protected void loadView() {
        // The response is handled in onHttpSuccess, and the dataToView call made there writes to
        // the views bound below.
        makeServerCommunication(true);

        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        attributeContainer = (LinearLayout) findViewById(R.id.attribute_container);
        faqContainer = (LinearLayout) findViewById(R.id.faq_container);
        productContainer = (LinearLayout) findViewById(R.id.product_container);
        serviceName = (FNTextView) findViewById(R.id.service_name);
        serviceRecommendation = (FNTextView) findViewById(R.id.service_recommendation);
        serviceDuration = (FNTextView) findViewById(R.id.service_duration);
        serviceValidity = (FNTextView) findViewById(R.id.service_validity);
        mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
        servicesContainer = (LinearLayout) findViewById(R.id.services_container);
        addToCart = (FNTextView) findViewById(R.id.add_cart);
        next = (FNTextView) findViewById(R.id.next);
        cartPrice = (FNTextView) findViewById(R.id.service_price);

        // Example: isOffer true with fromHomePage false hides add-to-cart, keeps the cart price
        // and hides next; fromHomePage true hides add-to-cart and the cart price and shows next.
        if (isOffer || fromHomePage){
            addToCart.setVisibility(View.GONE);
        }
        if (fromHomePage){
            cartPrice.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        }else {
            next.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setClickListeners() {
        // Both buttons go to this fragment's execute, which tells them apart by view id.
        addToCart.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        // Sets "Remove" only when the service is already in the cart; otherwise the layout's
        // initial text stays, and that is the text execute compares against "Add To Cart".
        if (serviceType == null)return;
        if (serviceType.isServiceExistInCart()){
            addToCart.setText("Remove");
        }
    }

    @Override
    protected void dataToView() {
        if (serviceType == null)return;
        // Banners are loaded only when the list is non-empty; otherwise bannerLayout is left as it
        // is.
        if (isNonEmpty(serviceType.bannerList)) {
            loadBanners(serviceType.bannerList, bannerLayout);
        }

        // Shows the cart total held by the application, the same value execute and the add-on
        // listeners refresh after each cart change.
        cartPrice.setText(sgApplication().cartAmount());

        FNUIUtil.setBackgroundRect(next, R.color.orange, android.R.color.holo_red_dark, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        serviceRecommendation.setText(serviceType.serviceRecommendation);
        serviceDuration.setText(serviceType.serviceDuration);
        serviceValidity.setText(serviceType.serviceValidity);
        FNUIUtil.setBackgroundRound(mainContainer, R.color.white,R.color.lighterGrey, 2, corner);
        FNUIUtil.setBackgroundRound(addToCart, R.color.black,corner);

        serviceName.setText(serviceType.name);
        // Each loader below clears its container first, so a repeated response rebuilds the rows
        // instead of stacking duplicates.
        serviceAttributes();
        loadProductRow();
        loadServicesContainer();
        loadFaq();
    }

    @Override
    public void execute(View view) {
        // The label decides the action: the exact text "Add To Cart" adds the service and switches
        // to "Remove"; any other text removes it and switches back.
        if (view.getId() == addToCart.getId()){
            if (addToCart.getText().equals("Add To Cart")) {
                addToCart.setText("Remove");
                serviceType.addService();
            }else {
                addToCart.setText("Add To Cart");
                serviceType.removeService();
            }
            // After either change, the cart total and the header's cart count are refreshed so
            // both match the new cart.
            cartPrice.setText(sgApplication().cartAmount());
            getHostActivity().headerFragment().updateCartCountView();
        }else if (view.getId() == next.getId()){
            // Opens the nearby-garage list on tab 0 for this service, carrying the location and
            // header text, through the host activity's updateFragment with true as its last
            // argument.
            NearBySmartGarageFragment nearBySmartGarageFragment = new NearBySmartGarageFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("serviceId",serviceId);
            bundle.putInt("tabId", 0);
            bundle.putDouble("latitude",latitude);
            bundle.putDouble("longitude",longitude);
            bundle.putString("headerTxt", "Near By Smart Garage");
            getHostActivity().updateFragment(nearBySmartGarageFragment,bundle,true);
        }
    }

    private void serviceAttributes(){

        // One row per attribute string, inflated unattached so that addView places it.
        attributeContainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (String attributes : serviceType.attributes){
            View attributeContainerView = layoutInflater.inflate(R.layout.service_att_row_layout, attributeContainer, false);
            FNTextView attributesTv = (FNTextView) attributeContainerView.findViewById(R.id.attribute_tv);
            attributesTv.setText(attributes);
            attributeContainer.addView(attributeContainerView);
        }
    }

    private void loadFaq() {
        faqContainer.removeAllViews();
        for (FAQ faq : serviceType.frequentlyQuestions) {
            View faqView = LayoutInflater.from(getContext()).inflate(R.layout.faq_row_layout, faqContainer, false);
            faqView.setOnClickListener(this);
            FNTextView questionTv = (FNTextView) faqView.findViewById(R.id.question);
            FNTextView ansTv = (FNTextView) faqView.findViewById(R.id.answer);
            FNFontViewField collapseIcon = (FNFontViewField) faqView.findViewById(R.id.collapse_icon);

            collapseIcon.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    ansTv.getVisibility();
                    // Flips the answer between VISIBLE and GONE, then uses the state just set to
                    // pick the minus icon when the answer is shown and the plus icon when it is
                    // hidden.
                    ansTv.setVisibility(ansTv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    collapseIcon.setText(ansTv.getVisibility() == View.VISIBLE ? R.string.icon_minus : R.string.icon_plus);
                }
            });

            questionTv.setText(faq.question);
            ansTv.setText(faq.answer);

            faqContainer.addView(faqView);
        }
    }

    private void loadProductRow() {

        productContainer.removeAllViews();
        // One card per product in serviceType.products; each image falls back to the clock
        // drawable.
        for (ServiceType product : serviceType.products) {
            View productView = LayoutInflater.from(getContext()).inflate(R.layout.product_row_layout_new, productContainer, false);
            productView.setOnClickListener(this);
            FNCardView cardView = (FNCardView) productView.findViewById(R.id.cardViewLayout);
            FNImageView imageView = (FNImageView) productView.findViewById(R.id.image_view);
            imageView.setURL(product.solidBgImg, R.drawable.clock);

            FNTextView title = (FNTextView) productView.findViewById(R.id.title);
            FNTextView price = (FNTextView) productView.findViewById(R.id.price);
            // Formats the price as "Rs. " followed by String.valueOf(product.price).
            price.setText(String.format("Rs. %s", String.valueOf(product.price)));
            title.setText(product.name);

            FNTextView attr1 = (FNTextView) productView.findViewById(R.id.attr_1);
            FNTextView attr2 = (FNTextView) productView.findViewById(R.id.attr_2);
            // At most two attributes are shown: the first in attr_1 and the second in attr_2 when
            // present. With an empty list both keep their layout text, and a third or later entry
            // is not shown.
            if (isNonEmpty(product.attributes)){
                attr1.setText(product.attributes.get(0));
                if (product.attributes.size() > 1){
                    attr2.setText(product.attributes.get(1));
                }
            }
            FNUIUtil.setBackgroundRect(cardView, android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 20.0F);

            FNUIUtil.setBackgroundOval(productView.findViewById(R.id.oval_view), R.color.dark_yellow, R.color.dark_yellow, 5);
            FNUIUtil.setBackgroundOval(productView.findViewById(R.id.oval_view_detail_2), R.color.dark_yellow, R.color.dark_yellow, 5);
            FNUIUtil.setBackgroundOval(productView.findViewById(R.id.detail_oval_view), R.color.smg_orange, R.color.smg_orange, 5);
            productContainer.addView(productView);
        }
    }

    /**
     * Fills the container with one oval-marked row per kept attribute. Lists longer than two are
     * cut to their first entry: three attributes give one row, while two give two rows and one
     * gives one.
     */
    private void loadAttributeRow(LinearLayout container, ArrayList<String> attributeList) {

        container.removeAllViews();

        ArrayList<String> temp = new ArrayList<>();
        if (isNonEmpty(attributeList) && attributeList.size() > 2){
            temp.addAll(attributeList.subList(0, 1));
        }else {
            temp.addAll(attributeList);
        }

        for (String str: temp) {
            View attributeView = LayoutInflater.from(getContext()).inflate(R.layout.service_attribute_row_layout_new, container, false);
            FNTextView title = (FNTextView) attributeView.findViewById(R.id.detail1);
            title.setText(str);
            FNUIUtil.setBackgroundOval(attributeView.findViewById(R.id.oval_view), R.color.dark_yellow, R.color.dark_yellow, 5);
            container.addView(attributeView);
        }
    }

    private void loadServicesContainer() {

        servicesContainer.removeAllViews();
        // Each add-on row shows its list price struck through next to the discounted price, its
        // attributes through loadAttributeRow, and an add-on button styled by initServiceView.
        for (ServiceType service : serviceType.services) {
            View serviceView = LayoutInflater.from(getContext()).inflate(R.layout.garage_services_products_row_layout, servicesContainer, false);
            FNCardView cardView = (FNCardView) serviceView.findViewById(R.id.cardViewLayout);
            LinearLayout attributeContainer = (LinearLayout) serviceView.findViewById(R.id.attr_container);
            FNImageView imageView = (FNImageView) serviceView.findViewById(R.id.image_view);
            imageView.setURL(service.solidBgImg, R.drawable.clock);

            FNTextView title = (FNTextView) serviceView.findViewById(R.id.title);
            FNTextView addOnBtn = (FNTextView) serviceView.findViewById(R.id.add_on_btn);
            FNTextView discountPrice = (FNTextView) serviceView.findViewById(R.id.discount_price);
            FNTextView price = (FNTextView) serviceView.findViewById(R.id.price);
            price.setText("Rs."+service.price);
            price.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));
            discountPrice.setText("Rs."+service.discountedPrice);
            initServiceView(addOnBtn, service);
            title.setText(service.name);loadAttributeRow(attributeContainer, service.attributes);
            FNUIUtil.setBackgroundRect(cardView, android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 20.0F);

            // In offer mode the button still shows its cart-state label but gets no click
            // listener.
            if (!isOffer) {
                addOnBtn.setOnClickListener(new FNOnClickListener() {
                    @Override
                    public void execute(View view) {
                        // The text "Add On" means the service is not in the cart, so it is added;
                        // any other text removes it. The button is then restyled from the real
                        // cart state, not from the old label.
                        if (addOnBtn.getText().equals("Add On")) {
                            service.addService();
                        } else {
                            service.removeService();
                        }
                        initServiceView(addOnBtn, service);
                        getHostActivity().headerFragment().updateCartCountView();
                        cartPrice.setText(sgApplication().cartAmount());
                    }
                });
            }
            servicesContainer.addView(serviceView);
        }
    }

    /**
     * Derives label, text colour and background from isServiceExistInCart: in the cart gives
     * "Remove" in green, otherwise "Add On" in orange, on a white background whose second colour
     * follows the same green/orange choice.
     */
    private void initServiceView(FNTextView addOnBtn, ServiceType service){
        addOnBtn.setText(service.isServiceExistInCart() ? "Remove" : "Add On");

        addOnBtn.setTextColor(FNUIUtil.getColor(service.isServiceExistInCart() ? R.color.smg_green : R.color.smg_orange));

        FNUIUtil.setBackgroundRect(addOnBtn, R.color.white,!service.isServiceExistInCart() ? R.color.smg_orange : R.color.smg_green, 2, 5.0F);

    }

    @Override
    public FNHttpRequest getRequest() {
        // POST to the URL the application maps to the "serviceDetail" action; the Authorization
        // header is added only when currentUser() is non-null.
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("serviceDetail", sgApplication().actionURLs("serviceDetail"));
        if (currentUser() != null) {
            httpRequest.addHeader("Authorization", currentUser().authToken);
        }
        // vehicleId is sent only when a vehicle is selected, and serviceCenterId only when a cart
        // exists; the two flags and both ids are sent on every request.
        Vehicle vehicle = sgApplication().getVehicle();
        if (vehicle != null) {
            httpRequest.addToObjectHash("vehicleId", vehicle.model.id);
        }
        if (sgApplication().eoCart() != null){
            httpRequest.addToObjectHash("serviceCenterId", sgApplication().eoCart().serviceCenterId);
        }

        httpRequest.addToObjectHash("isMajorService", isMajorService);
        httpRequest.addToObjectHash("isOffer", isOffer);
        httpRequest.addToObjectHash("id", serviceId);
        httpRequest.addToObjectHash("globalId", globalId);
        // Tells the HTTP layer to parse the result as ServiceType, which onHttpSuccess casts back.
        httpRequest.setResultEntityType(ServiceType.class);
        return httpRequest;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse httpResponse) {
        // super runs first, then the result replaces serviceType and the sections are rebuilt
        // before the cart label is set.
        super.onHttpSuccess(req, httpResponse);
        serviceType = (ServiceType) httpResponse.resultObject();
        dataToView();
        setAccessibility();
    }

}
