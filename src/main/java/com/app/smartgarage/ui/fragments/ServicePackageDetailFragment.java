/*
 * Shows a service package fetched from the server and lets the user add the whole package to the
 * cart or remove it. getArgs reads the package id, the location and the home-page flag, and
 * loadView binds the views and calls makeServerCommunication(true). getRequest posts
 * servicePackageDetail with only the package id. onHttpSuccess stores the ServiceType result and
 * calls dataToView, which fills the banners, the formatted price, the package's services and the
 * FAQ, and then calls setAccessibility for the button label. execute toggles the package in the
 * cart or opens the nearby-garage list on the package tab.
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
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.FAQ;
import com.app.smartgarage.entity.ServiceType;
import com.example.smargarage.R;

import java.util.ArrayList;

public class ServicePackageDetailFragment extends SGFragment {

    /**
     * Boxed Long, sent as "id" in the request and forwarded under the "serviceId" key when next is
     * tapped, where putLong unboxes it.
     */
    Long packageId;
    private FNTextView packageName, addToCart, next;
    private ServiceType serviceType;
    private LinearLayout faqContainer;
    private LinearLayout packageServicesContainer, bannerLayout;
    /**
     * cartPrice shows the application's cart total; price shows this package's own price.
     */
    private FNTextView cartPrice, price;
    boolean fromHomePage;
    private double latitude, longitude;
    /**
     * Eight copies of the 5dp value, used as corner radii for the add-to-cart background.
     */
    float _5dp = getDimension(R.dimen._5dp);
    float[] corner = new float[]{_5dp, _5dp, _5dp, _5dp, _5dp, _5dp, _5dp, _5dp};

    @Override
    protected int fragmentLayout() {
        return R.layout.service_package_detail_layout;
    }

    @Override
    protected void getArgs() {
        packageId = getArgsLong("packageId");
        latitude = getArgsDouble("latitude");
        longitude = getArgsDouble("longitude");
        fromHomePage = getArgsBoolean("fromHomePage");
    }

    @Override
    protected void loadView() {
        makeServerCommunication(true);

        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        price = (FNTextView) findViewById(R.id.price);
        packageServicesContainer = (LinearLayout) findViewById(R.id.package_services_container);
        faqContainer = (LinearLayout) findViewById(R.id.faq_container);
        addToCart = (FNTextView) findViewById(R.id.add_cart);
        cartPrice = (FNTextView) findViewById(R.id.package_price);
        next = (FNTextView) findViewById(R.id.next);

        // Only home-page mode changes visibility here; otherwise all three views keep the
        // visibility set in the layout.
        if (fromHomePage){
            cartPrice.setVisibility(View.GONE);
            addToCart.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setClickListeners() {
        addToCart.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {

        if (serviceType == null) return;

        // Checks package membership, not service membership, and only sets "Remove", leaving the
        // layout text otherwise; that text is what execute compares against "ADD TO CART".
        if (serviceType.isPackageExistInCart()){
            addToCart.setText("Remove");
        }

    }

    @Override
    protected void dataToView() {
        if (serviceType == null)return;

        if (isNonEmpty(serviceType.bannerList)) {
            loadBanners(serviceType.bannerList, bannerLayout);
        }

        cartPrice.setText(sgApplication().cartAmount());
        FNUIUtil.setBackgroundRound(addToCart, R.color.black,corner);
        // The price goes through FNObjectUtil.to2Decimal with 1.0 as its second argument before
        // the "Rs." prefix is added.
        price.setText("Rs."+ FNObjectUtil.to2Decimal(serviceType.price,1.0));
        FNUIUtil.setBackgroundRect(next, R.color.orange, android.R.color.holo_red_dark, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));

        loadServicesContainer();
        loadFaq();
    }

    @Override
    public void execute(View view) {

        if (view.getId() == addToCart.getId()){
            // The exact upper-case text "ADD TO CART" adds the package and switches to "Remove";
            // any other label removes it. The cart total and header count are refreshed afterward.
            if (addToCart.getText().equals("ADD TO CART")) {
                addToCart.setText("Remove");
                serviceType.addPackage();
            }else {
                addToCart.setText("ADD TO CART");
                serviceType.removePackage();
            }
            cartPrice.setText(sgApplication().cartAmount());
            getHostActivity().headerFragment().updateCartCountView();
        }else if (view.getId() == next.getId()){
            NearBySmartGarageFragment nearBySmartGarageFragment = new NearBySmartGarageFragment();
            Bundle bundle = new Bundle();
            // The package id is passed under the "serviceId" key, with isPackage set to true and
            // tab 3 in place of the tab 0 the service screen uses.
            bundle.putLong("serviceId",packageId);
            bundle.putBoolean("isPackage",true);
            bundle.putInt("tabId", 3);
            bundle.putDouble("latitude",latitude);
            bundle.putDouble("longitude",longitude);
            bundle.putString("headerTxt", "Near By Smart Garage");
            getHostActivity().updateFragment(nearBySmartGarageFragment,bundle,true);
        }
    }

    /**
     * One row per service inside the package, with the noimage drawable as the fallback image.
     */
    private void loadServicesContainer() {

        packageServicesContainer.removeAllViews();

        for (ServiceType service : serviceType.services) {
            View serviceView = LayoutInflater.from(getContext()).inflate(R.layout.garage_services_products_row_layout, packageServicesContainer, false);
            FNCardView cardView = (FNCardView) serviceView.findViewById(R.id.cardViewLayout);
            LinearLayout attributeContainer = (LinearLayout) serviceView.findViewById(R.id.attr_container);
            FNImageView imageView = (FNImageView) serviceView.findViewById(R.id.image_view);
            imageView.setURL(service.solidBgImg, R.drawable.noimage);

            FNTextView title = (FNTextView) serviceView.findViewById(R.id.title);
            FNTextView addOnBtn = (FNTextView) serviceView.findViewById(R.id.add_on_btn);
            // The add-on button is hidden, yet its label, style and listener are still set below,
            // using the package cart checks rather than the service ones.
            addOnBtn.setVisibility(View.GONE);

            FNTextView discountPrice = (FNTextView) serviceView.findViewById(R.id.discount_price);
            FNTextView price = (FNTextView) serviceView.findViewById(R.id.price);
            price.setText("Rs."+service.price);
            price.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));
            discountPrice.setText("Rs."+service.discountedPrice);
            initServiceView(addOnBtn, service);
            title.setText(service.name);
            loadAttributeRow(attributeContainer, service.attributes);
            FNUIUtil.setBackgroundRect(cardView, android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 20.0F);

            addOnBtn.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    if (addOnBtn.getText().equals("Add On")) {
                        service.addPackage();
                    } else {
                        service.removePackage();
                    }
                    initServiceView(addOnBtn, service);
                    getHostActivity().headerFragment().updateCartCountView();
                    cartPrice.setText(sgApplication().cartAmount());
                }
            });
            packageServicesContainer.addView(serviceView);
        }
    }

    private void initServiceView(FNTextView addOnBtn, ServiceType service){
        addOnBtn.setText(service.isPackageExistInCart() ? "Remove" : "Add On");

        addOnBtn.setTextColor(FNUIUtil.getColor(service.isPackageExistInCart() ? R.color.smg_green : R.color.smg_orange));

        FNUIUtil.setBackgroundRect(addOnBtn, R.color.white,!service.isPackageExistInCart() ? R.color.smg_orange : R.color.smg_green, 2, 5.0F);

    }

    /**
     * Same rule as the service screen: more than two attributes are cut to the first one, and two
     * or fewer are shown in full.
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

    /**
     * One collapsible row per FAQ; tapping a row's icon flips that answer between VISIBLE and GONE
     * and shows minus when it is open and plus when it is closed.
     */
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
                    ansTv.setVisibility(ansTv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    collapseIcon.setText(ansTv.getVisibility() == View.VISIBLE ? R.string.icon_minus : R.string.icon_plus);
                }
            });

            questionTv.setText(faq.question);
            ansTv.setText(faq.answer);

            faqContainer.addView(faqView);
        }
    }

    @Override
    public FNHttpRequest getRequest() {
        // POST to the servicePackageDetail action with only the package id, and no vehicle or
        // service-centre fields; the Authorization header is added only when a user is logged in.
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("servicePackageDetail", sgApplication().actionURLs("servicePackageDetail"));
        if (currentUser() != null) {
            httpRequest.addHeader("Authorization", currentUser().authToken);
        }

        httpRequest.addToObjectHash("id", packageId);
        httpRequest.setResultEntityType(ServiceType.class);
        return httpRequest;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse httpResponse) {
        // Stores the parsed package, then dataToView rebuilds the sections before setAccessibility
        // adjusts the button label.
        super.onHttpSuccess(req, httpResponse);
        serviceType = (ServiceType) httpResponse.resultObject();
        dataToView();
        setAccessibility();
    }

}
