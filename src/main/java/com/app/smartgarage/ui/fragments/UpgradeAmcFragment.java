/*
 * Lists AMC plans fetched from the server and posts an upgrade for the plan the user taps.
 * loadView binds the views and calls setTabView, which styles the two labels and calls
 * createRequest. The three click targets all run execute, which repeats that same path.
 * createRequest replaces amcHistoryList with the response and calls dataToView, which rebuilds one
 * row per plan through inflateListView. A tap on a row's detail area expands or collapses it. A
 * tap elsewhere on the row posts upgradeAMC from that plan to the upgradeToObjPk argument, and the
 * app returns to the AMC menu once the server reports no error.
 */
package com.app.smartgarage.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.AMCPlan;
import com.app.smartgarage.entity.AnnualMaintenanceDetail;
import com.app.smartgarage.entity.Vehicle;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UpgradeAmcFragment extends SGFragment {

    private FNTextView amcHistoryLabel, amcPlanLabel;
    private LinearLayout listContainer, bannerDotLayout, cartContainer;
    private FNTextView cartPrice, nextBtn;
    private FNViewPager bannerViewPager;
    /**
     * Replaced as a whole by each createRequest response; inflateListView iterates it to build the
     * rows.
     */
    public ArrayList<AMCPlan> amcHistoryList = new ArrayList<>();
    /**
     * Target plan key from the fragment arguments, sent as "upgradeTo" in every upgrade request.
     */
    Long upgradeToObjPk;


    @Override
    protected void getArgs() {
        upgradeToObjPk = getArgsLong("upgradeToObjPk");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.amc_fragment_new_layout;
    }

    @Override
    protected void loadView() {
        bannerViewPager = (FNViewPager) findViewById(R.id.banner_view_pager);
        amcHistoryLabel = (FNTextView) findViewById(R.id.amc_history_label);
        amcPlanLabel = (FNTextView) findViewById(R.id.amc_plan_label);
        bannerDotLayout = (LinearLayout) findViewById(R.id.banner_layout_dot);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        nextBtn = (FNTextView) findViewById(R.id.next_btn);
        cartPrice = (FNTextView) findViewById(R.id.service_price);
        cartContainer = (LinearLayout) findViewById(R.id.cart_container);
        // setTabView sends createRequest, so the plan list is requested as soon as the views are
        // bound. The labels must be found above first, because setTabView styles them.
        setTabView();
    }

    @Override
    protected void setClickListeners() {
        // All three views share execute, so a tap on the plan label, the history label or the next
        // button restyles the labels and reloads the plan list.
        amcPlanLabel.setOnClickListener(this);
        amcHistoryLabel.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void dataToView() {
        // An empty response leaves any earlier rows in place, because the method returns before
        // inflateListView.
        if (FNObjectUtil.isEmpty(amcHistoryList)) {
            return;
        }
        if (sgApplication().eoCart() == null) {
            cartContainer.setVisibility(View.GONE);
        } else {
            cartContainer.setVisibility(View.VISIBLE);
            cartPrice.setText(sgApplication().cartAmount());
        }
        // After a load only the plan label and the rebuilt list remain visible; the banner, dots,
        // cart and history label are hidden here.
        bannerViewPager.setVisibility(View.GONE);
        bannerDotLayout.setVisibility(View.GONE);
        cartContainer.setVisibility(View.GONE);
        amcHistoryLabel.setVisibility(View.GONE);
        inflateListView();
    }

    @Override
    public void execute(View view) {
        setTabView();
    }

    /**
     * The plan label is always drawn as the active tab (white text on orange) and the history
     * label as inactive (black text, 2dp outline), whichever view was tapped. Then the list is
     * fetched again.
     */
    private void setTabView() {
        amcPlanLabel.setTextColor(FNUIUtil.getColor(android.R.color.white));
        amcHistoryLabel.setTextColor(FNUIUtil.getColor(android.R.color.black));

        FNUIUtil.setBackgroundRect(amcPlanLabel, R.color.smg_orange, android.R.color.white, 0, 10f);
        FNUIUtil.setBackgroundRect(amcHistoryLabel, android.R.color.white, R.color.black, FNUIUtil.getDimensionInt(R.dimen._2dp), 10f);
        createRequest();
    }


    private void inflateListView() {
        // Clearing first keeps repeated loads from stacking duplicate rows.
        listContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (AMCPlan planPojo : amcHistoryList) {
            // Inflated with attachToRoot false so the container's layout params apply, while the
            // row itself is added at the end of the loop.
            View viewRow = inflater.inflate(R.layout.amc_plan_row_layout, listContainer, false);
            LinearLayout detailContainer = viewRow.findViewById(R.id.detail_view);

            FNTextView description = viewRow.findViewById(R.id.more_details);
            description.setVisibility(View.GONE);
            FNTextView serviceName = viewRow.findViewById(R.id.service_name);
            serviceName.setText(planPojo.name);
            FNTextView date = viewRow.findViewById(R.id.date);
            date.setText(planPojo.amcStart());
            FNImageView imageView = viewRow.findViewById(R.id.image_view);
            imageView.setURL(planPojo.imageUrl, R.drawable.error_userimg);
            // Both price fields show planPojo.price; only the actual price gets the strike-through
            // drawable as its background.
            FNTextView actualPrice = viewRow.findViewById(R.id.actual_price);
            actualPrice.setText(String.valueOf(planPojo.price));
            actualPrice.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));
            FNTextView discountedPrice = viewRow.findViewById(R.id.discounted_price);
            discountedPrice.setText(String.valueOf(planPojo.price));
            FNTextView addOnLabel = viewRow.findViewById(R.id.add_on);
            addOnLabel.setVisibility(View.GONE);

            FNTextView discount = viewRow.findViewById(R.id.offer_view);

            discount.setText(planPojo.discountPercent + "% OFF");
            FNUIUtil.setBackgroundRect(detailContainer, R.color.gray_new, 10f);
            float radius = FNUIUtil.getDimension(R.dimen._5dp);
            FNUIUtil.setBackgroundRound(discount, R.color.smg_orange, R.color.smg_orange, 0, new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
            LinearLayout productContainer = viewRow.findViewById(R.id.products_container);
            LinearLayout serviceContainer = viewRow.findViewById(R.id.services_container);
            LinearLayout serviceProductContainer = viewRow.findViewById(R.id.services_product_container);
            View detailDivider = viewRow.findViewById(R.id.detail_divider);

            addAMCProductDetailRow(productContainer, planPojo.amcProduct);
            addAMCProductDetailRow(serviceContainer, planPojo.amcService);
            // Expansion state lives on the AMCPlan object, so a plan that was expanded stays
            // expanded when rows are rebuilt from the same list.
            serviceProductContainer.setVisibility(planPojo.isExpand ? View.VISIBLE : View.GONE);
            detailDivider.setVisibility(planPojo.isExpand ? View.VISIBLE : View.GONE);

            FNFontViewField expandIcon = viewRow.findViewById(R.id.expand_icon);
            View ovalView = viewRow.findViewById(R.id.oval_view);

            FNUIUtil.setBackgroundOval(ovalView, R.color.dark_yellow, R.color.dark_yellow, 5);


            FNUIUtil.setBackgroundRect(viewRow.findViewById(R.id.mainContainer), android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 10f);

            // The detail area has its own listener, so a tap there toggles the products and
            // services panels instead of reaching the row listener below.
            detailContainer.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    planPojo.isExpand = !planPojo.isExpand;
                    serviceProductContainer.setVisibility(planPojo.isExpand ? View.VISIBLE : View.GONE);
                    detailDivider.setVisibility(planPojo.isExpand ? View.VISIBLE : View.GONE);

                    // The arrow points up while expanded and down while collapsed, matching the
                    // new isExpand value.
                    expandIcon.setText(FNStringUtil.getStringForID(planPojo.isExpand ? R.string.icon_angle_up : R.string.icon_angledown));
                }
            });

            viewRow.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    FNHttpRequest request = FNHttpUtil.initPostRequest("upgradeAMC", sgApplication().actionURLs("upgradeAMC"));
                    request.addHeader("Authorization", currentUser().authToken);
                    // Payload: customerId is the current user, upgradeFrom and price come from
                    // this row's plan, and upgradeTo is the fragment argument.
                    request.addToObjectHash("customerId", currentUser().id);
                    request.addToObjectHash("upgradeFrom", planPojo.id);
                    request.addToObjectHash("price", planPojo.price);
                    request.addToObjectHash("upgradeTo", upgradeToObjPk);

                    FNHttpUtil.doRequest(new IHttpCallback() {
                        @Override
                        public void onHttpMsgDlgDismiss(IHTTPReq ireq, FNHttpResponse fnHttpResponse) {
                            if (!fnHttpResponse.isError()) {
                                getHostActivity().navigateToMenu("MENU_AMC", true);
                            }
                        }

                        @Override
                        public void onHttpSuccess(IHTTPReq ireq, FNHttpResponse fnHttpResponse) {

                        }
                    }, request, true);
                }
            });

            listContainer.addView(viewRow);
        }

    }

    /**
     * Fills one container with a row per AnnualMaintenanceDetail, showing its name and its granted
     * and claimed counts. It is called twice per plan, once for products and once for services,
     * and clears the container first.
     */
    private void addAMCProductDetailRow(LinearLayout containerLayout, ArrayList<AnnualMaintenanceDetail> list) {
        containerLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Same as index < list.size(); an empty list adds no rows.
        for (int index = 0; index <= list.size() - 1; index++) {
            AnnualMaintenanceDetail amcProductDetail = list.get(index);
            View viewRow = inflater.inflate(R.layout.amc_attribute_row_layout, containerLayout, false);
            FNTextView serviceName = viewRow.findViewById(R.id.service_name);
            serviceName.setText(amcProductDetail.serviceName);
            FNTextView grantTV = viewRow.findViewById(R.id.grant_count);
            FNTextView claimTV = viewRow.findViewById(R.id.claimed_count);
            claimTV.setText(amcProductDetail.claimString());
            grantTV.setText(amcProductDetail.grantString());

            View ovalView = viewRow.findViewById(R.id.oval_view);
            FNUIUtil.setBackgroundOval(ovalView, R.color.dark_yellow, R.color.dark_yellow, 5);
            // Even indexes get listview_row_with_bg and odd ones listview_row, so rows 0, 1 and 2
            // read as background, plain, background.
            FNUIUtil.setBackground(index % 2 != 0 ? R.drawable.listview_row : R.drawable.listview_row_with_bg, viewRow);
            containerLayout.addView(viewRow);
        }
    }


    /**
     * Fetches the plan list for the current user, vehicle model and cart, then redraws. It runs on
     * load and after every tap routed through setTabView.
     */
    public void createRequest() {

        FNHttpRequest request = FNHttpUtil.initPostRequest("newAmcPlans", sgApplication().actionURLs("newAmcPlans"));
        // The auth header and user id are added only when a user is logged in, and modelId only
        // when a vehicle is selected, so the request is still sent without them.
        if (currentUser() != null) {
            request.addHeader("Authorization", currentUser().authToken);
            request.addToObjectHash("id", currentUser().id);
        }
        Vehicle vehicle = sgApplication().getVehicle();
        if (vehicle != null) {
            request.addToObjectHash("modelId", vehicle.model.id);
        }

        // These two flags are sent with fixed values on every call.
        request.addToObjectHash("amcPlanForPurchase", true);
        request.addToObjectHash("isBooking", false);
        // serviceCenterId is included only when a cart exists.
        if (sgApplication().eoCart() != null) {
            request.addToObjectHash("serviceCenterId", sgApplication().eoCart().serviceCenterId);
        }

        // A TypeToken keeps the generic ArrayList<AMCPlan> type, which a plain class literal would
        // lose to erasure, so the response parses into a list of plans.
        Type type = new TypeToken<ArrayList<AMCPlan>>() {
        }.getType();
        request.setResultEntityType(type);

        // The callback replaces amcHistoryList with the parsed list and redraws through
        // dataToView.
        FNHttpUtil.doRequest((iHttpReq, fnHttpResponse) -> {
            amcHistoryList = (ArrayList<AMCPlan>) fnHttpResponse.resultObject();
            dataToView();
        }, request, true);

    }
}
