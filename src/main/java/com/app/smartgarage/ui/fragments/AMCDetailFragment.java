/*
 * Shows one maintenance plan fetched from the server by id and lets the user add it to or remove
 * it from the cart. loadView starts the request that getRequest builds from amcId and isGlobal,
 * and onHttpSuccess stores the parsed AMCPlan and calls dataToView. dataToView fills service and
 * product rows, banners and an animated review pager. The isGlobal flag decides whether the usage
 * labels or the cart controls are shown, and execute toggles the cart state and refreshes the
 * totals.
 */
package com.app.smartgarage.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.AMCPlan;
import com.app.smartgarage.entity.AnnualMaintenanceDetail;
import com.app.smartgarage.helper.BannerAnimation;
import com.app.smartgarage.helper.CustomerReviewsAdapter;
import com.example.smargarage.R;

import java.util.ArrayList;

public class AMCDetailFragment extends SGFragment {
    private LinearLayout servicesContainer, productsContainer, bannerLayout, reviewDotLayout, cartContainer;
    Long amcId;
    private AMCPlan amcPlan;
    FNTextView amcName, addToCart, cartAmount, serviceUsedLabel, productUsedLabel;
    boolean isGlobal;
    private FNViewPager bannerViewPager, customerReviewsPager;

    @Override
    protected void getArgs() {
        // Both arguments must be read before getRequest runs, because they become the request's id
        // and isGlobal fields.
        amcId = getArgsLong("amcId");
        isGlobal = getArgsBoolean("isGlobal", false);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.amc_detail_layout;
    }

    @Override
    protected void loadView() {
        // The response lands in onHttpSuccess, which uses the views looked up below.
        makeServerCommunication(true);
        bannerLayout = ((LinearLayout) findViewById(R.id.banner_layout));
        amcName = (FNTextView) findViewById(R.id.amc_name);
        addToCart = (FNTextView) findViewById(R.id.add_to_cart);
        FNUIUtil.setBackgroundRect(addToCart, R.color.smg_orange, R.color.smg_orange, 2, 10);
        cartAmount = (FNTextView) findViewById(R.id.cart_amount);
        servicesContainer = (LinearLayout) findViewById(R.id.services_container);
        productsContainer = (LinearLayout) findViewById(R.id.products_container);
        customerReviewsPager = (FNViewPager) findViewById(R.id.customer_reviews_pager);
        reviewDotLayout = (LinearLayout) findViewById(R.id.review_layout_dot);
        serviceUsedLabel = (FNTextView) findViewById(R.id.service_used_label);
        productUsedLabel = (FNTextView) findViewById(R.id.product_used_label);
        cartContainer = (LinearLayout) findViewById(R.id.cart_container);

    }

    @Override
    protected void setAccessibility() {
    }

    @Override
    protected void setClickListeners() {
        addToCart.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        // dataToView can run before the response has arrived, so nothing is drawn until a plan
        // exists.
        if (amcPlan == null)
            return;
        amcName.setText(amcPlan.name);
        addAMCProductDetailRow(servicesContainer, amcPlan.amcService);
        addAMCProductDetailRow(productsContainer, amcPlan.amcProduct);
        // The total comes from application-wide cart state, so it covers every item in the cart,
        // not just this plan.
        cartAmount.setText(sgApplication().cartAmount());
        addToCart.setText(amcPlan.isExistInCart() ? "Remove" : "Add To Cart");
        if (isNonEmpty(amcPlan.bannerList))
            loadBanners(amcPlan.bannerList, bannerLayout);

        if (isNonEmpty(amcPlan.customerReviews)) {
            CustomerReviewsAdapter adapter = new CustomerReviewsAdapter(getContext(), amcPlan.customerReviews);
            BannerAnimation bannerAnimation = new BannerAnimation(reviewDotLayout, getHostActivity(), customerReviewsPager, adapter);
            bannerAnimation.start();
        }

        // isGlobal true hides both usage labels and shows the cart bar; false does the opposite.
        serviceUsedLabel.setVisibility(isGlobal ? View.GONE : View.VISIBLE);
        productUsedLabel.setVisibility(isGlobal ? View.GONE : View.VISIBLE);
        cartContainer.setVisibility(isGlobal ? View.VISIBLE : View.GONE);
    }

    private void addAMCProductDetailRow(LinearLayout container, ArrayList<AnnualMaintenanceDetail> list) {
        // Rows are cleared first so that calling dataToView again replaces the rows instead of
        // adding to them; an empty list leaves the container empty.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i <= list.size() - 1; i++) {
            AnnualMaintenanceDetail entity = list.get(i);
            View rowView = inflater.inflate(R.layout.amc_attribute_row_layout, container, false);
            FNTextView serviceName = (FNTextView) rowView.findViewById(R.id.service_name),
                    usedCount = (FNTextView) rowView.findViewById(R.id.grant_count),
                    remainingCount = (FNTextView) rowView.findViewById(R.id.claimed_count);
            // The claim count is always filled but is made visible only for non-global plans;
            // otherwise it keeps the visibility the row layout gives it.
            remainingCount.setText(entity.claimString());
            if (!isGlobal)
                remainingCount.setVisibility(View.VISIBLE);
            serviceName.setText(entity.serviceName);
            usedCount.setText(entity.grantString());
            FNUIUtil.setBackgroundOval(rowView.findViewById(R.id.oval_view), com.android.foundation.R.color.dark_yellow,
                    com.android.foundation.R.color.dark_yellow, 5);
            // Alternate row backgrounds
            int bgResource = i % 2 != 0 ? R.drawable.listview_row : R.drawable.listview_row_with_bg;
            // For example, i = 0 and i = 2 get listview_row_with_bg and i = 1 gets listview_row,
            // so the first row is always the shaded one.
            FNUIUtil.setBackground(bgResource, rowView);
            container.addView(rowView);
        }
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.add_to_cart) {
            if (amcPlan == null)
                return;
            // The label is set to the opposite action of the new state, matching the rule used in
            // dataToView.
            if (amcPlan.isExistInCart()) {
                addToCart.setText("Add To Cart");
                amcPlan.removeAMC();
            } else {
                amcPlan.addAMC();
                addToCart.setText("Remove");
            }
            cartAmount.setText(sgApplication().cartAmount());
            // The header's cart count reads the same shared cart, so it must be refreshed after
            // every add or remove.
            getHostActivity().headerFragment().updateCartCountView();
        }
    }

    @Override
    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse response) {
        super.onHttpSuccess(httpReq, response);
        // The cast holds because getRequest sets AMCPlan as the result type; a null result clears
        // amcPlan but leaves the views as they were.
        amcPlan = (AMCPlan) response.resultObject();
        if (amcPlan != null) dataToView();
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest req = FNHttpUtil.initPostRequest("amcDetail", sgApplication().actionURLs("amcDetail"));
        req.addToObjectHash("id", amcId);
        req.addToObjectHash("isGlobal", isGlobal);
        // customerId is sent only when a user is signed in; anonymous requests carry just id and
        // isGlobal.
        if (currentUser() != null)
            req.addToObjectHash("customerId", currentUser().id);
        req.setResultEntityType(AMCPlan.class);
        return req;
    }
}
