/*
 * Builds and drives the app's home screen: it finds a device location, asks the server for the
 * home page content and fills the banner, garage, service, product, offer and package rows from
 * the reply. On start it asks for location permission. Each permission outcome leads to
 * getLastLocation or straight to a homePageMob request built by createRequest, and a granted
 * request only posts when a location task completes or isLoginRequest is set. onHttpSuccess stores
 * the BNEHomePage and renders it through dataToView and setAccessibility. Taps on fixed views go
 * through a login gate in execute and are then routed by view id in openPage. currentLocation,
 * bneHomePage and the geocoded locality and address are shared by the location callbacks, the
 * request builder and every click handler.
 */
package com.app.smartgarage.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.executor.FNExecutorProvider;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.json.FNGson;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.BNEHomePage;
import com.app.smartgarage.bean.BNEHomePageItem;
import com.app.smartgarage.dialog.VehicleSummaryBottomSheetDialog;
import com.app.smartgarage.entity.EOAddress;
import com.app.smartgarage.entity.EOBannerItem;
import com.app.smartgarage.entity.EOProduct;
import com.app.smartgarage.entity.ServiceType;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.ui.activities.SGLogInActivity;
import com.app.smartgarage.ui.component.MovableFloatingActionButton;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Serves as the header's action listener and as a platform LocationListener. Most fields are view
 * references bound in loadView; the rest is state shared between the location flow, the network
 * reply and the row click handlers.
 */
public class HomeFragment extends SGFragment implements HeaderFragment.HeaderActionListener, LocationListener {
    private FNTextView addressView1;
    private FNTextView addressView2;
    private BNEHomePage bneHomePage;
    private LinearLayout currentLocView;
    private LinearLayout nearBySG;
    private LinearLayout dashboardGroup;
    private LinearLayout servicesGroup;
    private LinearLayout spareGroup;
    private LinearLayout vehicleGroup;
    private LinearLayout cartGroup;
    private Location currentLocation;
    /**
     * Read from the fragment arguments. When location services are off or no location client
     * exists, getLastLocation posts the home request only if this is true.
     */
    boolean isLoginRequest;
    private FNTextView modelName;
    private FNImageView brandImage;
    private MovableFloatingActionButton filterView;
    private LinearLayout locationDisableView;
    private LinearLayout selectedVehicleContainer;
    private LinearLayout nearByContainer;
    private LinearLayout searchContainer;
    private FusedLocationProviderClient mFusedLocationClient;
    private LinearLayout servicesFirstRow;
    private LinearLayout servicesSecondRow;
    private LinearLayout servicesPackage;
    private LinearLayout productsFirstRow;
    private LinearLayout productsSecondRow;
    private LinearLayout newOfferOnAMCContainer;
    private LinearLayout trendingRowContainer;
    private FNTextView browseMoreBtn;
    private LinearLayout offerAndDiscFirstRow;
    private LinearLayout offerAndDiscSecondRow;
    private LinearLayout servicesPackageContainer;
    /**
     * Vehicles of the current user. It stays null until the first vehicleList reply arrives; after
     * that the bottom sheet is built from this list without another request.
     */
    private ArrayList<Vehicle> vehicleArrayList;
    /**
     * Set from reverse geocoding or from onActivityResult. The products and category pages use
     * this and selectedLocality when the application has no saved address.
     */
    String selectedAddress;
    String selectedLocality;
    private LinearLayout offersAndDiscContainer;
    LinearLayout mainBannerLayout;
    LinearLayout featuredBannerLayout;
    LinearLayout newProductBannerLayout;
    LinearLayout latestAnnouncementLayout;
    LinearLayout upcomingLayout;

    /**
     * The flag is only consulted later, in getLastLocation's fallback branch.
     */
    @Override
    protected void getArgs() {
        isLoginRequest = getArgsBoolean("isLoginRequest");
    }

    /**
     * Binds every view field. setClickListeners, setAccessibility, dataToView and the row loaders
     * dereference these fields without null checks, so they rely on this binding having run first.
     */
    @Override
    protected void loadView() {
        // Pending notifications are cleared each time the home view is bound.
        FNApplicationHelper.application().cancelAllNotifications();
        Log.d("DEVICE_TOKEN", application().deviceToken());
        // The floating button gets its click handler only in dataToView, once home page data
        // exists.
        filterView = findViewById(R.id.book_now);
        brandImage = findViewById(com.example.smargarage.R.id.brand_img);
        modelName = findViewById(com.example.smargarage.R.id.bikeBrand);
        addressView1 = findViewById(com.example.smargarage.R.id.address_view1);
        addressView2 = findViewById(com.example.smargarage.R.id.address_view2);
        currentLocView = findViewById(com.example.smargarage.R.id.current_loc_view);
        nearBySG = findViewById(com.example.smargarage.R.id.near_by_smart_garage_container);
        dashboardGroup = findViewById(com.example.smargarage.R.id.dashboard_group);
        servicesGroup = findViewById(com.example.smargarage.R.id.services_group);
        spareGroup = findViewById(com.example.smargarage.R.id.spare_group);
        vehicleGroup = findViewById(com.example.smargarage.R.id.vehicle_group);
        cartGroup = findViewById(com.example.smargarage.R.id.cart_group);
        selectedVehicleContainer = findViewById(com.example.smargarage.R.id.vehicle_container);
        locationDisableView = findViewById(com.example.smargarage.R.id.location_disable_view);
        nearByContainer = findViewById(com.example.smargarage.R.id.near_by_container);
        searchContainer = findViewById(com.example.smargarage.R.id.search_container);
        browseMoreBtn = findViewById(com.example.smargarage.R.id.browse_more);
        newOfferOnAMCContainer = findViewById(com.example.smargarage.R.id.new_offers_row_container);
        trendingRowContainer = findViewById(com.example.smargarage.R.id.trending_row_container);
        offerAndDiscFirstRow = findViewById(com.example.smargarage.R.id.offer_and_disc_first_row);
        offerAndDiscSecondRow = findViewById(com.example.smargarage.R.id.offer_and_disc_second_row);
        servicesPackage = findViewById(com.example.smargarage.R.id.services_package);
        servicesFirstRow = findViewById(com.example.smargarage.R.id.smart_garage_offering_1);
        servicesSecondRow = findViewById(com.example.smargarage.R.id.smart_garage_offering_2);
        productsFirstRow = findViewById(com.example.smargarage.R.id.new_product_row_1);
        productsSecondRow = findViewById(com.example.smargarage.R.id.new_product_row_2);
        mainBannerLayout = findViewById(com.example.smargarage.R.id.main_banner_layout);
        featuredBannerLayout = findViewById(com.example.smargarage.R.id.featured_banner_layout);
        newProductBannerLayout = findViewById(com.example.smargarage.R.id.new_product_banner_layout);
        latestAnnouncementLayout = findViewById(com.example.smargarage.R.id.latest_announcement_layout);
        upcomingLayout = findViewById(com.example.smargarage.R.id.upcoming_layout);
        offersAndDiscContainer = findViewById(com.example.smargarage.R.id.offers_and_disc_container);
        LinearLayout newOfferOnAmcContainer = findViewById(com.example.smargarage.R.id.new_offers_on_amc_container);
        servicesPackageContainer = findViewById(com.example.smargarage.R.id.services_package_container);
    }

