/*
 * Loads AMC plans for the current vehicle model and service center with a POST request, then shows
 * each plan as a collapsible card in a RecyclerView that the search bar can filter. onHttpSuccess
 * stores the decoded list in amcPlans and calls dataToView, which builds the adapter and its
 * per-row binder. Each row binds prices and dates, and has an add/remove toggle that edits the
 * application cart's needToPurchaseAMCs and then refreshes the parent's cart price and the header
 * count. addAMCServiceProductDetailRow draws the product and service tables, putting a header
 * entry at index 0. Each plan's isExpand flag holds its expanded state across binds.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.app.smartgarage.bean.CartItem;
import com.app.smartgarage.entity.AMCPlan;
import com.app.smartgarage.entity.AnnualMaintenanceDetail;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.helper.SGSearchBar;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GarageAMCFragment extends SGFragment {

    RecyclerView recyclerView;
    private SGSearchBar searchBar;
    /**
     * Starts empty, so dataToView returns early until onHttpSuccess assigns the server result.
     */
    private ArrayList<AMCPlan> amcPlans = new ArrayList<>();
    /**
     * Built in dataToView and stays null until a non-empty plan list arrives; the search callbacks
     * check it before filtering.
     */
    FNRecyclerAdapter fnRecyclerAdapter;

    @Override
    protected void loadView() {
        // Sets up a vertical list and outlines the search container with a white fill, a gray 2dp
        // border and a corner value of 10.
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        searchBar = findViewById(R.id.search_bar);
        LinearLayout linearLayout = findViewById(R.id.search_container);

        FNUIUtil.setBackgroundRect(linearLayout, android.R.color.white, com.android.foundation.R.color.gray_new, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
    }

    @Override
    protected void setClickListeners() {
        searchBar.setContainerFragment(this);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.garage_amc_layout;
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void dataToView() {

        // With no plans, neither the adapter nor the search listener is created.
        if (FNObjectUtil.isEmpty(amcPlans)) {
            return;
        }

        // The binder runs for each row with its view and AMCPlan. Listeners are set or cleared on
        // every bind, so a row view bound again does not keep a handler from an earlier plan.
        fnRecyclerAdapter = new FNRecyclerAdapter(getContext(), amcPlans, (view, item, position) -> {

            AMCPlan amcPlan =(AMCPlan) item;
            LinearLayout details = view.findViewById(R.id.detail_view);
            LinearLayout dataContainer = view.findViewById(R.id.data_container);

            ((FNTextView) view.findViewById(R.id.service_name)).setText(amcPlan.name);
            ((FNTextView) view.findViewById(R.id.start_date)).setText(amcPlan.amcStart());
            ((FNTextView) view.findViewById(R.id.expiry_date)).setText(amcPlan.amcEndDate());
            ((FNTextView) view.findViewById(R.id.center_name)).setText(amcPlan.centerName);
            FNImageView imageView = view.findViewById(R.id.image_view);
            imageView.setURL(amcPlan.imageUrl, R.drawable.error_userimg);
            FNTextView actual_price  = (FNTextView) view.findViewById(R.id.actual_price);
            // The full price is shown with a strike-through drawable next to the discounted price.
            actual_price.setText(FNUtil.formatRupees(amcPlan.price));
            actual_price.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));
            FNTextView discounted_price = (FNTextView) view.findViewById(R.id.discounted_price);
            discounted_price.setText(FNUtil.formatRupees(amcPlan.discountedPrice));

            FNTextView addOn = (FNTextView) view.findViewById(R.id.add_on);
            FNTextView offer_view = (FNTextView) view.findViewById(R.id.offer_view);
            // For example, a discountPercent of 15 shows "15% OFF".
            offer_view.setText(amcPlan.discountPercent + "% OFF");

            FNUIUtil.setBackgroundRect(details, com.android.foundation.R.color.gray_new, 10);
            FNUIUtil.setBackgroundRect(addOn, android.R.color.white, R.color.smg_orange, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
            float radius = FNUIUtil.getDimension(R.dimen._5dp);
            FNUIUtil.setBackgroundRound(offer_view, R.color.smg_orange, R.color.smg_orange, 0, radius, radius, 0, 0, 0, 0, radius, radius);

            // Default label and colour come only from isPurchased; the check below can override
            // them for plans already in the cart.
            addOn.setText (amcPlan.isPurchased ? "Purchased" : "Add On");
            addOn.setTextColor(FNUIUtil.getColor(amcPlan.isPurchased ? R.color.smg_green : R.color.smg_orange));

            // Matches by id against the cart's pending AMC list. A matching unpurchased plan reads
            // Remove; a purchased one still reads Purchased but gets the green style.
            if (sgApplication().eoCart() != null && sgApplication().eoCart.needToPurchaseAMCs.stream().anyMatch(item1 -> item1.id.equals(amcPlan.id)) ){
                addOn.setText (amcPlan.isPurchased ? "Purchased" : "Remove");
                addOn.setTextColor(FNUIUtil.getColor( R.color.smg_green));
                FNUIUtil.setBackgroundRect(addOn, R.color.white, R.color.smg_green, 2, 10);
            }

            FNTextView paymentBtn = view.findViewById(R.id.payment_btn);
            paymentBtn.setText(amcPlan.paymentStatus);
            FNUIUtil.setBackgroundRect(paymentBtn, R.color.smg_orange, 10);

            // Only unpurchased plans get a toggle. The null listener on purchased rows stops a
            // reused view from keeping an old toggle.
            if (!amcPlan.isPurchased) {
                addOn.setOnClickListener(new FNOnClickListener() {
                    @Override
                    public void execute(View view) {
                        // isExistInCart picks the direction. If the plan is in the cart, every
                        // entry with its id is removed and the button goes back to orange Add On.
                        // Otherwise the plan is wrapped in a CartItem tagged NEW_AMC, added, and
                        // the button shows green Remove.
                        if (amcPlan.isExistInCart()) {
                            addOn.setText("Add On");
                            addOn.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
                            FNUIUtil.setBackgroundRect(addOn, R.color.white, R.color.smg_orange, 2, 10);
                            sgApplication().eoCart().needToPurchaseAMCs.removeIf(amc -> amc.id.equals(amcPlan.id));
                        } else {
                            addOn.setText("Remove");
                            addOn.setTextColor(FNUIUtil.getColor(R.color.smg_green));
                            FNUIUtil.setBackgroundRect(addOn, R.color.white, R.color.smg_green, 2, 10);
                            CartItem cartItem = new CartItem();
                            cartItem.createAMCItem(amcPlan);
                            cartItem.amcType = "NEW_AMC";
                            sgApplication().eoCart().needToPurchaseAMCs.add(cartItem);
                        }

                        // After either change, the parent is cast to GarageDetailFragment to
                        // refresh its cart total. When there is no parent, only the header cart
                        // count is updated.
                        GarageDetailFragment parentFragment = (GarageDetailFragment) getParentFragment();
                        if (parentFragment != null) {
                            parentFragment.cartPrice.setText(sgApplication().cartAmount());
                        }
                        getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
                    }
                });
            } else {
                addOn.setOnClickListener(null);
            }


            LinearLayout productContainer = view.findViewById(R.id.products_container);
            LinearLayout serviceContainer = view.findViewById(R.id.services_container);
            LinearLayout serviceProdContainer = view.findViewById(R.id.services_product_container);

            // The first entry of each list acts as the table header row
            AnnualMaintenanceDetail header = new AnnualMaintenanceDetail();
            header.serviceName = "Product";
            // Copies amcProduct before inserting the header, so the plan's own list is left
            // unchanged.
            ArrayList<AnnualMaintenanceDetail> productList = new ArrayList<>(amcPlan.amcProduct);
            productList.add(0, header);
            addAMCServiceProductDetailRow(productContainer, productList, amcPlan.isPurchased);

            AnnualMaintenanceDetail serviceHeader = new AnnualMaintenanceDetail();
            serviceHeader.serviceName = "Service";
            ArrayList<AnnualMaintenanceDetail> serviceList = new ArrayList<>(amcPlan.amcService);
            serviceList.add(0, serviceHeader);
            addAMCServiceProductDetailRow(serviceContainer, serviceList, amcPlan.isPurchased);

            // Visibility follows the stored isExpand flag, so a plan's expanded state is restored
            // when its row is bound again.
            int visible = amcPlan.isExpand ? View.VISIBLE : View.GONE;
            serviceProdContainer.setVisibility(visible);

            FNFontViewField fontViewField = view.findViewById(R.id.expand_icon);

            FNUIUtil.setBackgroundOval(view.findViewById(R.id.oval_view), com.android.foundation.R.color.dark_yellow, com.android.foundation.R.color.dark_yellow, 5);
            FNUIUtil.setBackgroundRect(view.findViewById(R.id.mainContainer), android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);

            details.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    // Flips the flag on the plan object and updates the container and chevron icon
                    // directly, without notifying the adapter.
                    amcPlan.isExpand = !amcPlan.isExpand;
                    serviceProdContainer.setVisibility(amcPlan.isExpand ? View.VISIBLE : View.GONE);
                    fontViewField.setText(FNStringUtil.getStringForID(amcPlan.isExpand ? R.string.icon_angle_up : R.string.icon_angledown));
                }
            });

            dataContainer.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    // Opens AMCDetailFragment for this plan's id, with a fixed header title and
                    // isGlobal set to true.
                    Bundle bundle = new Bundle();
                    bundle.putString("headerTxt", "AMC Detail");
                    bundle.putLong("amcId", amcPlan.id);
                    bundle.putBoolean("isGlobal", true);
                    AMCDetailFragment fragment = new AMCDetailFragment();
                    getHostActivity().updateFragment(fragment, bundle);
                }
            });
        }, R.layout.amc_plan_row_layout);

        recyclerView.setAdapter(fnRecyclerAdapter);
        searchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {
            @Override
            public void onBackBtnClicked() {

            }

            @Override
            public void onClearText() {
                // Clearing the search passes an empty query, which resets the adapter's filter.
                if (recyclerView != null && fnRecyclerAdapter != null) {
                    fnRecyclerAdapter.getFilter().filter("");
                }
            }

            @Override
            public void startSearch(String text, boolean enterData) {
                if (recyclerView != null && fnRecyclerAdapter != null) {
                    // Each search sends the typed text to the adapter's filter; the enterData flag
                    // is not used.
                    fnRecyclerAdapter.getFilter().filter(text);
                }
            }
        });
    }

    @Override
    public FNHttpRequest getRequest() {
        // Posts to the newAmcPlans action. modelId is added only when a vehicle is set, and
        // serviceCenterId only when a cart exists; otherwise they are left out.
        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("newAmcPlans", sgApplication().actionURLs("newAmcPlans"));
        Vehicle vehicle = sgApplication().getVehicle();
        if (vehicle != null){
            fnHttpRequest.addToObjectHash("modelId", vehicle.model.id);
        }

        if (sgApplication().eoCart() != null){
            fnHttpRequest.addToObjectHash("serviceCenterId", sgApplication().eoCart().serviceCenterId);
        }
        // Sets the result type to ArrayList<AMCPlan>, which onHttpSuccess casts back.
        fnHttpRequest.setResultEntityType(new TypeToken<ArrayList<AMCPlan>>() {}.getType());
        return fnHttpRequest;
    }

    @Override
    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {
        super.onHttpSuccess(httpReq, httpResponse);
        // Replaces the whole list. An empty result returns before binding, so dataToView is not
        // called for it.
        amcPlans = (ArrayList<AMCPlan>) httpResponse.resultObject();
        if (isEmpty(amcPlans)) {
            return;
        }
        dataToView();
    }

    /**
     * Builds one table in rowContainer. Existing rows are cleared first so that binding again does
     * not duplicate them. Index 0 is the header: it reads Detail and Used, has white text on a
     * dark background, and hides the oval marker. Later rows alternate backgrounds: i=1 uses
     * listview_row, i=2 uses listview_row_with_bg, and so on. The Used column is shown only for
     * purchased plans.
     */
    private void addAMCServiceProductDetailRow(LinearLayout rowContainer, ArrayList<AnnualMaintenanceDetail> AMS, boolean isPurchased) {
        rowContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i <= AMS.size()-1; i++) {
            AnnualMaintenanceDetail amcDetail = AMS.get(i);
            View rowView = inflater.inflate( R.layout.new_amc_services_prod_detail_row_new, rowContainer, false);

            FNTextView nameTextView = rowView.findViewById(R.id.service_name);
            nameTextView.setText(amcDetail.serviceName);

            FNTextView grantTextView = rowView.findViewById(R.id.grant_count);
            // Grant and claim texts come from the entry's own formatters, except for the header
            // row.
            grantTextView.setText(i == 0 ? "Detail" : amcDetail.grantString());
            FNTextView claimTextView = rowView.findViewById(R.id.claimed_count);
            claimTextView.setText(i == 0 ? "Used" : amcDetail.claimString());
            claimTextView.setVisibility(isPurchased ? View.VISIBLE : View.GONE);

            FrameLayout frameLayout = rowView.findViewById(R.id.oval_view);
            FNUIUtil.setBackgroundOval(frameLayout, com.android.foundation.R.color.dark_yellow, com.android.foundation.R.color.dark_yellow, 5);
            frameLayout.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            if (i == 0) {
                nameTextView.setTextColor(FNUIUtil.getColor(R.color.whiteColor));
                grantTextView.setTextColor(FNUIUtil.getColor(R.color.whiteColor));
                FNUIUtil.setBackgroundRect(rowView, com.android.foundation.R.color.darkGray4, 2);
            } else {
                FNUIUtil.setBackground(i % 2 != 0 ? R.drawable.listview_row : R.drawable.listview_row_with_bg, rowView );
            }
            rowContainer.addView(rowView);
        }
    }

    /**
     * Left empty; card clicks are handled by the listeners set per row in dataToView.
     */
    @Override
    public void execute(View view) {

    }
}
