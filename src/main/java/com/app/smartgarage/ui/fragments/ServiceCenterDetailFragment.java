/*
 * Shows one service center's details and lets the user put its services, products and maintenance
 * plans into the application's cart. Loading starts in loadView, which fetches the center when
 * none is held; the HTTP callbacks store the result in serviceCenter or amcPlans, then call
 * dataToView to redraw and getSearchItems to snapshot the visible list for searching. The two
 * flags isServiceInfo and isProductAndParts select one of three tabs. setTabView, dataToView,
 * createRowView, createRequest, getSearchItems and the filter all branch on these flags, so they
 * must be changed together. Most cart changes end in a full redraw; AMC toggles only refresh the
 * price and the cart badge.
 */
package com.app.smartgarage.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNQuantityField;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.CartItem;
import com.app.smartgarage.entity.AMCPlan;
import com.app.smartgarage.entity.AnnualMaintenanceDetail;
import com.app.smartgarage.entity.ServiceCenter;
import com.app.smartgarage.entity.ServiceType;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.helper.BannerAnimation;
import com.app.smartgarage.helper.CustomerReviewsAdapter;
import com.app.smartgarage.helper.SGSearchBar;
import com.app.smartgarage.helper.SlidingImageAdapter;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Filterable so the search bar can narrow the list of the current tab; getFilter hands
 * out one shared filter instance.
 */
public class ServiceCenterDetailFragment extends SGFragment implements Filterable {

    /**
     * Stays null until the first successful response. dataToView draws nothing center-specific
     * while it is null, and loadView uses the null to decide whether to fetch.
     */
    private ServiceCenter serviceCenter;
    /**
     * Taken from the fragment arguments and sent unchanged as latitude and longitude in every
     * request built by createRequest.
     */
    private double latitude, longitude;
    private FNTextView serviceTabLabel, productTabLabel, garageName, rating, distance, storeLocation;
    private LinearLayout serviceProductContainer, bannerDotLayout, directionContainer, reviewDotLayout;
    /**
     * Tab state: services is (true, false), products is (false, true), and AMC is both false.
     * execute sets both flags in every tab branch, so (true, true) never arises from it.
     */
    private boolean isServiceInfo = true, isProductAndParts;

    /**
     * Its ids are sent as the "services" field of createRequest, but only when the list has
     * entries.
     */
    private ArrayList<ServiceType> serviceTypes = new ArrayList<>();
    private FNTextView cartPrice, nextBtn;
    /**
     * amcPlanRequest replaces an empty result with a new list, so inflateAMCView and the filter
     * have a list to iterate and clear.
     */
    private ArrayList<AMCPlan> amcPlans = new ArrayList<>();
    private FNViewPager bannerViewPager, customerReviewsPager;
    private FNListFilter mListViewFilter;
    /**
     * Copy of the current tab's list made by getSearchItems. Filtering reads from this copy
     * because publishResults clears the live list it is drawn from.
     */
    private ArrayList<Object> searchItems;
    private SGSearchBar searchBar;
    private LinearLayout searchContainer;
    private FNTextView amcTabLabel, footerMSg;
    /**
     * Global id of a service to pre-add to the cart; initServiceView consumes it once and then
     * sets it to null.
     */
    private Long serviceId;

    @Override
    protected void getArgs() {
        this.latitude = getArgsDouble("latitude");
        this.longitude = getArgsDouble("longitude");
        this.serviceId = getArgsLong("serviceId");
    }