    /**
     * Each of these views uses this fragment as its listener; the taps end up in execute and are
     * told apart by view id in openPage.
     */
    @Override
    protected void setClickListeners() {
        selectedVehicleContainer.setOnClickListener(this);
        dashboardGroup.setOnClickListener(this);
        servicesGroup.setOnClickListener(this);
        spareGroup.setOnClickListener(this);
        vehicleGroup.setOnClickListener(this);
        cartGroup.setOnClickListener(this);
        browseMoreBtn.setOnClickListener(this);
        searchContainer.setOnClickListener(this);
        currentLocView.setOnClickListener(this);
    }

    /**
     * Visibility is derived from state, so it can be re-run at any time. The address row shows
     * only after home data has loaded, the near-by section only once a location is known, and the
     * orange warning shows while fine location permission is missing. getCurrentLocation,
     * getLastLocation and onHttpSuccess call it again after that state changes.
     */
    @Override
    protected void setAccessibility() {
        currentLocView.setVisibility(bneHomePage == null ? View.GONE : View.VISIBLE);
        // A null location hides the near-by section; getLastLocation and onLocationChanged make it
        // visible again themselves.
        nearByContainer.setVisibility(currentLocation == null ? View.GONE : View.VISIBLE);
        locationDisableView.setVisibility(!isMapPermissionGranted() ? View.VISIBLE : View.GONE);
    }

