/*
 * Shows the service centres near a given location, fetched from the server as one BNEServiceCenter
 * that holds a banner list and a list of centres, with a text filter over the list. getArgs reads
 * the coordinates, service id, package flag and tab id. loadView starts a server call only when no
 * result is held yet, and it wires the search bar. getRequest describes the POST. onHttpSuccess
 * keeps the decoded result and calls dataToView, which fills the banners and binds each row
 * through createRow. Tapping a row records that centre in the application's shared cart and opens
 * GarageDetailFragment, asking first and flushing the cart when the cart already belongs to a
 * different centre.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNListView;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.BNEServiceCenter;
import com.app.smartgarage.entity.ServiceCenter;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.helper.SGSearchBar;
import com.example.smargarage.R;

public class NearBySmartGarageFragment extends SGFragment {
    /**
     * Boxed so it can be null; getRequest treats null and 0 alike and then sends neither serviceId
     * nor isPackage.
     */
    private Long serviceId;
    private double latitude, longitude;
    private boolean isPackage;
    private int tabId;
    private LinearLayout garageBannerLayout,searchContainer;
    private SGSearchBar searchBar;
    /**
     * Server result, null until the first successful response; loadView and the search-clear
     * handler both read it, so it is the single source for the list.
     */
    BNEServiceCenter bneServiceCenter;
    private FNListView listView;

    @Override
    protected void getArgs() {
        latitude = getArgsDouble("latitude");
        longitude = getArgsDouble("longitude");
        serviceId = getArgsLong("serviceId");
        isPackage = getArgsBoolean("isPackage");
        tabId = getArgsInt("tabId");
    }


    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_near_by_garage_layout;
    }

    @Override
    protected void loadView() {
        // A request is made only when the held result is reported empty, so rebuilding the view
        // after data has arrived reuses the stored result instead of fetching again.
        if (isEmpty(bneServiceCenter)) {
            makeServerCommunication(true);
        }

        garageBannerLayout = (LinearLayout) findViewById(R.id.garage_banner_layout);
        findViewById(R.id.select_all_container).setVisibility(View.GONE);
        searchBar = (SGSearchBar)findViewById(R.id.search_bar);
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        listView=(FNListView)findViewById(R.id.altaListView);
        FNUIUtil.setBackgroundRect(searchContainer, android.R.color.white, R.color.gray_new, FNUIUtil.getDimensionInt(R.dimen._1dp), 10);
       searchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {
           @Override
           public void onClearText() {
               // Clearing the search before any data has arrived does nothing; otherwise the full
               // centre list is reloaded with the same row layout, which drops the filter.
               if (bneServiceCenter == null) {
                   return;
               }
               loadAltaListView(R.layout.near_by_garage_row_layout, bneServiceCenter.serviceCenters, false, false);
           }

           @Override
           public void startSearch(String text, boolean isSubmitted) {
               if (listView != null) {
                   // Chooses the empty-state art and text: blank search text means there is simply
                   // no data, while non-blank text means the filter matched nothing.
                   boolean isEmpty = FNObjectUtil.isEmptyStr(text);
                   listView.setEmptyViewText(FNUIUtil.getDrawable(isEmpty ? R.drawable.icon_no_data : R.drawable.icon_no_result),
                           FNStringUtil.getStringForID(isEmpty ? R.string.noData : R.string.no_data_search));
                   listView.filterTxt(text);
               }
           }

           @Override
           public void onBackBtnClicked() {

           }
       });
    }

    @Override
    protected void dataToView() {
        if (bneServiceCenter == null) {
            return;
        }
        // Banners are drawn before the list; dataToView returns early while bneServiceCenter is
        // null, so it is safe to call before the response.
        loadMainBanner();
        loadAltaListView(R.layout.near_by_garage_row_layout, bneServiceCenter.serviceCenters,false,false);
        this.setListViewDivider(android.R.color.white,0);

    }

    private void loadMainBanner() {
        if (bneServiceCenter.bannerList != null) {
            loadBanners(bneServiceCenter.bannerList, garageBannerLayout);
        }
    }

    @Override
    protected void setClickListeners() {
        searchBar.setContainerFragment(this);
    }

    @Override
    public void execute(View view) {

    }


    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("serviceCentresList", sgApplication().actionURLs("serviceCentresList"));
        // The service filter goes out only for a non-null, non-zero id, and isPackage is sent only
        // together with it.
        if (serviceId != null && serviceId != 0) {
            request.addToObjectHash("serviceId", serviceId);
            request.addToObjectHash("isPackage", isPackage);
        }
        request.addToObjectHash("latitude", latitude);
        request.addToObjectHash("longitude", longitude);
        // vehicleId is added only when the application has a selected vehicle, and it carries the
        // vehicle's model id.
        Vehicle v = sgApplication().getVehicle();
        if (v != null) {
            request.addToObjectHash("vehicleId", v.model.id);
        }
        // The response is decoded into BNEServiceCenter, which onHttpSuccess casts the result
        // object to.
        request.setResultEntityType(BNEServiceCenter.class);
        return request;
    }


    @Override
    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {
        bneServiceCenter = (BNEServiceCenter) httpResponse.resultObject();
        // A null decoded result leaves the screen as it was.
        if (bneServiceCenter == null) {
            return;
        }
        dataToView();
    }

    @Override
    public void createRow(View convertView, final Object item) {
         // Each item is one ServiceCenter from bneServiceCenter.serviceCenters, the list handed to
         // loadAltaListView.
         final ServiceCenter center = (ServiceCenter) item;
        FNImageView garageImage = (FNImageView) convertView.findViewById(R.id.garage_image);
        garageImage.setURL(center.iconUrl, com.android.foundation.R.drawable.add_image);
        FNTextView garageName= (FNTextView) convertView.findViewById(R.id.garage_name);
        FNTextView distance = (FNTextView) convertView.findViewById(R.id.distance_view);
        garageName.setText(center.name);
        FNTextView price = (FNTextView) convertView.findViewById(R.id.location_name);
        price.setText(center.city);
        distance.setText(FNStringUtil.getStringForID(R.string.distance, center.distance()));
        FNTextView ratingTV = (FNTextView) convertView.findViewById(R.id.rating_bar_tv);
        // The same rateRatio feeds both the one-decimal text and the star bar, so the two always
        // agree.
        ratingTV.setText(FNObjectUtil.to1Decimal(center.rateRatio));

        RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
        ratingBar.setRating(center.rateRatio);
        FNTextView description = (FNTextView) convertView.findViewById(R.id.about_garage);
        description.setText(center.description);

        convertView.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                // Selecting a different garage than the one in the cart requires flushing the cart first
                if (sgApplication().eoCart().serviceCenterId != null && !center.id.equals(sgApplication().eoCart().serviceCenterId)) {
                    // Reached only when the cart already names a centre and it differs from the
                    // tapped one; nothing changes unless the user confirms.
                    new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                        @Override
                        public void onConfirmation() {
                            GarageDetailFragment garageDetailFragment = new GarageDetailFragment();
                            Bundle b = new Bundle();
                            b.putLong("serviceId", NearBySmartGarageFragment.this.serviceId);
                            b.putInt("tabId", NearBySmartGarageFragment.this.tabId);
                            b.putDouble("latitude", latitude);
                            b.putDouble("longitude", longitude);
                            // The new centre id is assigned after the flush, so it is the value
                            // left in the cart whatever the flush resets.
                            sgApplication().eoCart().flush();
                            sgApplication().eoCart().serviceCenterId = center.id;
                            b.putString("headerTxt", "Smart Garage");
                            getHostActivity().updateFragment(garageDetailFragment, b, true);

                        }
                    }.show("Switching Garage! Flush your previously added services.");
                }else{
                    // The cart has no centre yet, or it is the same centre, so the cart is kept
                    // and only its centre id is set before navigating.
                    GarageDetailFragment garageDetailFragment = new GarageDetailFragment();
                    Bundle b = new Bundle();
                    b.putLong("serviceId", NearBySmartGarageFragment.this.serviceId);
                    b.putInt("tabId", NearBySmartGarageFragment.this.tabId);
                    b.putDouble("latitude", latitude);
                    b.putDouble("longitude", longitude);
                    sgApplication().eoCart().serviceCenterId = center.id;
                    b.putString("headerTxt", "Smart Garage");
                    getHostActivity().updateFragment(garageDetailFragment, b, true);
                }
            }
        });
    }

    @Override
    protected void setAccessibility() {

    }

}