    @Override
    protected void loadView() {
        nextBtn = (FNTextView) findViewById(R.id.next_btn);
        cartPrice = (FNTextView) findViewById(R.id.service_price);
        FNUIUtil.setBackgroundRect(nextBtn, R.color.orange, android.R.color.holo_red_dark, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        bannerViewPager = (FNViewPager) findViewById(R.id.banner_view_pager);
        garageName = (FNTextView) findViewById(R.id.garage_name);
        rating = (FNTextView) findViewById(R.id.rating_tv);
        distance = (FNTextView) findViewById(R.id.garage_distance);
        bannerDotLayout = (LinearLayout) findViewById(R.id.banner_layout_dot);
        directionContainer = (LinearLayout) findViewById(R.id.direction_container);
        searchBar = (SGSearchBar) findViewById(R.id.search_bar);
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        serviceTabLabel = (FNTextView) findViewById(R.id.service_tab_label);
        productTabLabel = (FNTextView) findViewById(R.id.product_tab_label);
        customerReviewsPager = (FNViewPager) findViewById(R.id.customer_reviews_pager);
        reviewDotLayout = (LinearLayout) findViewById(R.id.cust_review_layout_dot);
        serviceProductContainer = (LinearLayout) findViewById(R.id.services_prod_container);
        storeLocation = (FNTextView) findViewById(R.id.store_address);
        amcTabLabel = (FNTextView) findViewById(R.id.amc_tab_label);
        footerMSg = (FNTextView) findViewById(R.id.footer_msg);
        // setTabView runs before the fetch so the default services tab is highlighted at once; its
        // dataToView call returns early while serviceCenter is null.
        setTabView();
        // When a center is already held, setTabView has just drawn it from memory and no new
        // request is sent.
        if (this.serviceCenter == null) {
            makeServerCommunication(true);
        }
    }

    @Override
    protected void setClickListeners() {
        serviceTabLabel.setOnClickListener(this);
        productTabLabel.setOnClickListener(this);
        amcTabLabel.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        directionContainer.setOnClickListener(this);
        searchBar.setContainerFragment(this);
    }


    @Override
    protected void dataToView() {
        float radius = getDimension(R.dimen._5dp);
        // These backgrounds are applied before the null check so the search and direction boxes
        // are styled even while data is still loading.
        FNUIUtil.setBackgroundRect(searchContainer, android.R.color.white, R.color.gray_new, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
        FNUIUtil.setBackgroundRect(directionContainer, R.color.bg_color, R.color.orange, 2, radius);
        if (this.serviceCenter == null) {
            return;
        }
        // Everything below is rebuilt on every call, including a new banner animation and a new
        // search listener, because this method runs after each cart change, tab switch and
        // response.
        setSpannable();
        garageName.setText(this.serviceCenter.name);
        storeLocation.setText(this.serviceCenter.storeAddress);
        rating.setText(String.valueOf(this.serviceCenter.rateRatio));
        distance.setText(FNStringUtil.getStringForID(R.string.distance, this.serviceCenter.distance()));
        SlidingImageAdapter slidingImageAdapter = new SlidingImageAdapter(getHostActivity(), serviceCenter.bannerList);
        BannerAnimation bannerAnimation = new BannerAnimation(bannerDotLayout, getHostActivity(), bannerViewPager, slidingImageAdapter);
        bannerAnimation.start();
        // Picks the list for the current tab; AMC rows come from amcPlans rather than from
        // serviceCenter.
        if (isServiceInfo) {
            createRowView(serviceProductContainer, this.serviceCenter.serviceList);
        } else if (isProductAndParts) {
            createRowView(serviceProductContainer, this.serviceCenter.productList);
        } else {
            inflateAMCView();
        }
        // The cart badge and total are read from the application object, so they reflect every
        // item in the shared cart.
        getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
        cartPrice.setText(sgApplication().cartAmount());
        setListViewDivider(R.color.transparentWhite, 0);
        // The reviews pager and its dots are set up only when the center has reviews.
        if (isNonEmpty(this.serviceCenter.customerReviews)) {
            CustomerReviewsAdapter customerReviewsAdapter = new CustomerReviewsAdapter(getContext(), serviceCenter.customerReviews);
            BannerAnimation bannerAnimation1 = new BannerAnimation(reviewDotLayout, getHostActivity(), customerReviewsPager, customerReviewsAdapter);
            bannerAnimation1.start();
        }
        searchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {
            @Override
            public void startSearch(String text, boolean actionClicked) {
                // Each search runs the filter, which ends in publishResults replacing the live
                // list and redrawing.
                getFilter().filter(text);
            }

            @Override
            public void onBackBtnClicked() {

            }

            @Override
            public void onClearText() {

            }
        });
    }

    /**
     * Builds one card per ServiceType, clearing the container first so repeated calls from
     * dataToView don't stack duplicate rows. The same row layout serves services and products;
     * isServiceInfo decides the image field, the button setup and where a tap on the card leads.
     */
    private void createRowView(LinearLayout parentView, ArrayList<ServiceType> serviceTypes) {
        parentView.removeAllViews();
        for (final ServiceType serviceType : serviceTypes) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.garage_services_products_row_layout, parentView, false);
            final FNCardView cardView = view.findViewById(R.id.cardViewLayout);
            LinearLayout mainContainer = view.findViewById(R.id.tileContainer);
            LinearLayout attributeContainer = view.findViewById(R.id.attr_container);
            FNImageView imageView = view.findViewById(R.id.image_view);
            // Service rows use solidBgImg and product rows use imageUrl, both falling back to
            // add_image.
            if (isServiceInfo) {
                imageView.setURL(serviceType.solidBgImg, R.drawable.add_image);
            } else {
                imageView.setURL(serviceType.imageUrl, R.drawable.add_image);
            }
            FNTextView titleText = view.findViewById(R.id.title);
            FNTextView addOnBtn = view.findViewById(R.id.add_on_btn);
            FNTextView discountedPrice = view.findViewById(R.id.discount_price);
            FNTextView actualPrice = view.findViewById(R.id.price);
            // Prices are shown as "Rs." plus the raw value: price 500 and discountedPrice 450 show
            // "Rs.500" struck through and "Rs.450".
            actualPrice.setText("Rs." + serviceType.price);
            actualPrice.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));
            discountedPrice.setText("Rs." + serviceType.discountedPrice);
            titleText.setText(serviceType.name);
            final FNQuantityField quantityField = view.findViewById(R.id.qty_field);
            // The listener is cleared here, and the real one is attached only after
            // initServiceView or initProductView has set the starting quantity, so that starting
            // value isn't handled as a user change.
            quantityField.setOnValueChangeListener(null);
            quantityField.setRoundOFFField(true);
            loadAttributeRow(attributeContainer, serviceType.attributes);
            FNUIUtil.setBackgroundRect(cardView, android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
            if (isServiceInfo) {
                initServiceView(addOnBtn, quantityField, serviceType);
            } else {
                initProductView(addOnBtn, quantityField, serviceType);
            }
            addOnBtn.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    // For services the button label mirrors the cart state set in initServiceView:
                    // "Add On" means not in the cart, and any other label means remove.
                    if (isServiceInfo) {
                        if (addOnBtn.getText().equals("Add On")) {
                            // A major service replaces one already in the cart only after the user
                            // confirms. Re-adding the same major service (same id), adding a
                            // non-major service, or adding when the cart holds no major service
                            // skips the dialog.
                            if (serviceType.isMajorService && sgApplication().eoCart().majorService != null && !sgApplication().eoCart.majorService.id.equals(serviceType.id)) {
                                new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                                    @Override
                                    public void onConfirmation() {
                                        serviceType.addService();
                                        dataToView();
                                    }
                                }.show("Do you want to replace your previous service?");
                            } else {
                                serviceType.addService();
                                dataToView();
                            }

                        } else {
                            serviceType.removeService();
                            dataToView();
                        }
                    } else {
                        // Products swap the button for a quantity field starting at 1; the
                        // one-argument setValue is used here, unlike initProductView, which passes
                        // false.
                        addOnBtn.setVisibility(View.GONE);
                        quantityField.setVisibility(View.VISIBLE);
                        quantityField.setValue(1);
                    }
                }
            });

            quantityField.setOnValueChangeListener(new FNQuantityField.OnValueChangeListener() {
                @Override
                public void onValueChanged(Number newValue) {
                    // A count of zero removes the product from the cart and restores the button.
                    // Any other count is written through setProductDetail, so stepping from 2 to 3
                    // calls setProductDetail(3).
                    int productCart = FNObjectUtil.intValue(quantityField.getValue());

                    if (productCart == 0) {
                        serviceType.removeProductsFromCart();
                        quantityField.setVisibility(View.GONE);
                        addOnBtn.setVisibility(View.VISIBLE);
                    } else {
                        serviceType.setProductDetail(productCart);
                    }
                    // Redraws so the cart total and badge pick up the new quantity.
                    dataToView();
                }
            });

            mainContainer.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    Bundle bundle = new Bundle();
                    // Service taps open ServiceDetailFragment with the id, the major flag and the
                    // name as header; product taps open ProductDetailFragment with only the
                    // product id.
                    if (isServiceInfo) {
                        bundle.putLong("serviceId", serviceType.id);
                        bundle.putBoolean("isMajorService", serviceType.isMajorService);
                        // globalId is a boxed Long, and passing null to putLong would throw
                        // NullPointerException on unboxing, so the key is left out instead.
                        if (serviceType.globalId != null) {
                            bundle.putLong("globalId", serviceType.globalId);
                        }
                        bundle.putString("headerTxt", serviceType.name);
                        ServiceDetailFragment serviceDetailFragment = new ServiceDetailFragment();
                        getHostActivity().updateFragment(serviceDetailFragment, bundle);
                    } else {
                        bundle.putLong("productId", serviceType.id);
                        bundle.putString("headerTxt","Product Detail");
                        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
                        getHostActivity().updateFragment(productDetailFragment, bundle);
                    }
                }
            });
            parentView.addView(view);

        }
    }

    /**
     * In-cart products show the quantity field set to serviceCount and hide the button; other
     * products show only the orange-bordered button.
     */
    private void initProductView(FNTextView addOnBtn, FNQuantityField quantityField, ServiceType serviceType) {
        if (serviceType.isProductExistInCart()) {
            quantityField.setVisibility(View.VISIBLE);
            addOnBtn.setVisibility(View.GONE);
            quantityField.setValue(serviceType.serviceCount(), false);
        } else {
            FNUIUtil.setBackgroundRect(addOnBtn, R.color.white, R.color.smg_orange, 2, 5);
            addOnBtn.setVisibility(View.VISIBLE);
            quantityField.setVisibility(View.GONE);

        }
    }

    /**
     * Also consumes the serviceId argument. With serviceId 7 and a row whose globalId is 7, the
     * service goes into the cart and serviceId becomes null, so later redraws, which call this
     * method again for every row, don't re-add it after the user removes it.
     */
    private void initServiceView(FNTextView addOnBtn, FNQuantityField quantityField, ServiceType serviceType) {
        if (serviceType.globalId.equals(serviceId)) {
            serviceId = null;
            serviceType.addService();
        }
        // In-cart rows read "Remove" in green and other rows read "Add On" in orange; services
        // never show the quantity field.
        addOnBtn.setText(serviceType.isServiceExistInCart() ? "Remove" : "Add On");
        addOnBtn.setTextColor(FNUIUtil.getColor(serviceType.isServiceExistInCart() ? R.color.smg_green : R.color.smg_orange));
        addOnBtn.setVisibility(View.VISIBLE);
        quantityField.setVisibility(View.GONE);
        FNUIUtil.setBackgroundRect(addOnBtn, R.color.white, !serviceType.isServiceExistInCart() ? R.color.smg_orange : R.color.smg_green, 2, 5);

    }

    /**
     * Single click handler for the three tabs, the directions box and the next button, all
     * registered in setClickListeners.
     */
    @Override
    public void execute(View v) {
        if (v.getId() == R.id.service_tab_label) {
            isServiceInfo = true;
            isProductAndParts = false;
            setTabView();
        } else if (v.getId() == R.id.product_tab_label) {
            isServiceInfo = false;
            isProductAndParts = true;
            setTabView();
        } else if (v.getId() == R.id.amc_tab_label) {
            // The AMC tab is encoded as both flags false.
            isServiceInfo = isProductAndParts = false;
            setTabView();
        } else if (v.getId() == R.id.direction_container) {
            // Needs a loaded center with both coordinates; without them the tap does nothing.
            if (this.serviceCenter == null || this.serviceCenter.longitude == null || this.serviceCenter.latitude == null) {
                return;
            }
            // Builds a Google Maps navigation URI for the center's coordinates with mode d, and
            // limits it to the Maps package.
            String intendURL = "google.navigation:q=" + serviceCenter.latitude + "," + serviceCenter.longitude + "&mode=d";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intendURL));
            intent.setPackage("com.google.android.apps.maps");

            // resolveActivity returns null when no installed app can handle the intent. Checking
            // it first avoids an ActivityNotFoundException from startActivity and shows a message
            // instead.
            if (intent.resolveActivity(getHostActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                FNUIUtil.showErrorIndicator("App Not present!");
            }
        } else if (v.getId() == R.id.next_btn) {
            // The cart opens directly only when a saved login exists. Otherwise the login dialog
            // is shown; on success it closes, refreshes the navigation drawer's profile if one is
            // present, and opens the cart with the same arguments.
            if (isEmptyStr(sgApplication().getSavedLoginInfo())) {
                new LoginFragment(getHostActivity()) {
                    @Override
                    public void onLoginSuccess() {
                        super.dismiss();
                        SlideFragment userDashboard = getHostActivity().navigationFragment();
                        if (userDashboard != null) {
                            userDashboard.reloadProfileView();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("headerTxt", "Cart");
                        getHostActivity().updateFragment(new CartFragment(), bundle, true);
                    }
                }.show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("headerTxt", "Cart");
                getHostActivity().updateFragment(new CartFragment(), bundle, true);
            }
        }
    }

    /**
     * Gives the base class the same request that createRequest builds, shaped by the current tab
     * flags.
     */
    @Override
    public FNHttpRequest getRequest() {
        return createRequest();
    }

    @Override
    public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
        super.onHttpSuccess(request, response);
        // The whole center is replaced here, unlike the product tab callback, which only swaps
        // productList once a center exists. The search snapshot is retaken after the redraw so
        // filtering sees the new data.
        this.serviceCenter = (ServiceCenter) response.resultObject();
        dataToView();
        getSearchItems();
    }

    /**
     * Shows at most the first two attributes: a list of 5 yields rows for items 0 and 1, a list of
     * 1 yields one row, and an empty list yields none.
     */
    private void loadAttributeRow(LinearLayout parentLayout, ArrayList<String> attributeList) {
        ArrayList<String> updatedList = new ArrayList<>();
        parentLayout.removeAllViews();
        if (attributeList.size() > 2) {
            updatedList.addAll(attributeList.subList(0, 2));
        } else {
            updatedList.addAll(attributeList);
        }
        for (String text : updatedList) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.service_attribute_row_layout_new, parentLayout, false);
            FNTextView detail = view.findViewById(R.id.detail1);
            detail.setText(text);
            View ovalView = (view.findViewById(R.id.oval_view));
            FNUIUtil.setBackgroundOval(ovalView, R.color.dark_yellow, R.color.dark_yellow, 5);
            parentLayout.addView(view);
        }
    }

    /**
     * Highlights the chosen tab with an orange fill and white text, and gives the other two a
     * white fill with a border. The services tab only redraws from the held center, the products
     * tab always sends a new request, and the AMC tab always calls amcPlanRequest; the footer
     * message is hidden only on the AMC tab.
     */
    private void setTabView() {
        if (isServiceInfo) {
            serviceTabLabel.setTextColor(FNUIUtil.getColor(android.R.color.white));
            productTabLabel.setTextColor(FNUIUtil.getColor(android.R.color.black));
            amcTabLabel.setTextColor(FNUIUtil.getColor(android.R.color.black));
            FNUIUtil.setBackgroundRect(serviceTabLabel, R.color.smg_orange, android.R.color.white, 0, 10);
            FNUIUtil.setBackgroundRect(productTabLabel, android.R.color.white, R.color.black, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
            FNUIUtil.setBackgroundRect(amcTabLabel, android.R.color.white, R.color.black, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
            footerMSg.setVisibility(View.VISIBLE);
            dataToView();
        } else if (isProductAndParts) {
            productTabLabel.setTextColor(FNUIUtil.getColor(android.R.color.white));
            serviceTabLabel.setTextColor(FNUIUtil.getColor(android.R.color.black));
            amcTabLabel.setTextColor(FNUIUtil.getColor(android.R.color.black));
            FNUIUtil.setBackgroundRect(productTabLabel, R.color.smg_orange, android.R.color.white, 0, 10);
            FNUIUtil.setBackgroundRect(serviceTabLabel, android.R.color.white, R.color.black, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
            FNUIUtil.setBackgroundRect(amcTabLabel, android.R.color.white, R.color.black, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
            footerMSg.setVisibility(View.VISIBLE);
            // Because isServiceInfo is false at this point, createRequest builds the
            // "garageProducts" request.
            FNHttpUtil.doRequest(new IHttpCallback() {
                @Override
                public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
                    ServiceCenter serviceCenter = (ServiceCenter) response.resultObject();
                    // If no center has loaded yet, this response becomes the center. Otherwise
                    // only its productList is taken, keeping the service list and other details
                    // already shown.
                    if (ServiceCenterDetailFragment.this.serviceCenter == null) {
                        ServiceCenterDetailFragment.this.serviceCenter = serviceCenter;
                    } else {
                        ServiceCenterDetailFragment.this.serviceCenter.productList = serviceCenter.productList;
                    }
                    dataToView();
                    getSearchItems();
                }
            }, createRequest(), true);
        } else {
            productTabLabel.setTextColor(FNUIUtil.getColor(android.R.color.black));
            serviceTabLabel.setTextColor(FNUIUtil.getColor(android.R.color.black));
            amcTabLabel.setTextColor(FNUIUtil.getColor(android.R.color.white));
            FNUIUtil.setBackgroundRect(amcTabLabel, R.color.smg_orange, android.R.color.white, 0, 10);
            FNUIUtil.setBackgroundRect(serviceTabLabel, android.R.color.white, R.color.black, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
            FNUIUtil.setBackgroundRect(productTabLabel, android.R.color.white, R.color.black, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
            footerMSg.setVisibility(View.GONE);
            amcPlanRequest();
        }
    }

    private FNHttpRequest createRequest() {
        // The flag picks the action key: "garageServices" on the services tab and "garageProducts"
        // otherwise. The same key names the request and looks up its URL.
        String urlKey = isServiceInfo ? "garageServices" : "garageProducts";
        FNHttpRequest request = FNHttpUtil.initPostRequest(urlKey, sgApplication().actionURLs(urlKey));
        // The authorization header is added only when a user is signed in.
        if (currentUser() != null) {
            request.addHeader("Authorization", currentUser().authToken);
        }
        // The center id comes from the application's cart, not from the arguments, and the vehicle
        // id comes from the application's current vehicle model.
        request.addToObjectHash("id", sgApplication().eoCart().serviceCenterId);
        request.addToObjectHash("vehicleId", sgApplication().getVehicle().model.id);
        request.addToObjectHash("latitude", this.latitude);
        request.addToObjectHash("longitude", this.longitude);
        if (FNObjectUtil.isNonEmpty(this.serviceTypes)) {
            ArrayList<Long> serviceIds = new ArrayList<>();
            for (ServiceType serviceType : serviceTypes) {
                serviceIds.add(serviceType.id);
            }
            request.addToObjectHash("services", serviceIds);
        }
        // Declaring ServiceCenter as the result type is what lets the callbacks cast resultObject
        // to ServiceCenter.
        request.setResultEntityType(ServiceCenter.class);
        return request;
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected int fragmentLayout() {
        return R.layout.service_center_detail_layout;
    }

    /**
     * Loads plans for the current vehicle model; modelId is left out when no vehicle is set.
     */
    public void amcPlanRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("newAmcPlans", sgApplication().actionURLs("newAmcPlans"));
        Vehicle vehicle = sgApplication().getVehicle();
        if (vehicle != null) {
            request.addToObjectHash("modelId", vehicle.model.id);
        }
        // The TypeToken keeps the generic element type, which ArrayList.class alone can't express
        // because of type erasure, so each entry is parsed as an AMCPlan.
        Type type = new TypeToken<ArrayList<AMCPlan>>() {
        }.getType();
        request.setResultEntityType(type);
        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
                amcPlans = (ArrayList<AMCPlan>) response.resultObject();
                // A result that isEmpty reports as empty is replaced with a new list, so later
                // iteration and clear calls have a list to work on.
                if (isEmpty(amcPlans)) {
                    amcPlans = new ArrayList<>();
                }
                dataToView();
                getSearchItems();
            }
        }, request, true);
    }

    // AMC
    private void inflateAMCView() {
        // Builds one row per plan from scratch on each redraw. Each AMCPlan keeps its own
        // expansion state in isExpand, so the state survives the rebuild.
        serviceProductContainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (AMCPlan amcPlan : this.amcPlans) {
            View view = layoutInflater.inflate(R.layout.amc_plan_row_layout, serviceProductContainer, false);

            LinearLayout amcDetailView = view.findViewById(R.id.detail_view);
            FNTextView moreDetailText = view.findViewById(R.id.more_details);
            FNTextView titleView = view.findViewById(R.id.service_name);
            titleView.setText(amcPlan.name);
            FNTextView date = view.findViewById(R.id.date);
            date.setText(amcPlan.amcStart());
            FNImageView imageView = view.findViewById(R.id.image_view);
            imageView.setURL(amcPlan.imageUrl, R.drawable.error_userimg);
            FNTextView actualPrice = view.findViewById(R.id.actual_price);
            actualPrice.setText(String.valueOf(amcPlan.price));
            actualPrice.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));
            FNTextView discountedPrice = view.findViewById(R.id.discounted_price);
            discountedPrice.setText(String.valueOf(amcPlan.discountedPrice));
            FNTextView addOn = view.findViewById(R.id.add_on);
            FNTextView offerView = view.findViewById(R.id.offer_view);
            // A discountPercent of 20 shows as "20% OFF".
            offerView.setText(amcPlan.discountPercent + "% OFF");
            FNUIUtil.setBackgroundRect(moreDetailText, R.color.smg_orange, 10);
            FNUIUtil.setBackgroundRect(amcDetailView, R.color.gray_new, 10);
            FNUIUtil.setBackgroundRect(addOn, android.R.color.white, R.color.smg_orange, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
            float value = FNUIUtil.getDimension(R.dimen._5dp);
            // Eight values, two per corner: the first and last corner pairs get the 5dp radius and
            // the middle two stay square.
            float[] radii = {value, value, 0, 0, 0, 0, value, value};
            FNUIUtil.setBackgroundRound(offerView, R.color.smg_orange, R.color.smg_orange, 0, radii);

            // The starting state comes from the cart: a cart item with the same id marks the row
            // as "Remove" in green.
            if (sgApplication().eoCart() != null && sgApplication().eoCart.needToPurchaseAMCs.stream().anyMatch(cartItem -> cartItem.id.equals(amcPlan.id))) {
                addOn.setText("Remove");
                addOn.setTextColor(FNUIUtil.getColor(R.color.smg_green));
                FNUIUtil.setBackgroundRect(addOn, R.color.white, R.color.smg_green, 2, 10);
            }
            addOn.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    // Toggles on the plan's isExistInCart. Removing deletes every cart item with
                    // the plan's id; adding wraps the plan in a new CartItem tagged "NEW_AMC".
                    // Only the label, price and badge are updated here, with no full redraw.
                    if (amcPlan.isExistInCart()) {
                        addOn.setText("Add On");
                        addOn.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
                        FNUIUtil.setBackgroundRect(addOn, R.color.white, R.color.smg_orange, 2, 10);
                        sgApplication().eoCart().needToPurchaseAMCs.removeIf(cartItem1 -> cartItem1.id.equals(amcPlan.id));
                    } else {
                        addOn.setText("Remove");
                        addOn.setTextColor(FNUIUtil.getColor(R.color.smg_green));
                        FNUIUtil.setBackgroundRect(addOn, R.color.white, R.color.smg_green, 2, 10);
                        CartItem cartItem = new CartItem();
                        cartItem.createAMCItem(amcPlan);
                        cartItem.amcType = "NEW_AMC";
                        sgApplication().eoCart().needToPurchaseAMCs.add(cartItem);
                    }
                    cartPrice.setText(sgApplication().cartAmount());
                    getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
                }
            });


            LinearLayout productDetailsContainer = view.findViewById(R.id.products_container);
            LinearLayout servicesDetailContainer = view.findViewById(R.id.services_container);
            LinearLayout servicesAndProdContainer = view.findViewById(R.id.services_product_container);
            addAMCServiceProductDetailRow(productDetailsContainer, amcPlan.amcProduct);
            addAMCServiceProductDetailRow(servicesDetailContainer, amcPlan.amcService);
            // Visibility follows isExpand; the click handler below flips the flag and the angle
            // icon together.
            servicesAndProdContainer.setVisibility(amcPlan.isExpand ? View.VISIBLE : View.GONE);
            FNFontViewField iconExpand = view.findViewById(R.id.expand_icon);
            View ovalView = (view.findViewById(R.id.oval_view));
            FNUIUtil.setBackgroundOval(ovalView, R.color.dark_yellow, R.color.dark_yellow, 5);
            FNUIUtil.setBackgroundRect(view.findViewById(R.id.mainContainer), android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
            amcDetailView.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    amcPlan.isExpand = !amcPlan.isExpand;
                    servicesAndProdContainer.setVisibility(amcPlan.isExpand ? View.VISIBLE : View.GONE);
                    iconExpand.setText(FNStringUtil.getStringForID(amcPlan.isExpand ? R.string.icon_angle_up : R.string.icon_angledown));
                }
            });

            // Opens the plan's detail screen with its amcId and isGlobal set to true.
            moreDetailText.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("headerTxt", "AMC Detail");
                    bundle.putLong("amcId", amcPlan.id);
                    bundle.putBoolean("isGlobal",true);
                    AMCDetailFragment amcDetailFragment = new AMCDetailFragment();
                    getHostActivity().updateFragment(amcDetailFragment, bundle);
                }
            });
            serviceProductContainer.addView(view);
        }
    }


    /**
     * One row per detail showing its name and its claim and grant text. Rows alternate
     * backgrounds: indexes 0, 2 and 4 get listview_row_with_bg, and 1, 3 and 5 get listview_row.
     */
    private void addAMCServiceProductDetailRow(LinearLayout parentView, ArrayList<AnnualMaintenanceDetail> annualMaintenanceDetails) {
        parentView.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i <= annualMaintenanceDetails.size() - 1; i++) {
            AnnualMaintenanceDetail annualMaintenanceDetail = annualMaintenanceDetails.get(i);
            View view = layoutInflater.inflate(R.layout.new_amc_services_prod_detail_row_new, parentView, false);

            FNTextView servicesName = view.findViewById(R.id.service_center_name);
            servicesName.setText(annualMaintenanceDetail.serviceName);
            FNTextView grantText = view.findViewById(R.id.grant_count);
            FNTextView claimText = view.findViewById(R.id.claimed_count);
            claimText.setText(annualMaintenanceDetail.claimString());
            grantText.setText(annualMaintenanceDetail.grantString());
            View ovalView = (view.findViewById(R.id.oval_view));
            FNUIUtil.setBackgroundOval(ovalView, R.color.dark_yellow, R.color.dark_yellow, 5);
            FNUIUtil.setBackground(i % 2 != 0 ? R.drawable.listview_row : R.drawable.listview_row_with_bg, view);
            parentView.addView(view);
        }
    }

    /**
     * Copies the current tab's list into a new list. addAll copies the references, so clearing the
     * live list in publishResults leaves this snapshot intact; a null list adds nothing.
     */
    private void getSearchItems() {

        searchItems = new ArrayList<>();

        if (isServiceInfo) {
            searchItems.addAll(this.serviceCenter.serviceList != null ? this.serviceCenter.serviceList : new ArrayList<>());
        } else if (isProductAndParts) {
            searchItems.addAll(this.serviceCenter.productList != null ? this.serviceCenter.productList : new ArrayList<>());
        } else {
            searchItems.addAll(this.amcPlans == null ? new ArrayList<>() : this.amcPlans);
        }
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first use and reused for every search.
        if (mListViewFilter == null) {
            mListViewFilter = new FNListFilter();
        }
        return mListViewFilter;
    }

    /**
     * Filters searchItems; its results replace the list of the current tab.
     */
    public class FNListFilter extends Filter {

        /**
         * Android's Filter runs this on a worker thread and then passes the results to
         * publishResults on the UI thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<Object> newItems = new ArrayList<>();

            // An empty query restores every item from the snapshot. Otherwise an item is kept only
            // when its equals returns true for the query.
            if (FNObjectUtil.isEmpty(constraint)) {
                newItems = new ArrayList<>(searchItems);
            } else {
                for (Object o : searchItems) {
                    if (o.equals(constraint)) {
                        newItems.add(o);
                    }
                }
            }
            filterResults.values = newItems;
            filterResults.count = newItems.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The live list of the current tab is cleared first and then refilled from the
            // results; with zero matches it stays empty until the next search.
            if (isServiceInfo) {
                serviceCenter.serviceList.clear();
            } else if (isProductAndParts) {
                serviceCenter.productList.clear();
            } else {
                amcPlans.clear();
            }
            List<ServiceType> newItem = null;
            List<AMCPlan> amcPlansList = null;
            // The cast target follows the tab flags, so it relies on the results coming from a
            // snapshot of the same kind of list as the current tab.
            if (!isServiceInfo && !isProductAndParts) {
                amcPlansList = (List<AMCPlan>) results.values;
            } else {
                newItem = (List<ServiceType>) results.values;
            }
            if (results.count > 0) {
                if (isServiceInfo) {
                    serviceCenter.serviceList.addAll(newItem);
                } else if (isProductAndParts) {
                    serviceCenter.productList.addAll(newItem);
                } else {
                    amcPlans.addAll(amcPlansList);
                }
            }
            dataToView();
        }
    }

    /**
     * Colours parts of the fixed footer text: characters 0–11 and 40–63 get one colour, and
     * characters 13–38 get white. The end offsets must stay within the text length or setSpan
     * throws IndexOutOfBoundsException, so any change to the text means rechecking them.
     */
    private void setSpannable() {
        String text = "Save to save more cost select your with upto 50% Discount on AMC";
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan fcsWhite = new ForegroundColorSpan(Color.parseColor("#FFC800"));
        spannableString.setSpan(fcsWhite, 0, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fcsBlack = new ForegroundColorSpan(Color.WHITE);
        spannableString.setSpan(fcsBlack, 13, 39, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fcsPremium = new ForegroundColorSpan(Color.parseColor("#FFC800"));
        spannableString.setSpan(fcsPremium, 40, 64, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        footerMSg.setText(spannableString);
    }
}