    /**
     * May run before the home reply exists. In that case only the cart badge, backgrounds, header
     * listener and vehicle header are applied. onHttpSuccess calls it again once bneHomePage is
     * set, and then every section is filled.
     */
    @Override
    protected void dataToView() {
        // The cart badge is only refreshed when a cart object exists.
        if(sgApplication().eoCart()!=null){
            getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
        }
        FNUIUtil.setBackgroundRect(locationDisableView, com.example.smargarage.R.color.smg_orange,
                getDimension(com.example.smargarage.R.dimen._10dp));
        FNUIUtil.setBackgroundRect(searchContainer, android.R.color.white, R.color.gray_new,
                FNUIUtil.getDimensionInt(com.example.smargarage.R.dimen._1dp), 10f);
        FNUIUtil.setBackgroundRect(browseMoreBtn, com.example.smargarage.R.color.smg_orange,
                getDimension(com.example.smargarage.R.dimen._5dp));
        FNUIUtil.setBackgroundRect(findViewById(com.example.smargarage.R.id.new_product_container), android.R.color.white,
                com.example.smargarage.R.color.gray,
                FNUIUtil.getDimensionInt(com.example.smargarage.R.dimen._1dp), 5f);
        ((SGHeaderFragment) getHostActivity().headerFragment()).setHeaderActionListener(this);
        // Shows the stored vehicle in the header. The vehicle bottom sheet in getVehicleList
        // writes to these same two views when the user picks another vehicle.
        Vehicle vehicle = sgApplication().getVehicle();
        if (vehicle != null) {
            modelName.setText(vehicle.model.name);
            brandImage.setURL(vehicle.model.imageUrl, R.drawable.add_image);
        }
        if (bneHomePage != null) {
            // A saved address takes precedence over the device location. Without one,
            // getCurrentLocation reverse-geocodes currentLocation, and it does nothing if no
            // location is known yet.
            EOAddress eoAddress = sgApplication().address();
            if (eoAddress != null) {
                addressView1.setText(eoAddress.address1);
                addressView2.setText(eoAddress.fullAddress);

            } else {
                getCurrentLocation();
            }
            // loadBanners comes from the base class and is given each banner list with its own
            // layout. The calls follow the order of the sections on screen.
            loadBanners(bneHomePage.bannerList, mainBannerLayout);
            loadBanners(bneHomePage.todayFeatures, featuredBannerLayout);
            loadNearBySG();
            loadServices();
            loadBanners(bneHomePage.announcements, latestAnnouncementLayout);
            loadNewProducts();
            loadNewOffersOnAMC();
            loadServicesPackage();
            loadOfferAndDisc();
            loadTrendingProducts();
            loadBanners(bneHomePage.upcomingEvents, upcomingLayout);
            // NearBySmartGarageFragment receives latitude and longitude only when a location is
            // known; otherwise the bundle carries just the header text.
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NearBySmartGarageFragment fragment = new NearBySmartGarageFragment();
                    Bundle bundle = new Bundle();
                    if (currentLocation != null) {
                        bundle.putDouble("latitude", currentLocation.getLatitude());
                        bundle.putDouble("longitude", currentLocation.getLongitude());
                    }
                    bundle.putString("headerTxt", "Near By Smart Garage");
                    getHostActivity().updateFragment(fragment, bundle, true);
                }
            });
        }
    }

    /**
     * Builds the POST for "homePageMob", with the URL looked up from the application's action URL
     * table. Coordinates and the vehicle model id are added only when present, so the same builder
     * serves located, unlocated and vehicle-less users. The result type is set to BNEHomePage,
     * which is what onHttpSuccess casts the reply to.
     */
    public FNHttpRequest createRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest(
                "homePageMob",
                sgApplication().actionURLs("homePageMob")
        );
        // Left out when no fix has arrived, for example after permission was denied or the last
        // known location was null.
        if (currentLocation != null) {
            request.addToObjectHash("latitude", currentLocation.getLatitude());
            request.addToObjectHash("longitude", currentLocation.getLongitude());
        }
        Vehicle vehicle = sgApplication().getVehicle();
        if (vehicle != null) {
            // The model id, not a per-user vehicle id, is sent under the key "vehicleId".
            request.addToObjectHash("vehicleId", vehicle.model.id);
        }
        request.setResultEntityType(BNEHomePage.class);
        return request;
    }

    /**
     * Login gate for the fixed home views. With saved login info the page opens at once. Otherwise
     * a LoginFragment is shown, and on success it reloads app data and the side menu profile and
     * then opens the page for the same view, so the original tap still takes effect.
     */
    @Override
    public void execute(View view) {
        if (!isEmptyStr(sgApplication().getSavedLoginInfo())) {
            openPage(view);
        } else {
            new LoginFragment(getHostActivity()) {
                @Override
                public void onLoginSuccess() {
                    // The login dialog is closed before the app data reload and navigation run.
                    dismiss();
                    FNApplicationHelper.application().getActivity().reloadAppData(false);
                    SlideFragment slideFragment = HomeFragment.this.getHostActivity().navigationFragment();
                    if (slideFragment != null) {
                        slideFragment.reloadProfileView();
                    }
                    HomeFragment.this.openPage(view);
                }
            }.show();
        }
    }

    /**
     * Routes a tap by view id to the matching page, each with its header text and flags in the
     * bundle. Any id not listed is treated as a service tile: its tag is cast to ServiceType, and
     * only typeId "LIVE_STREAMING" opens a page; other types do nothing.
     */
    private void openPage(View view) {
        int id = view.getId();
        Bundle bundle = new Bundle();
        if (id == com.example.smargarage.R.id.browse_more || id == com.example.smargarage.R.id.spare_group) {
            CategoryFragment fragment = new CategoryFragment();
            bundle.putString("headerTxt", "Products");
            EOAddress eoAddress = sgApplication().address();
            // The saved address wins. Otherwise the geocoded values are used, and these are still
            // null if no geocoding has finished.
            bundle.putString("locality", eoAddress != null ? eoAddress.address1 : selectedLocality);
            bundle.putString("address", eoAddress != null ? eoAddress.fullAddress : selectedAddress);
            getHostActivity().updateFragment(fragment, bundle, true);

        } else if (id == com.example.smargarage.R.id.cart_group) {
            getHostActivity().openCartFragment();
        } else if (id == com.example.smargarage.R.id.search_container) {
            // Search needs the item list from the home reply, so taps before the reply arrives are
            // ignored.
            if (bneHomePage == null) {
                return;
            }
            SGSearchFragment sgSearchFragment = new SGSearchFragment();
            if (currentLocation != null) {
                bundle.putDouble("latitude", currentLocation.getLatitude());
                bundle.putDouble("longitude", currentLocation.getLongitude());
            }
            bundle.putString("headerTxt", "Search");
            // The search page receives the items the BNEHomePage exposes through getItems.
            bundle.putParcelableArrayList("searchItems", bneHomePage.getItems());
            getHostActivity().updateFragment(sgSearchFragment, bundle, true);
        } else if (id == com.example.smargarage.R.id.current_loc_view) {
            bundle.putString("headerTxt", "Select Location");
            bundle.putBoolean("isHomePage", true);
            getHostActivity().updateFragment(new SelectLocationFragment(), bundle, true);
        } else if (id == com.example.smargarage.R.id.dashboard_group) {
            bundle.putString("headerTxt", "Dashboard");
            bundle.putBoolean("isFromHomePage", true);
            getHostActivity().updateFragment(new DashboardFragment(), bundle, true);
        } else if (id == com.example.smargarage.R.id.services_group) {
            bundle.putString("headerTxt", "On Going Services");
            bundle.putBoolean("isFromDashboard", true);
            getHostActivity().updateFragment(new OnGoingRepairSummaryFragment(), bundle, true);
        } else if (id == com.example.smargarage.R.id.vehicle_group) {
            bundle.putString("headerTxt", "Vehicles");
            bundle.putBoolean("isFromProfile", true);
            getHostActivity().updateFragment(new VehicleSummaryFragment(), bundle, true);
        } else if (id == selectedVehicleContainer.getId()) {
            getVehicleList();
        } else {
            // The tag must be a ServiceType for any view that reaches this branch.
            ServiceType serviceType = (ServiceType) view.getTag();
            if (serviceType.typeId.equals("LIVE_STREAMING")) {
                OnGoingRepairFragment fragment = new OnGoingRepairFragment();
                bundle.putString("headerTxt", "On Going Repair");
                getHostActivity().updateFragment(fragment, bundle, true);
            }
        }
    }

    /**
     * Opened from the header. After login it calls the parent's onLoginSuccess and then reloads
     * app data and the profile view; unlike execute, no page is opened afterwards.
     */
    @Override
    public void openLoginFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", "Enter Phone Number");
        new LoginFragment(getHostActivity()) {
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();
                FNApplicationHelper.application().getActivity().reloadAppData(false);
                SlideFragment slideFragment = HomeFragment.this.getHostActivity().navigationFragment();
                if (slideFragment != null) {
                    slideFragment.reloadProfileView();
                }
            }
        }.show();
    }

    /**
     * Only fine location is checked, so a grant limited to coarse location counts as not granted
     * and keeps the warning banner visible.
     */
    private boolean isMapPermissionGranted() {
        return ContextCompat.checkSelfPermission(FNApplicationHelper.application().getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Receives the one-shot fix asked for in requestNewLocationData. It only stores the location;
     * no UI refresh or new home request happens here, so the value is picked up by later requests
     * and click handlers.
     */
    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            currentLocation = locationResult.getLastLocation();

        }
    };

    /**
     * Acts only while the fragment is visible and the current activity is an instance of both
     * SGLogInActivity and FNMainActivity. It then stores the fix, shows the near-by section, hides
     * the permission warning and starts reverse geocoding for the new coordinates.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (isVisible() && application().getActivity() instanceof SGLogInActivity &&
                application().getActivity() instanceof FNMainActivity) {
            currentLocation = location;
            nearByContainer.setVisibility(View.VISIBLE);
            LatLng userLocation = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            locationDisableView.setVisibility(View.GONE);
            getAddress(userLocation);
        }
    }

    /**
     * Does nothing until a location is known. Otherwise it refreshes visibility and resolves the
     * address text for the stored fix.
     */
    private void getCurrentLocation() {
        if (currentLocation == null) {

            return;
        }
        setAccessibility();
        LatLng userLocation = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        getAddress(userLocation);
    }

    /**
     * Geocoder lookups block, so this runs on a new thread and posts the result to the main thread
     * before touching views. Only the first match is requested. The locality prefers the
     * sub-locality and falls back to the locality when the sub-locality is empty. On IOException
     * the trace is printed and the address views keep their text.
     */
    private void getAddress(LatLng userLocation) {
        Geocoder geocoder = new Geocoder(getHostActivity(), Locale.getDefault());
        new Thread(() -> {
            try {
                List<Address> listAddress = geocoder.getFromLocation(userLocation.latitude, userLocation.longitude, 1);
                FNExecutorProvider.instance().executeMainThreadTask(() -> {
                    // A null or empty result leaves the address views as they were.
                    if (listAddress != null && listAddress.size() > 0) {
                        currentLocView.setVisibility(bneHomePage == null ? View.GONE : View.VISIBLE);
                        Address address = listAddress.get(0);
                        // Example: a sub-locality of "" and a locality of "X" give "X"; a
                        // sub-locality of "Y" gives "Y".
                        selectedLocality = isNonEmptyStr(address.getSubLocality()) ? address.getSubLocality() : address.getLocality();
                        // The first address line is shortened by extractAddress, which drops its
                        // third comma-separated part.
                        selectedAddress = extractAddress(address.getAddressLine(0));
                        addressView1.setText(selectedLocality);
                        addressView2.setText(selectedAddress);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Renders one row per nearby garage, after sorting the list on its "isClose" field through
     * FNListSort. Closed garages get greyscale images. A tap passes the garage id to the cart's
     * doCartFlush, sets it as the cart's serviceCenterId and opens the garage detail page with
     * coordinates when known.
     */
    private void loadNearBySG() {
        // Cleared first so that a second dataToView run, such as after a vehicle change, does not
        // duplicate rows.
        nearBySG.removeAllViews();
        FNListSort.sort(bneHomePage.nearByGarages,"isClose");
        for (BNEHomePageItem item : bneHomePage.nearByGarages) {
            View view = LayoutInflater.from(getContext()).inflate(com.example.smargarage.R.layout.garage_row_layout,
                    nearBySG, false);
            FNImageView logoView = view.findViewById(com.example.smargarage.R.id.logo_image);
            logoView.setURL(item.brandUrl, R.drawable.logo);
            FNUIUtil.setBackgroundOval(logoView,android.R.color.white, Color.parseColor("#FBAFAF"),2);
            FNTextView nameView = view.findViewById(com.example.smargarage.R.id.name);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(item.name);
            FNImageView imageView = view.findViewById(com.facebook.R.id.image);
            imageView.setURL(item.imageUrl, com.example.smargarage.R.drawable.noimage);
            FNTextView rateRatio = view.findViewById(com.example.smargarage.R.id.rating_bar_tv);
            // The rating is shown with one decimal place.
            rateRatio.setText(FNObjectUtil.to1Decimal(item.rateRatio));
            view.findViewById(com.example.smargarage.R.id.rating_container).setVisibility(View.VISIBLE);
            FNTextView distanceView = view.findViewById(com.example.smargarage.R.id.distance_view);
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText(FNStringUtil.getStringForID(com.example.smargarage.R.string.distance, item.distance()));
            // Both the garage picture and its logo are greyed out for a closed garage.
            if(item.isClose){
                setDisabled(imageView);
                setDisabled(logoView);
            }
            view.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    GarageDetailFragment fragment = new GarageDetailFragment();
                    sgApplication().eoCart().doCartFlush(item.id);
                    sgApplication().eoCart().serviceCenterId = item.id;
                    Bundle bundle = new Bundle();
                    bundle.putString("headerTxt", "Smart Garage");
                    if (currentLocation != null) {
                        bundle.putDouble("latitude", currentLocation.getLatitude());
                        bundle.putDouble("longitude", currentLocation.getLongitude());
                    }
                    getHostActivity().updateFragment(fragment, bundle, true);
                }
            });
            nearBySG.addView(view);
        }
    }

    /**
     * Saturation 0 turns the image into greyscale while leaving brightness unchanged; it is used
     * to mark closed garages.
     */
    public void setDisabled(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(filter);
    }

    /**
     * The cast matches the result type set in createRequest. Each reply replaces the earlier page
     * and the whole screen is rebuilt from it.
     */
    @Override
    public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
        bneHomePage = (BNEHomePage) response.resultObject();
        dataToView();
        setAccessibility();
    }


    /**
     * The first call fetches the user's vehicles; later calls reuse vehicleArrayList. Picking a
     * vehicle in the bottom sheet updates the header views, sets it on the current user, stores it
     * as JSON under "VEHICLE_INFO" and sends a fresh home request. A reply with no vehicles shows
     * a "No Vehicle Found" alert instead.
     */
    private void getVehicleList() {
       if(vehicleArrayList==null){
           FNHttpRequest request = FNHttpUtil.initPostRequest(
                   "vehicleList",
                   sgApplication().actionURLs("vehicleList")
           );
           // The auth token is attached only when a user is present.
           if (currentUser() != null) {
               request.addHeader("Authorization", currentUser().authToken);
           }
           request.addToObjectHash(
                   "id",
                   currentUser().id
           );
           // A TypeToken keeps the generic element type, so the reply is parsed into Vehicle
           // objects rather than plain maps.
           java.lang.reflect.Type type = new TypeToken<ArrayList<Vehicle>>() {
           }.getType();
           request.setResultEntityType(type);
           startHttpWorker(
                   new IHttpCallback() {
                       @Override
                       @SuppressWarnings("unchecked")
                       public void onHttpSuccess(IHTTPReq req, FNHttpResponse res) {
                           // The list is cached even when empty.
                           vehicleArrayList = (ArrayList<Vehicle>) res.resultObject();
                           if (isNonEmpty(vehicleArrayList)) {
                               new VehicleSummaryBottomSheetDialog(getHostActivity(), vehicleArrayList, 1) {
                                   @Override
                                   public void dismissDialog(Vehicle vehicle) {
                                       super.dismissDialog(vehicle);
                                       if (vehicle != null) {
                                           HomeFragment.this.modelName.setText(vehicle.model.name);
                                           HomeFragment.this.brandImage.setURL(vehicle.model.imageUrl, R.drawable.add_image);
                                           HomeFragment.this.currentUser().vehicle = vehicle;
                                           // After storing, a new homePageMob request goes out;
                                           // createRequest reads the vehicle through
                                           // sgApplication().getVehicle().
                                           HomeFragment.this.sgApplication().storeSecuredData("VEHICLE_INFO", FNGson.store().toJson(vehicle));
                                           FNHttpUtil.doRequest(HomeFragment.this, HomeFragment.this.createRequest());
                                       }
                                   }
                               }.show();
                           } else {
                               new FNAlertDialog() {
                                   @Override
                                   public void onClick(View view) {
                                       dismiss();
                                   }
                               }.show("No Vehicle Found");
                           }
                       }
                   },
                   request,
                   true
           );
       }else{
           // Cached path: no network call is made and the same selection handling applies.
           new VehicleSummaryBottomSheetDialog(getHostActivity(), vehicleArrayList, 1) {
               @Override
               public void dismissDialog(Vehicle vehicle) {
                   super.dismissDialog(vehicle);
                   if (vehicle != null) {
                       HomeFragment.this.modelName.setText(vehicle.model.name);
                       // The brand image here is taken from vehicle.imageUrl.
                       HomeFragment.this.brandImage.setURL(vehicle.imageUrl, R.drawable.add_image);
                       HomeFragment.this.currentUser().vehicle = vehicle;
                       HomeFragment.this.sgApplication().storeSecuredData("VEHICLE_INFO", FNGson.store().toJson(vehicle));
                       FNHttpUtil.doRequest(HomeFragment.this, HomeFragment.this.createRequest());
                   }
               }
           }.show();

       }
    }

    /**
     * Either the GPS or the network provider being enabled counts as location on.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getHostActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * With location on and a client present, asks for the last known fix. When it completes, the
     * result is stored, visibility is refreshed and the home request is posted, with coordinates
     * if a fix came back. A null fix also triggers a one-shot fresh request whose result only
     * updates currentLocation. With location off, the home request is sent only for login
     * requests.
     */
    private void getLastLocation() {
        if (isLocationEnabled() && mFusedLocationClient != null) {
            mFusedLocationClient.getLastLocation().addOnCompleteListener(
                    new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            // getResult may be null when the device has no cached fix.
                            currentLocation = task.getResult();
                            setAccessibility();
                            nearByContainer.setVisibility(View.VISIBLE);
                            // Posted every time the task completes, so the page loads even without
                            // coordinates.
                            FNHttpUtil.doRequest(HomeFragment.this, createRequest());
                            if (currentLocation == null) {
                                requestNewLocationData();
                            }
                        }
                    }
            );
        } else {
            if (isLoginRequest) {
                FNHttpUtil.doRequest(HomeFragment.this, createRequest());
            }
        }
    }

    /**
     * Asks for a single high-accuracy fix; setNumUpdates(1) ends the request after one delivery to
     * mLocationCallback. Updates arrive on the looper of the calling thread, here the main thread
     * from the task callback. The fused client field is replaced by a new instance.
     */
    private void requestNewLocationData() {
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getHostActivity());
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }

    /**
     * With permission, the page load waits for the location attempt in getLastLocation.
     */
    @Override
    public void permissionGranted(int requestCode) {
        getLastLocation();
    }

    /**
     * Without permission the home page is requested at once, with no coordinates.
     */
    @Override
    public void permissionDenied(int requestCode) {
        FNHttpUtil.doRequest(HomeFragment.this, createRequest());
    }

    /**
     * Handled the same as a denial: the page loads without location.
     */
    @Override
    public void askUserToChangePermission(int requestCode) {
      FNHttpUtil.doRequest(HomeFragment.this, createRequest());
    }

    /**
     * 504 is the request code passed to the host activity's permission request, whose outcome
     * comes back through the three permission callbacks above.
     */
    private void checkLocationAccess() {
        getHostActivity().requestPermission(504, this, false);
    }

    /**
     * On every start the fused client is recreated and the permission flow runs again, so the home
     * data is requested afresh each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getHostActivity());
        checkLocationAccess();
    }

    /**
     * Inflates one card per product into the given row after clearing it. The card's listener,
     * first this fragment, is replaced after the card is added by one that opens the product
     * detail page with the product id and "isGlobal". The product is also kept as the card's tag.
     */
    private void loadNewProductsView(LinearLayout container, ArrayList<EOProduct> productArrayList) {
        container.removeAllViews();
        for (EOProduct eoProduct : productArrayList) {
            View view = LayoutInflater.from(getContext()).inflate(com.example.smargarage.R.layout.new_products_row_layout,
                    container, false);
            view.setOnClickListener(this);
            FNUserImage imageView = view.findViewById(com.example.smargarage.R.id.image_view);
            imageView.setURL(eoProduct.imageUrl, com.example.smargarage.R.drawable.noimage);
            view.setTag(eoProduct);
            FNTextView nameView = view.findViewById(com.example.smargarage.R.id.name);
            FNTextView descriptionView = view.findViewById(com.example.smargarage.R.id.discount);
            nameView.setText(eoProduct.name);
            // Example: a discountPercent of 15 shows "15% OFF".
            descriptionView.setText(eoProduct.discountPercent + "% OFF");
            FNUIUtil.setBackgroundOval(imageView, android.R.color.white, Color.parseColor("#FBAFAF"),2);
            container.addView(view);
            view.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", eoProduct.id);
                    bundle.putBoolean("isGlobal", true);
                    bundle.putString("headerTxt", "Product Detail");
                    ProductDetailFragment fragment = new ProductDetailFragment();
                    getHostActivity().updateFragment(fragment, bundle);
                }
            });
        }
    }

    /**
     * Hides the whole section when the list is empty. Otherwise each offer card gets its name,
     * image, discount label and a randomly picked background colour, and a tap opens the AMC
     * detail page with the offer id.
     */
    private void loadNewOffersOnAMC() {
        if (isEmpty(bneHomePage.offerOnAmc)) {
            newOfferOnAMCContainer.setVisibility(View.GONE);
            return;
        }
        newOfferOnAMCContainer.removeAllViews();
        // One Random instance serves all cards in this pass; colorCode draws from it once per
        // card.
        Random random = new Random();
        for (BNEHomePageItem eoHomePageItem : bneHomePage.offerOnAmc) {
            View view = LayoutInflater.from(getContext()).inflate(com.example.smargarage.R.layout.new_offer_on_amc_row_layout,
                    newOfferOnAMCContainer, false);
            view.setOnClickListener(this);
            FNCardView amcNameCardView = view.findViewById(com.example.smargarage.R.id.amc_name_card_view);
            FNTextView nameView = view.findViewById(com.example.smargarage.R.id.amc_name);
            nameView.setText(eoHomePageItem.name);
            FNImageView imageView = view.findViewById(com.example.smargarage.R.id.image_view);
            imageView.setURL(eoHomePageItem.imageUrl, com.example.smargarage.R.drawable.error_userimg);
            FNUIUtil.setBackgroundRect(amcNameCardView, FNUIUtil.getColor(colorCode(random)), 15F);
            FNTextView discountLabel = view.findViewById(com.example.smargarage.R.id.discount_label);
            discountLabel.setText(eoHomePageItem.discountPercent + "% OFF");
            newOfferOnAMCContainer.addView(view);
            view.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("headerTxt", "AMC Detail");
                    bundle.putBoolean("isGlobal", true);
                    bundle.putLong("amcId", eoHomePageItem.id);
                    AMCDetailFragment fragment = new AMCDetailFragment();
                    getHostActivity().updateFragment(fragment, bundle);
                }
            });
        }
    }

    /**
     * Same card layout as the AMC offers, filled from the service packages. The section is hidden
     * when the list is empty. A tap opens the package detail page with the package id, its name as
     * header and coordinates when known.
     */
    private void loadServicesPackage() {
        if (isEmpty(bneHomePage.servicePackages)) {
            servicesPackageContainer.setVisibility(View.GONE);
            return;
        }
        servicesPackage.removeAllViews();
        Random random = new Random();
        for (ServiceType serviceType : bneHomePage.servicePackages) {
            View view = LayoutInflater.from(getContext()).inflate(com.example.smargarage.R.layout.new_offer_on_amc_row_layout,
                    servicesPackage, false);
            view.setOnClickListener(this);
            FNCardView amcNameCardView = view.findViewById(com.example.smargarage.R.id.amc_name_card_view);
            FNTextView nameView = view.findViewById(com.example.smargarage.R.id.amc_name);
            nameView.setText(serviceType.name);
            FNImageView imageView = view.findViewById(com.example.smargarage.R.id.image_view);
            imageView.setURL(serviceType.imageUrl, com.example.smargarage.R.drawable.error_userimg);
            FNUIUtil.setBackgroundRect(amcNameCardView, FNUIUtil.getColor(colorCode(random)), 15F);
            FNTextView discountLabel = view.findViewById(com.example.smargarage.R.id.discount_label);
            discountLabel.setText(serviceType.discountPercent + "% OFF");
            view.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    Bundle bundle = new Bundle();
                    if (currentLocation != null) {
                        bundle.putDouble("latitude", currentLocation.getLatitude());
                        bundle.putDouble("longitude", currentLocation.getLongitude());
                    }
                    bundle.putBoolean("fromHomePage", true);
                    bundle.putLong("packageId", serviceType.id);
                    bundle.putString("headerTxt", serviceType.name);
                    ServicePackageDetailFragment fragment = new ServicePackageDetailFragment();
                    getHostActivity().updateFragment(fragment, bundle, true);
                }
            });
            servicesPackage.addView(view);
        }
    }

    /**
     * Reads the "color_code.json" asset as a list of colour strings on every call and parses a
     * uniformly chosen entry. Example: with 4 entries, nextInt(4) yields an index from 0 to 3.
     */
    private int colorCode(Random random) {
        ArrayList<String> codes = (ArrayList<String>) FNFileUtil.assetFileToObject("color_code.json",
                ArrayList.class);
        return Color.parseColor(codes.get(random.nextInt(codes.size()))
        );
    }

    /**
     * Splits the offers over two rows, with the first row getting the larger half. Example: size 5
     * gives (5+1)/2 = 3, so indexes 0 to 2 go to the first row and 3 to 4 to the second; size 1
     * puts the one offer in the first row and leaves the second empty. An empty list hides the
     * section.
     */
    private void loadOfferAndDisc() {
        int size = bneHomePage.offers.size();

        if(size==0){
            offersAndDiscContainer.setVisibility(View.GONE);
            return;

        }
        ArrayList<ServiceType> firstList = new ArrayList<>();
        ArrayList<ServiceType> secondList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (i < (size + 1) / 2) {
                firstList.add(bneHomePage.offers.get(i));
            } else {
                secondList.add(bneHomePage.offers.get(i));
            }
        }

        createOfferAndDiscView(offerAndDiscFirstRow, firstList);
        createOfferAndDiscView(offerAndDiscSecondRow, secondList);
    }

    /**
     * Clears the row and adds one offer card per service. Each card shows the original price with
     * a strike-through background and "Rs. " prefix, the discounted price, the integer discount
     * and the rating. A tap ties the cart to the offer's garage and opens that garage's detail
     * page on tab 0 with the service id.
     */
    private void createOfferAndDiscView(LinearLayout linearLayout, ArrayList<ServiceType> serviceTypeArrayList) {
        linearLayout.removeAllViews();
        for(ServiceType serviceType:serviceTypeArrayList){
            View view = LayoutInflater.from(getContext()).inflate(com.example.smargarage.R.layout.offers_discount_row_layout,
                    linearLayout, false);
            FNImageView imageView = view.findViewById(com.example.smargarage.R.id.image_view);
            imageView.setURL(serviceType.imageUrl, com.example.smargarage.R.drawable.noimage);
            FNTextView nameView = view.findViewById(com.example.smargarage.R.id.name);
            nameView.setText(serviceType.name);
            FNTextView garageView = view.findViewById(com.example.smargarage.R.id.garage_name);
            garageView.setVisibility(View.VISIBLE);
            garageView.setText(serviceType.garageName);
            FNTextView descriptionView = view.findViewById(com.example.smargarage.R.id.description);
            descriptionView.setText(serviceType.description);
            FNTextView priceView = view.findViewById(com.example.smargarage.R.id.price);
            priceView.setText(FNObjectUtil.to2Decimal(serviceType.price));
            priceView.setText("Rs. " + FNObjectUtil.to2Decimal(serviceType.price, 1D));
            priceView.setBackground(FNUIUtil.getDrawable(com.example.smargarage.R.drawable.strike_though));
            FNTextView discountPriceView = view.findViewById(com.example.smargarage.R.id.discount_price);
            discountPriceView.setText("Rs. " + FNObjectUtil.to2Decimal(serviceType.discountedPrice, 1D));
            FNTextView discountPercent = view.findViewById(com.example.smargarage.R.id.discount);
            // intValue drops the fraction, so for example 12.5 is shown as "12% OFF".
            discountPercent.setText(FNObjectUtil.intValue(serviceType.discountPercent) + "% OFF");
            FNTextView ratingView = view.findViewById(com.example.smargarage.R.id.rating);
            ratingView.setText(FNObjectUtil.to1Decimal(serviceType.rateRatio));
            FNUIUtil.setBackgroundOval(view.findViewById(com.example.smargarage.R.id.oval_view), R.color.dark_yellow, R.color.dark_yellow, 5);
            linearLayout.addView(view);
            view.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    GarageDetailFragment fragment = new GarageDetailFragment();
                    sgApplication().eoCart().doCartFlush(serviceType.garageId);
                    sgApplication().eoCart().serviceCenterId = serviceType.garageId;
                    Bundle bundle = new Bundle();
                    bundle.putLong("serviceId", serviceType.id);
                    bundle.putInt("tabId", 0);
                    bundle.putString("headerTxt", "Smart Garage");
                    if (currentLocation != null) {
                        bundle.putDouble("latitude", currentLocation.getLatitude());
                        bundle.putDouble("longitude", currentLocation.getLongitude());
                    }
                    getHostActivity().updateFragment(fragment, bundle, true);
                }
            });
        }
    }

    /**
     * Rebuilds the trending row from the reply. Each card shows at most the first two attributes,
     * with the first in detail1 and the second in detail2; with no attributes both keep their
     * layout text. A tap opens the product detail page.
     */
    private void loadTrendingProducts() {
        trendingRowContainer.removeAllViews();
        for (EOProduct bneProduct : bneHomePage.trendingProducts) {
            View view = LayoutInflater.from(getContext()).inflate(com.example.smargarage.R.layout.trending_product_row_layout,
                    trendingRowContainer, false);
            view.setOnClickListener(this);
            FNCardView cardView = view.findViewById(com.example.smargarage.R.id.cardViewLayout);
            FNImageView imageView = view.findViewById(com.example.smargarage.R.id.image_view);
            imageView.setURL(bneProduct.imageUrl, R.drawable.clock);
            FNTextView productName =view.findViewById(com.facebook.R.id.title);
            productName.setText(bneProduct.name);
            FNTextView detail1 = view.findViewById(com.example.smargarage.R.id.detail1);
            FNTextView detail2 = view.findViewById(com.example.smargarage.R.id.detail2);
            if (FNObjectUtil.isNonEmpty(bneProduct.attributes)) {
                detail1.setText(bneProduct.attributes.get(0));
                // A product with exactly one attribute leaves detail2 unchanged.
                if (bneProduct.attributes.size() > 1) {
                    detail2.setText(bneProduct.attributes.get(1));
                }
            }
            FNUIUtil.setBackgroundRect(cardView, android.R.color.white, com.example.smargarage.R.color.gray,
                    FNUIUtil.getDimensionInt(com.example.smargarage.R.dimen._2dp), 20f);
            FNUIUtil.setBackgroundOval(view.findViewById(com.example.smargarage.R.id.oval_view), R.color.dark_yellow, R.color.dark_yellow, 5);
            FNUIUtil.setBackgroundOval(view.findViewById(com.example.smargarage.R.id.oval_view_detail_2), R.color.dark_yellow, R.color.dark_yellow, 5);
            FNUIUtil.setBackgroundOval(view.findViewById(com.example.smargarage.R.id.detail_oval_view),
                    com.example.smargarage.R.color.smg_orange, com.example.smargarage.R.color.smg_orange, 5);
            trendingRowContainer.addView(view);
            view.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", bneProduct.id);
                    bundle.putBoolean("isGlobal", true);
                    bundle.putString("headerTxt", "Product Detail");
                    ProductDetailFragment fragment = new ProductDetailFragment();
                    getHostActivity().updateFragment(fragment, bundle);
                }
            });
        }
    }

    /**
     * Branches on the banner's name string: "SERVICE", "PRODUCT", "PRODUCT_CATEGORY" or "AMC". Any
     * other name does nothing. "isGlobal" is put in every bundle, and only the service branch adds
     * coordinates.
     */
    @Override
    public void openPageFromBanner(EOBannerItem bannerItem) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGlobal", true);
        if ("SERVICE".equals(bannerItem.name)) {
            if (currentLocation != null) {
                bundle.putDouble("latitude", currentLocation.getLatitude());
                bundle.putDouble("longitude", currentLocation.getLongitude());
            }
            bundle.putLong("serviceId", bannerItem.id);
            bundle.putLong("globalId", bannerItem.id);
            bundle.putBoolean("fromHomePage", true);
            bundle.putBoolean("isMajorService", bannerItem.isMajorService);
            bundle.putString("headerTxt", bannerItem.name);
            ServiceDetailFragment fragment = new ServiceDetailFragment();
            getHostActivity().updateFragment(fragment, bundle, true);
        } else if ("PRODUCT".equals(bannerItem.name)) {
            bundle.putLong("productId", bannerItem.id);
            bundle.putString("headerTxt", "Product Detail");
            ProductDetailFragment fragment = new ProductDetailFragment();
            getHostActivity().updateFragment(fragment, bundle);
        } else if ("PRODUCT_CATEGORY".equals(bannerItem.name)) {
            CategoryFragment fragment = new CategoryFragment();
            bundle.putString("headerTxt", "Products");
            // This branch always uses the geocoded locality and address, even when a saved address
            // exists, unlike the browse-more path in openPage.
            bundle.putString("locality", selectedLocality);
            bundle.putString("address", selectedAddress);
            getHostActivity().updateFragment(fragment, bundle, true);
        } else if ("AMC".equals(bannerItem.name)) {
            bundle.putString("headerTxt", "AMC Detail");
            bundle.putLong("amcId", bannerItem.id);
            AMCDetailFragment fragment = new AMCDetailFragment();
            getHostActivity().updateFragment(fragment, bundle);
        }
    }


    /**
     * Same ceiling-half split as the offers, into the two service rows. Example: 4 services give
     * (4+1)/2 = 2 per row. There is no empty check; an empty list just leaves both rows cleared.
     */
    private void loadServices() {
        int size = bneHomePage.services.size();
        ArrayList<ServiceType> firstList = new ArrayList<>();
        ArrayList<ServiceType> secondList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (i < (size + 1) / 2) {
                firstList.add(bneHomePage.services.get(i));
            } else {
                secondList.add(bneHomePage.services.get(i));
            }
        }
        createServicesView(servicesFirstRow, firstList);
        createServicesView(servicesSecondRow, secondList);
    }

    /**
     * Renders the product banner first, then splits the product array over the two product rows,
     * with the first row taking the extra item when the count is odd.
     */
    private void loadNewProducts() {
        loadBanners(bneHomePage.product.productBanner,newProductBannerLayout);
        int size = bneHomePage.product.productArray.size();
        ArrayList<EOProduct> firstList = new ArrayList<>();
        ArrayList<EOProduct> secondList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (i < (size + 1) / 2) {
                firstList.add(bneHomePage.product.productArray.get(i));
            } else {
                secondList.add(bneHomePage.product.productArray.get(i));
            }
        }
        loadNewProductsView(productsFirstRow, firstList);
        loadNewProductsView(productsSecondRow, secondList);
    }

    /**
     * Clears the row and adds one service tile per entry, with the service as the tile's tag. A
     * tap opens the service detail page with the service id as both "serviceId" and "globalId",
     * marked as a major service, with coordinates when known.
     */
    private void createServicesView(LinearLayout serviceFirstRow, ArrayList<ServiceType> arrayList) {
        serviceFirstRow.removeAllViews();

        for (ServiceType serviceType : arrayList) {
            View view = LayoutInflater.from(getContext()).inflate(com.example.smargarage.R.layout.home_page_service_row_layout,
                    serviceFirstRow, false);
            FNImageView brandImg = view.findViewById(com.example.smargarage.R.id.brand_img);
            brandImg.setURL(serviceType.whiteBgImg, R.drawable.add_image);
            view.setTag(serviceType);
            FNTextView serviceName = view.findViewById(com.example.smargarage.R.id.service_name);
            serviceName.setText(serviceType.name);
            LinearLayout linearLayout = view.findViewById(com.example.smargarage.R.id.service_card);
            FNUIUtil.setBackgroundRect(linearLayout, android.R.color.white,
                    Color.parseColor("#FBAFAF"), FNUIUtil.getDimensionInt(com.example.smargarage.R.dimen._1dp),
                    5f);
            serviceFirstRow.addView(view);
            view.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    Bundle bundle = new Bundle();
                    if (currentLocation != null) {
                        bundle.putDouble("latitude", currentLocation.getLatitude());
                        bundle.putDouble("longitude", currentLocation.getLongitude());
                    }
                    bundle.putLong("serviceId", serviceType.id);
                    bundle.putBoolean("isMajorService", true);
                    bundle.putBoolean("fromHomePage", true);
                    bundle.putLong("globalId", serviceType.id);
                    bundle.putString("headerTxt", serviceType.name);
                    ServiceDetailFragment fragment = new ServiceDetailFragment();
                    getHostActivity().updateFragment(fragment, bundle, true);
                }
            });
        }
    }

    /**
     * Rejoins the address parts with ", " and keeps each part's own leading space. Example: "A, B,
     * C, D" splits into "A", " B", " C", " D"; index 2 is skipped, giving "A,  B,  D". An empty or
     * null input returns "".
     */
    private String extractAddress(String address) {
        if (isEmptyStr(address))
            return "";
        String[] str = address.split(",");
        StringBuilder builder = new StringBuilder();
        // the third comma-separated part of the address line is left out
        for (int x = 0; x < str.length; x++) {
            if (x == 2)
                continue;
            builder.append(str[x]);
            // The separator is not added after the final part.
            if (x == str.length - 1)
                break;
            builder.append(", ");
        }
        return builder.toString();
    }

    /**
     * Only result code 102 with a "locality" extra is handled. It updates the stored locality and
     * the "completeAdd" address used by later navigation, but not the address views on screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == 102) {
            if (data.getStringExtra("locality") != null){
                selectedLocality = data.getStringExtra("locality");
                selectedAddress = data.getStringExtra("completeAdd");
            }

        }
    }


    /**
     * The layout inflated for this fragment; every id bound in loadView must exist in it.
     */
    @Override
    protected int fragmentLayout() {
        return com.example.smargarage.R.layout.fragment_home_layout;
    }
}
