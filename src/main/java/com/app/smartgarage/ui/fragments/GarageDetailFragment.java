/*
 * Shows one service center's detail screen. loadView builds a four-tab bar linked to a view pager
 * and then starts a server call. The parsed ServiceCenter is stored by onHttpSuccess and drawn by
 * dataToView. getRequest sends the cart's service center id, the chosen vehicle model id and the
 * coordinates received as arguments. The tab bar and pager move each other through listeners, and
 * tabId records the selected position so the pager returns to it once data arrives. The next
 * button opens the cart, asking for login first when no saved login exists, and the direction
 * container opens turn-by-turn navigation.
 */
package com.app.smartgarage.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.CustomerReview;
import com.app.smartgarage.entity.ServiceCenter;
import com.app.smartgarage.ui.component.SGViewPager;
import com.example.smargarage.R;
import com.google.android.material.tabs.TabLayout;

public class GarageDetailFragment extends SGFragment {

    private FNTextView rating, distance, storeLocation;
    private LinearLayout garageBannerLayout, customerReviews;
    private FNTextView garageName;
    TabLayout tabLayout;
    SGViewPager fnViewPager;
    /**
     * Public so tab pages such as GarageProductsFragment can rewrite the cart total shown here
     * when a quantity changes.
     */
    public FNTextView nextBtn;
    public FNTextView cartPrice;
    /**
     * Passed to the Services and Packages pages as their "serviceId" argument; the detail request
     * itself uses the cart's service center id instead.
     */
    private Long serviceId;
    /**
     * Read from the arguments and sent with the detail request.
     */
    public double latitude;
    public double longitude;
    /**
     * Selected tab position: it starts from the "tabId" argument, changes on each tab selection
     * and is applied to the pager again in dataToView.
     */
    private int tabId;
    /**
     * Stays null until the first successful response; dataToView and the direction click both
     * check it before use.
     */
    private ServiceCenter serviceCenter;
    private LinearLayout directionContainer;

    @Override
    protected int fragmentLayout() {
        return R.layout.garage_detail_layout;
    }

    @Override
    protected void getArgs() {
        latitude = getArgsDouble("latitude");
        longitude = getArgsDouble("longitude");
        serviceId = getArgsLong("serviceId");
        tabId = getArgsInt("tabId");
    }

    @Override
    protected void loadView() {
        customerReviews = (LinearLayout) findViewById(R.id.customer_reviews);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        FNUIUtil.setBackgroundRect(tabLayout, R.color.smg_orange, R.color.smg_orange, 2, 20.0f);

        // Tab order must match the positions in ViewPagerAdapter.getItem: 0 Services, 1 Spares, 2
        // AMC, 3 Packages (the default branch).
        tabLayout.addTab(tabLayout.newTab().setText("Services"), 0);
        tabLayout.addTab(tabLayout.newTab().setText("Spares"), 1);
        tabLayout.addTab(tabLayout.newTab().setText("AMC"), 2);
        tabLayout.addTab(tabLayout.newTab().setText("Packages"), 3);

        fnViewPager = (SGViewPager) findViewById(R.id.viewpager);

        nextBtn = (FNTextView) findViewById(R.id.next_btn);
        cartPrice = (FNTextView) findViewById(R.id.service_price);
        FNUIUtil.setBackgroundRect(nextBtn, R.color.orange, android.R.color.holo_red_dark, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));

        garageName = (FNTextView) findViewById(R.id.garage_name);
        rating = (FNTextView) findViewById(R.id.rating_tv);
        distance = (FNTextView) findViewById(R.id.garage_distance);
        directionContainer = (LinearLayout) findViewById(R.id.direction_container);
        garageBannerLayout = (LinearLayout) findViewById(R.id.garage_banner_layout);

        storeLocation = (FNTextView) findViewById(R.id.store_address);

        // Page count comes from the tab count, so four pages. Using the child fragment manager
        // makes each page a child of this fragment, which lets GarageProductsFragment reach it
        // through getParentFragment.
        GarageDetailFragment.ViewPagerAdapter adapter = new GarageDetailFragment.ViewPagerAdapter(getContext(), getChildFragmentManager(), tabLayout.getTabCount());
        fnViewPager.setAdapter(adapter);
        // Swiping the pager selects the matching tab; the tab listener below handles the reverse
        // direction.
        fnViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Saving the position means a later dataToView call restores the tab the user
                // picked, not the initial argument.
                tabId = tab.getPosition();
                fnViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Runs last, after the pager and listeners exist, so the response can set the tab and fill
        // every view.
        makeServerCommunication(true);
    }

    @Override
    protected void setClickListeners() {
        this.nextBtn.setOnClickListener(this);
        directionContainer.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {

        float radius = getDimension(R.dimen._5dp);

        // Styling is applied before the null check, so the direction button is styled even before
        // data arrives.
        FNUIUtil.setBackgroundRect(directionContainer, R.color.bg_color, R.color.orange, 2, radius);

        // Before the response arrives, only the styling above is applied.
        if (serviceCenter == null) return;

        fnViewPager.setCurrentItem(tabId);
        garageName.setText(serviceCenter.name);
        storeLocation.setText(serviceCenter.storeAddress);
        rating.setText(FNObjectUtil.to2Decimal(serviceCenter.rateRatio, 1.0));
        distance.setText(FNStringUtil.getStringForID(R.string.distance, serviceCenter.distance()));
        loadBanners(serviceCenter.bannerList, garageBannerLayout);

        // Cart count and total come from application-wide cart state, not from the response.
        getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
        cartPrice.setText(sgApplication().cartAmount());

        // With an empty review list, any rows already in the container are left as they are.
        if (isNonEmpty(serviceCenter.customerReviews))
            loadCustomerReviews();
    }

    private void loadCustomerReviews() {

        // Cleared first so a repeated response does not duplicate the rows.
        customerReviews.removeAllViews();

        for (CustomerReview customerReview : serviceCenter.customerReviews) {

            View customerReviewLayout = LayoutInflater.from(getContext()).
                    inflate(R.layout.customer_reviews_row_layout, customerReviews, false);

            FNUserImage user_image = customerReviewLayout.findViewById(R.id.user_image);

            user_image.setURL(customerReview.imageUrl, R.drawable.error_userimg);

            ((FNTextView) customerReviewLayout.findViewById(R.id.review_date)).setText(customerReview.reviewDate());
            ((FNTextView) customerReviewLayout.findViewById(R.id.comment)).setText(customerReview.comment);
            ((FNTextView) customerReviewLayout.findViewById(R.id.customer_name)).setText(customerReview.reviewerName());

            float radius = FNUIUtil.getDimension(R.dimen._5dp);
            // Eight equal values (an x/y pair for each of the four corners) give every corner the
            // same 5dp rounding.
            float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

            FNUIUtil.setBackgroundRound(customerReviewLayout.findViewById(R.id.cardViewLayout),
                    R.color.white, R.color.lighterGrey, 2, outerR);
            FNUIUtil.setBackgroundOval(user_image, android.R.color.white, R.color.gray, 10);

            customerReviews.addView(customerReviewLayout);
        }
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    public FNHttpRequest getRequest() {

        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("garageDetail", sgApplication().actionURLs("garageDetail"));

        // The auth header is added only when a user is logged in.
        if (currentUser() != null)
            fnHttpRequest.addHeader("Authorization", currentUser().authToken);

        // The id comes from the cart's service center, not from serviceId.
        fnHttpRequest.addToObjectHash("id", sgApplication().eoCart().serviceCenterId);
        fnHttpRequest.addToObjectHash("vehicleId", sgApplication().getVehicle().model.id);
        fnHttpRequest.addToObjectHash("latitude", latitude);
        fnHttpRequest.addToObjectHash("longitude", longitude);
        // Makes the response parse into a ServiceCenter, which onHttpSuccess then casts.
        fnHttpRequest.setResultEntityType(ServiceCenter.class);
        return fnHttpRequest;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        super.onHttpSuccess(req, response);
        serviceCenter = (ServiceCenter) response.resultObject();
        dataToView();
    }

    @Override
    public void execute(View view) {

        if (view.getId() == R.id.direction_container) {

            // Both coordinates must be present; otherwise the click does nothing.
            if (serviceCenter != null && serviceCenter.longitude != null && serviceCenter.latitude != null) {

                // Builds a navigation URI to the garage's coordinates with mode=d, which asks for
                // driving directions.
                String p = "google.navigation:q=" + serviceCenter.latitude + "," + serviceCenter.longitude + "&mode=d";

                Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(p));

                // Restricted to the Google Maps package; resolveActivity returns null when that
                // app cannot handle it, and the error indicator is shown instead.
                navigation.setPackage("com.google.android.apps.maps");

                if (navigation.resolveActivity(getHostActivity().getPackageManager()) != null) {
                    startActivity(navigation);
                } else
                    FNUIUtil.showErrorIndicator("App Not present!");
            }

        } else if (view.getId() == R.id.next_btn) {

            // With no saved login, the login dialog opens and the cart follows only on success;
            // otherwise the cart opens directly with the same bundle.
            if (isEmptyStr(sgApplication().getSavedLoginInfo())) {

                new LoginFragment(getHostActivity()) {
                    @Override
                    public void onLoginSuccess() {
                        // The dialog is dismissed and the side menu's profile reloaded before
                        // moving to the cart.
                        super.dismiss();
                        SlideFragment slideFragment = getHostActivity().navigationFragment();

                        if (slideFragment != null)
                            slideFragment.reloadProfileView();

                        Bundle b = new Bundle();
                        b.putString("headerTxt", "Cart");
                        getHostActivity().updateFragment(new CartFragment(), b, true);
                    }
                }.show();


            } else {

                Bundle b = new Bundle();
                b.putString("headerTxt", "Cart");
                getHostActivity().updateFragment(new CartFragment(), b, true);
            }
        }
    }

    /**
     * Creates one page fragment for each tab position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        Context mContext;

        int mTotalTabs;

        public ViewPagerAdapter(Context context, FragmentManager fragmentManager, int totalTabs) {

            super(fragmentManager);

            this.mContext = context;
            this.mTotalTabs = totalTabs;
        }


        @Override
        public Fragment getItem(int position) {

            // A new bundle is built for each page but attached only to the Services and Packages
            // pages; the Spares and AMC pages get no arguments.
            Bundle bundle = new Bundle();
            bundle.putLong("serviceId", serviceId);

            switch (position) {

                case 0:
                    Fragment myServiceFragment = new GarageServicesFragment();
                    myServiceFragment.setArguments(bundle);
                    return myServiceFragment;

                case 1:
                    Fragment garageProductsFragment = new GarageProductsFragment();
                    return garageProductsFragment;

                case 2:
                    Fragment garageAMCFragment = new GarageAMCFragment();
                    return garageAMCFragment;

                // Covers position 3 and any position beyond it.
                default:
                    Fragment garageServicePackageFragment = new GarageServicePackageFragment();
                    garageServicePackageFragment.setArguments(bundle);
                    return garageServicePackageFragment;
            }
        }

        @Override
        public int getCount() {
            return mTotalTabs;
        }
    }
}
