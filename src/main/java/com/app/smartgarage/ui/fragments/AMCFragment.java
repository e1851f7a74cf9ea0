/*
 * Shows the user's annual maintenance contracts in two tabs: the purchased history and the plans
 * on offer for purchase. The active tab is kept in isAMCHistory. loadView calls setTabView, which
 * styles the tabs and calls createRequest. When the server answers, dataToView rebuilds the rows
 * through inflateListView and addAMCProductDetailRow. A history response replaces the amcPlan
 * field, while a plan response only refills amcPlan.amcHistoryList, so offered plans can be drawn
 * only after a history load has succeeded. Plan rows add items to or remove them from the
 * application's cart, and history rows with a due payment open a payment screen whose result
 * returns through onActivityResult and updatePayment.
 */
package com.app.smartgarage.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.app.smartgarage.bean.CartItem;
import com.app.smartgarage.entity.AMCPlan;
import com.app.smartgarage.entity.AnnualMaintenanceDetail;
import com.app.smartgarage.entity.Vehicle;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;
import com.razorpay.PaymentData;

import java.util.ArrayList;
import java.util.Collection;

public class AMCFragment extends SGFragment{
    private FNTextView nextBtn, amcHistoryLabel, amcPlanLabel, cartPrice;
    private LinearLayout listContainer, bannerLayout, cartContainer;
    /**
     * Holds the last history response. On the plan tab its amcHistoryList is overwritten with the
     * offered plans, so the same list feeds the rows of both tabs.
     */
    protected AMCPlan amcPlan;
    /**
     * Sent as isBooking on every request built by createRequest.
     */
    public boolean  isForBooking;
    /**
     * Id of the plan whose payment screen was opened most recently. updatePayment sends it as id,
     * so a pay click must set it before the payment result comes back.
     */
    private Long cartId;
    /**
     * Starts on the history tab, so the first request sent from loadView loads history and creates
     * amcPlan before any plan-tab response needs it.
     */
    private boolean isAMCHistory = true;
    @Override
    protected void getArgs() {
        isForBooking = getArgsBoolean("isForBooking");
    }

    @Override
    protected void loadView() {
        amcHistoryLabel = findViewById(R.id.amc_history_label);
        amcPlanLabel = findViewById(R.id.amc_plan_label);
        bannerLayout = findViewById(R.id.banner_layout);
        listContainer = findViewById(R.id.list_container);
        nextBtn = findViewById(R.id.next_btn);
        cartPrice = findViewById(R.id.service_price);
        cartContainer = findViewById(R.id.cart_container);
        // setTabView also sends the first request, so every view above must already be found when
        // it runs.
        setTabView();
    }
    @Override
    protected void setClickListeners() {
        // All three listeners point at this fragment, and execute tells the clicks apart by view
        // id.
        amcPlanLabel.setOnClickListener(this);
        amcHistoryLabel.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        // Styled before the empty check, so the button has its look even while no data has loaded.
        FNUIUtil.setBackgroundRect(nextBtn, R.color.smg_orange, android.R.color.holo_red_dark, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        // Nothing below runs until createRequest has stored a plan.
        if(FNObjectUtil.isEmpty(amcPlan))  return;
        // The cart check only decides whether the price text is refreshed. The visibility set in
        // either branch is replaced right after by the tab rule, which hides the cart bar on the
        // history tab and shows it on the plan tab.
        if(sgApplication().eoCart() == null){
            cartContainer.setVisibility(View.GONE);
        }else{
            cartContainer.setVisibility(View.VISIBLE);
            cartPrice.setText(sgApplication().cartAmount());
        }
        cartContainer.setVisibility(isAMCHistory ? View.GONE : View.VISIBLE);
        // The banners come from the history response even on the plan tab, because a plan response
        // only replaces the list.
        loadBanners(amcPlan.bannerList, bannerLayout);
        inflateListView();
    }

    @Override
    public void execute(View eventSource) {
        // A tap on the tab that is already active returns early, so it does not send another
        // request. A real switch flips isAMCHistory and lets setTabView restyle the tabs and
        // reload.
        if (eventSource.getId() == R.id.amc_history_label) {
            if(isAMCHistory) return;
            isAMCHistory =!isAMCHistory;
            setTabView();
        }else if (eventSource.getId() == R.id.amc_plan_label) {
            if(!isAMCHistory) return;
            isAMCHistory =!isAMCHistory;
            setTabView();
        }else if (eventSource.getId() == R.id.next_btn) {
            // Without saved login info, the cart opens only after a successful login through the
            // dialog below. Otherwise it opens straight away.
            if(super.isEmptyStr(sgApplication().getSavedLoginInfo())){
                LoginFragment loginFragment = new LoginFragment(getHostActivity()){
                    @Override
                    public void onLoginSuccess() {
                        super.dismiss();
                        // Qualified with AMCFragment.this so that this fragment's host activity is
                        // reached from inside the anonymous login dialog.
                        SlideFragment fragment = AMCFragment.this.getHostActivity().navigationFragment();
                        // The navigation fragment may not exist, so its profile view is refreshed
                        // only when one is returned.
                        if(fragment!=null){
                            fragment.reloadProfileView();
                        }
                        Bundle bundle = new Bundle();bundle.putString("headerTxt", "Cart");
                        AMCFragment.this.getHostActivity().updateFragment(new CartFragment(), bundle, true);
                    }
                };
                loginFragment.show();
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("headerTxt", "Cart");
                getHostActivity().updateFragment(new CartFragment(), bundle, true);
            }
        }

    }
    /**
     * Colours the active tab orange with white text and the other tab white with a 2dp black
     * border. It then calls createRequest every time, so each tab switch reloads from the server.
     */
    private void setTabView(){
        if(isAMCHistory){
            amcHistoryLabel.setTextColor(FNUIUtil.getColor(android.R.color.white));
            amcPlanLabel.setTextColor(FNUIUtil.getColor(android.R.color.black));
            FNUIUtil.setBackgroundRect(amcHistoryLabel, R.color.smg_orange,android.R.color.white, 0,10.0F);
            FNUIUtil.setBackgroundRect(amcPlanLabel, android.R.color.white, R.color.black, FNUIUtil.getDimensionInt(R.dimen._2dp), 10.0F);
        }else{
            amcPlanLabel.setTextColor(FNUIUtil.getColor(android.R.color.white));
            amcHistoryLabel.setTextColor(FNUIUtil.getColor(android.R.color.black));
            FNUIUtil.setBackgroundRect(amcPlanLabel, R.color.smg_orange,android.R.color.white, 0,10.0F);
            FNUIUtil.setBackgroundRect(amcHistoryLabel, android.R.color.white, R.color.black, FNUIUtil.getDimensionInt(R.dimen._2dp), 10.0F);
        }
        createRequest();
    }
    /**
     * Builds plan rows from amc_plan_row_layout, much like the plan branch of inflateListView. The
     * differences are rupee-formatted prices, header rows in the product and service tables, claim
     * columns for purchased plans, and a tap on the data area that opens the detail screen.
     */
    private void createRowView() {
        listContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The loop variable hides the field. The list expression still reads the field, but inside
        // the body amcPlan is the row's own plan, and that plan is what every listener below
        // captures.
        for(AMCPlan amcPlan : amcPlan.amcHistoryList){
            View view =  inflater.inflate(R.layout.amc_plan_row_layout, listContainer, false);
            LinearLayout detailView = view.findViewById(R.id.detail_view);
            LinearLayout dataContainer = view.findViewById(R.id.data_container);
            FNTextView txtView = view.findViewById(R.id.service_name);
            txtView.setText(amcPlan.name);
            txtView = view.findViewById(R.id.start_date);
            txtView.setText(amcPlan.amcStart());
            txtView = view.findViewById(R.id.expiry_date);
            txtView.setText(amcPlan.amcEndDate());

            txtView = view.findViewById(R.id.center_name);
            txtView.setText(amcPlan.centerName);

            FNImageView imageView = view.findViewById(R.id.image_view);
            imageView.setURL(amcPlan.imageUrl, R.drawable.error_userimg);

            txtView = view.findViewById(R.id.actual_price);
            txtView.setText(FNUtil.formatRupees(amcPlan.price));
            txtView.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));

            txtView = view.findViewById(R.id.discounted_price);
            txtView.setText(FNUtil.formatRupees(amcPlan.price));

            txtView = view.findViewById(R.id.add_on);
            FNTextView txtView1 = view.findViewById(R.id.offer_view);
            // The badge appends % OFF to the raw percentage, so 15 becomes 15% OFF.
            txtView1.setText(amcPlan.discountPercent+"% OFF");

            FNUIUtil.setBackgroundRect(detailView, com.android.foundation.R.color.gray_new, 10.0F);
            FNUIUtil.setBackgroundRect(txtView, android.R.color.white, R.color.smg_orange, FNUIUtil.getDimensionInt(R.dimen._1dp), 10.0F);
            float radius = FNUIUtil.getDimension(R.dimen._5dp);
            FNUIUtil.setBackgroundRound(txtView1, R.color.smg_orange, R.color.smg_orange, 0, new float[]{radius, radius, 0,0, 0,0, radius, radius});

            // Purchased plans show a green Purchased label. Other plans start as Add On, and the
            // check below may change that to Remove.
            txtView.setText(amcPlan.isPurchased ? "Purchased" : "Add On");
            txtView.setTextColor(FNUIUtil.getColor(amcPlan.isPurchased ? R.color.smg_green : R.color.smg_orange));

            if(sgApplication().eoCart() != null){
                // A plan is matched against the cart by id, so a plan added on an earlier visit
                // already shows Remove when the row is built.
                if(sgApplication().eoCart.needToPurchaseAMCs.stream().anyMatch(e->e.id.equals(amcPlan.id))){
                    txtView.setText(amcPlan.isPurchased ? "Purchased" : "Remove");
                    txtView.setTextColor(FNUIUtil.getColor(R.color.smg_green));
                    FNUIUtil.setBackgroundRect(txtView, R.color.white, R.color.smg_green, 2, 10.0F);
                }
            }

            // Kept in a final local because txtView is reassigned next and the listener needs the
            // add-on label.
            FNTextView finalTxtView = txtView;
            txtView = view.findViewById(R.id.payment_btn);
            txtView.setText(amcPlan.paymentStatus);
            FNUIUtil.setBackgroundRect(txtView, R.color.smg_orange, 10.0F);

            // Purchased plans get no toggle, so tapping their label never changes the cart.
            if(!amcPlan.isPurchased){
                finalTxtView.setOnClickListener(new FNOnClickListener() {
                    @Override
                    public void execute(View v) {
                        // Example: tapping a plan that is not in the cart adds a CartItem of type
                        // NEW_AMC built from the plan, and the label turns to a green Remove. A
                        // second tap removes every cart item with that id and restores the orange
                        // Add On. Either path then refreshes the cart price and the header's item
                        // count.
                        if(amcPlan.isExistInCart()){
                            finalTxtView.setText("Add On");
                            finalTxtView.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
                            FNUIUtil.setBackgroundRect(finalTxtView, R.color.white, R.color.smg_orange, 2, 10.0F);
                            sgApplication().eoCart().needToPurchaseAMCs.removeIf(e->e.id.equals(amcPlan.id));
                        }else{
                            finalTxtView.setText("Remove");
                            finalTxtView.setTextColor(FNUIUtil.getColor(R.color.smg_green));
                            FNUIUtil.setBackgroundRect(finalTxtView, R.color.white, R.color.smg_green, 2, 10.0F);
                            CartItem item = new CartItem();
                            item.createAMCItem(amcPlan);
                            item.amcType = "NEW_AMC";
                            sgApplication().eoCart().needToPurchaseAMCs.add(item);
                        }
                        cartPrice.setText(sgApplication().cartAmount());
                        getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
                    }
                });
            }

            LinearLayout productContainer = view.findViewById(R.id.products_container), servicesContainer = view.findViewById(R.id.services_container), servicesProContainer = view.findViewById(R.id.services_product_container);
            // Header row shown above the product and service entries
            AnnualMaintenanceDetail detail = new AnnualMaintenanceDetail();
            detail.serviceName = "Product";
            // Inserted into the plan's own list at index 0, which is the position
            // addAMCServiceProductDetailRow draws as the header.
            amcPlan.amcProduct.add(0, detail);
            addAMCServiceProductDetailRow(productContainer, amcPlan.amcProduct, amcPlan.isPurchased);

            detail = new AnnualMaintenanceDetail();
            detail.serviceName = "Service";
            amcPlan.amcService.add(0, detail);
            addAMCServiceProductDetailRow(servicesContainer, amcPlan.amcService, amcPlan.isPurchased);
            // The expanded state is read from the plan object, so rows rebuilt from the same
            // objects keep their open or closed state.
            servicesProContainer.setVisibility(amcPlan.isExpand ? View.VISIBLE: View.GONE);

            FNFontViewField fontViewField = view.findViewById(R.id.expand_icon);
            FNUIUtil.setBackgroundOval(view.findViewById(R.id.oval_view), com.android.foundation.R.color.dark_yellow, com.android.foundation.R.color.dark_yellow, 5);
            FNUIUtil.setBackgroundRect(view.findViewById(R.id.mainContainer), android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 10.0F);
            detailView.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    amcPlan.isExpand = !amcPlan.isExpand;
                    servicesProContainer.setVisibility(amcPlan.isExpand ? View.VISIBLE: View.GONE);
                    fontViewField.setText(FNStringUtil.getStringForID(amcPlan.isExpand ? R.string.icon_angle_up:R.string.icon_angledown));
                }
            });

            dataContainer.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("headerTxt", "AMC Detail");
                    // isGlobal is always set here, while inflateListView sets it only on the plan
                    // tab.
                    bundle.putLong("amcId", amcPlan.id);
                    bundle.putBoolean("isGlobal", true);
                    AMCDetailFragment amcHistoryListFragment = new AMCDetailFragment();
                    getHostActivity().updateFragment(amcHistoryListFragment, bundle);
                }
            });

            LinearLayout paymentLayout = view.findViewById(R.id.payment_status);
            // The payment area is shown only for purchased plans. Its click is wired only when the
            // status is paymentDue, and a null status counts as not due.
            paymentLayout.setVisibility(amcPlan.isPurchased ? View.VISIBLE : View.GONE);
            if(amcPlan.paymentStatus != null && amcPlan.paymentStatus.equals("paymentDue")){
                paymentLayout.setOnClickListener(new FNOnClickListener() {
                    @Override
                    public void execute(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putFloat("amount", amcPlan.price);
                        bundle.putString("orderId", amcPlan.orderId);
                        // Saved before navigating because updatePayment reads it when the payment
                        // result returns.
                        cartId = amcPlan.id;
                        bundle.putString("headerTxt", "Payment");
                        getHostActivity().updateFragment(new RazorPayFragment(), bundle, true);
                    }
                });
            }
            listContainer.addView(view);
        }
    }
    /**
     * Draws one table in which index 0 is a header: its grant and claim cells read Detail and
     * Used, its text is white on dark grey, and its oval marker is hidden. Later rows alternate,
     * with odd indexes using listview_row and even ones listview_row_with_bg, so the first data
     * row (i = 1) uses listview_row. The claim column appears only for purchased plans.
     */
    private void addAMCServiceProductDetailRow(LinearLayout viewGroup, ArrayList<AnnualMaintenanceDetail> rowItms, boolean isPurchased) {
        viewGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The bound i <= size - 1 is the same as i < size, so an empty list adds no rows.
        for(int i =0;i<=rowItms.size()-1;i++){
            AnnualMaintenanceDetail amcDetail = rowItms.get(i);
            View rowDetailView = inflater.inflate(R.layout.new_amc_services_prod_detail_row_new, viewGroup, false);
            FNTextView txtView = rowDetailView.findViewById(R.id.service_name);
            txtView.setText(amcDetail.serviceName);

            FNTextView grantView = rowDetailView.findViewById(R.id.grant_count);
            grantView.setText(i ==0? "Detail": amcDetail.grantString());

            FNTextView claimView = rowDetailView.findViewById(R.id.claimed_count);
            claimView.setText(i ==0? "Used": amcDetail.claimString());
            claimView.setVisibility(isPurchased ? View.VISIBLE: View.GONE);
            FrameLayout ovalView = rowDetailView.findViewById(R.id.oval_view);
            FNUIUtil.setBackgroundOval(ovalView, com.android.foundation.R.color.dark_yellow, com.android.foundation.R.color.dark_yellow, 5);
            ovalView.setVisibility(i==0?View.GONE: View.VISIBLE);

            if(i ==0){
                txtView.setTextColor(FNUIUtil.getColor(R.color.whiteColor));
                grantView.setTextColor(FNUIUtil.getColor(R.color.whiteColor));
                FNUIUtil.setBackgroundRect(rowDetailView, com.android.foundation.R.color.darkGray4, 2.0F);
            }else{
                FNUIUtil.setBackground(i% 2 !=0 ? R.drawable.listview_row: R.drawable.listview_row_with_bg, rowDetailView);
            }
            viewGroup.addView(rowDetailView);
        }
    }
    /**
     * Rebuilds every row for the active tab from amcPlan.amcHistoryList, picking the history or
     * the plan layout. History rows get payment and upgrade actions. Plan rows get an image,
     * prices, an offer badge and the cart toggle. Both kinds get an expandable product and service
     * table and a more-details link.
     */
    private void inflateListView(){
        listContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId =  isAMCHistory ? R.layout.amc_history_row_layout : R.layout.amc_plan_row_layout;
        // The same shadowing as in createRowView applies: inside the body, amcPlan is the row's
        // plan.
        for(AMCPlan amcPlan : amcPlan.amcHistoryList){
            View view =  inflater.inflate(layoutId, listContainer, false);
            LinearLayout detailView = view.findViewById(R.id.detail_view);
            FNTextView moreDetails = view.findViewById(R.id.more_details);
            FNTextView upgradeView = view.findViewById(R.id.upgrade);
            FNTextView txtView = view.findViewById(R.id.service_name);
            txtView.setText(amcPlan.name);
            txtView = view.findViewById(R.id.date);
            txtView.setText(amcPlan.amcStart());
            txtView = view.findViewById(R.id.expiry_date);
            txtView.setText(amcPlan.amcEndDate());
            if(isAMCHistory){
                FNUIUtil.setBackgroundRect(moreDetails, android.R.color.black, 10.0F);
                FNUIUtil.setBackgroundRect(upgradeView, R.color.smg_orange, 10.0F);
                FNUIUtil.setBackgroundRect(detailView, R.color.smg_orange, 10.0F);
                txtView = view.findViewById(R.id.payment_btn);
                txtView.setText(amcPlan.paymentStatus);
                FNUIUtil.setBackgroundRect(txtView, R.color.smg_orange, 10.0F);
                // The pay button gets a listener only for paymentDue. Any other status is shown as
                // plain text that does nothing when tapped.
                if(amcPlan.paymentStatus != null && amcPlan.paymentStatus.equals("paymentDue")){
                    txtView.setOnClickListener(new FNOnClickListener() {
                        @Override
                        public void execute(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putFloat("amount", amcPlan.price);
                            bundle.putString("orderId", amcPlan.orderId);
                            cartId = amcPlan.id;
                            bundle.putString("headerTxt", "Payment");
                            getHostActivity().updateFragment(new RazorPayFragment(), bundle, true);
                        }
                    });
                }
                upgradeView.setOnClickListener(new FNOnClickListener() {
                    @Override
                    public void execute(View v) {
                        Bundle bundle = new Bundle();
                        // The upgrade screen receives the current plan's id under upgradeToObjPk.
                        bundle.putLong("upgradeToObjPk", amcPlan.id);
                        bundle.putString("headerTxt", "Select Plan For AMC Upgrade");
                        getHostActivity().updateFragment(new UpgradeAmcFragment(), bundle, true);
                    }
                });
            }else{
                FNImageView imageView = view.findViewById(R.id.image_view);
                imageView.setURL(amcPlan.imageUrl, R.drawable.error_userimg);

                txtView = view.findViewById(R.id.actual_price);
                // Both prices are shown as raw numbers through String.valueOf, and the actual
                // price gets a strike-through background.
                txtView.setText(String.valueOf(amcPlan.price));
                txtView.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));

                txtView = view.findViewById(R.id.discounted_price);
                txtView.setText(String.valueOf(amcPlan.discountedPrice));

                txtView = view.findViewById(R.id.add_on);
                FNTextView txtView1 = view.findViewById(R.id.offer_view);
                txtView1.setText(amcPlan.discountPercent+"% OFF");

                FNUIUtil.setBackgroundRect(moreDetails, R.color.smg_orange, 10.0F);
                FNUIUtil.setBackgroundRect(detailView, com.android.foundation.R.color.gray_new, 10.0F);
                FNUIUtil.setBackgroundRect(txtView, android.R.color.white, R.color.smg_orange, FNUIUtil.getDimensionInt(R.dimen._2dp), 10.0F);
                float radius = FNUIUtil.getDimension(R.dimen._5dp);
                FNUIUtil.setBackgroundRound(txtView1, R.color.smg_orange, R.color.smg_orange, 0, new float[]{radius, radius, 0,0, 0,0, radius, radius});

                // If the cart already holds the plan's id, the label starts as a green Remove.
                // Otherwise it keeps the layout's own text.
                if(sgApplication().eoCart() != null){
                    if(sgApplication().eoCart.needToPurchaseAMCs.stream().anyMatch(e->e.id.equals(amcPlan.id))){
                        txtView.setText("Remove");
                        txtView.setTextColor(FNUIUtil.getColor(R.color.smg_green));
                        FNUIUtil.setBackgroundRect(txtView, R.color.white, R.color.smg_green, 2, 10.0F);
                    }
                }

                FNTextView finalTxtView = txtView;
                // Purchased status is not checked on this tab, so every plan row gets the toggle.
                finalTxtView.setOnClickListener(new FNOnClickListener() {
                    @Override
                    public void execute(View v) {
                        // isExistInCart chooses the branch here, while the starting label above
                        // was chosen by an id match against needToPurchaseAMCs.
                        if(amcPlan.isExistInCart()){
                            finalTxtView.setText("Add On");
                            finalTxtView.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
                            FNUIUtil.setBackgroundRect(finalTxtView, R.color.white, R.color.smg_orange, 2, 10.0F);
                            sgApplication().eoCart().needToPurchaseAMCs.removeIf(e->e.id.equals(amcPlan.id));
                        }else{
                            finalTxtView.setText("Remove");
                            finalTxtView.setTextColor(FNUIUtil.getColor(R.color.smg_green));
                            FNUIUtil.setBackgroundRect(finalTxtView, R.color.white, R.color.smg_green, 2, 10.0F);
                            CartItem item = new CartItem();
                            item.createAMCItem(amcPlan);
                            item.amcType = "NEW_AMC";
                            sgApplication().eoCart().needToPurchaseAMCs.add(item);
                        }
                        cartPrice.setText(sgApplication().cartAmount());
                        getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
                    }
                });
            }

            LinearLayout productContainer = view.findViewById(R.id.products_container), servicesContainer = view.findViewById(R.id.services_container), servicesProContainer = view.findViewById(R.id.services_product_container);
            View detailDivider = view.findViewById(R.id.detail_divider);
            // Both tables use addAMCProductDetailRow, which adds no header row, so the entries are
            // drawn exactly as they arrive.
            addAMCProductDetailRow(productContainer, amcPlan.amcProduct);
            addAMCProductDetailRow(servicesContainer, amcPlan.amcService);
            servicesProContainer.setVisibility(amcPlan.isExpand ? View.VISIBLE: View.GONE);
            detailDivider.setVisibility(amcPlan.isExpand ? View.VISIBLE: View.GONE);

            FNFontViewField fontViewField = view.findViewById(R.id.expand_icon);
            FNUIUtil.setBackgroundOval(view.findViewById(R.id.oval_view), com.android.foundation.R.color.dark_yellow, com.android.foundation.R.color.dark_yellow, 5);
            FNUIUtil.setBackgroundRect(view.findViewById(R.id.mainContainer), android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 10.0F);
            detailView.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    // Flips the stored flag, then applies it to the table, the divider and the
                    // arrow icon together so all three stay in step.
                    amcPlan.isExpand = !amcPlan.isExpand;
                    servicesProContainer.setVisibility(amcPlan.isExpand ? View.VISIBLE: View.GONE);
                    detailDivider.setVisibility(amcPlan.isExpand ? View.VISIBLE: View.GONE);
                    fontViewField.setText(FNStringUtil.getStringForID(amcPlan.isExpand ? R.string.icon_angle_up:R.string.icon_angledown));
                }
            });

            moreDetails.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("headerTxt", "AMC Detail");
                    bundle.putLong("amcId", amcPlan.id);
                    // Only the plan tab passes isGlobal, so history rows open the detail screen
                    // without it.
                    if(!isAMCHistory) bundle.putBoolean("isGlobal", true);
                    AMCDetailFragment amcHistoryListFragment = new AMCDetailFragment();
                    getHostActivity().updateFragment(amcHistoryListFragment, bundle);
                }
            });
            listContainer.addView(view);
        }
    }

    /**
     * Fills a product or service table with one row per entry and no header. Claim counts are
     * forced visible on the history tab; on the plan tab their visibility is left as the layout
     * sets it, although the text is still filled in. Backgrounds alternate: index 0 uses
     * listview_row_with_bg, index 1 listview_row, and so on.
     */
    private void addAMCProductDetailRow(LinearLayout viewGroup, ArrayList<AnnualMaintenanceDetail> rowItms) {
        viewGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for(int i =0;i<=rowItms.size()-1;i++){
            AnnualMaintenanceDetail amcDetail = rowItms.get(i);
            View rowDetailView = inflater.inflate(R.layout.amc_attribute_row_layout, viewGroup, false);
            FNTextView txtView = rowDetailView.findViewById(R.id.service_name);
            txtView.setText(amcDetail.serviceName);
            txtView = rowDetailView.findViewById(R.id.grant_count);
            FNTextView txtView1 = rowDetailView.findViewById(R.id.claimed_count);
            if(isAMCHistory){
                txtView1.setVisibility(View.VISIBLE);
            }
            txtView1.setText(amcDetail.claimString());
            txtView.setText(amcDetail.grantString());
            FNUIUtil.setBackgroundOval(rowDetailView.findViewById(R.id.oval_view), com.android.foundation.R.color.dark_yellow, com.android.foundation.R.color.dark_yellow, 5);
            FNUIUtil.setBackground(i% 2 !=0 ? R.drawable.listview_row: R.drawable.listview_row_with_bg, rowDetailView);
            viewGroup.addView(rowDetailView);
        }
    }

    /**
     * Loads data for the active tab. The history tab posts to amcPlans and expects a single
     * AMCPlan whose amcHistoryList holds the contracts. The plan tab posts to newAmcPlans and
     * expects a list of AMCPlan. The body carries the user id and auth header when a user exists,
     * the chosen vehicle's model id, the purchase and booking flags, and the cart's service center
     * id when a cart exists.
     */
    public void createRequest(){
        // Arguments are read again only while isForBooking is false, so once it becomes true it
        // stays true for later requests.
        if (getArguments() != null && !isForBooking) { getArgs(); }
        FNHttpRequest request = FNHttpUtil.initPostRequest(isAMCHistory ? "amcPlans" : "newAmcPlans", sgApplication().actionURLs(!isAMCHistory ? "newAmcPlans" : "amcPlans"));
        if(currentUser() != null){
            request.addHeader("Authorization", currentUser().authToken);
            request.addToObjectHash("id", currentUser().id);
        }
        Vehicle vehicle =  sgApplication().getVehicle();
        if(vehicle != null) request.addToObjectHash("modelId", vehicle.model.id);
        // True on the plan tab, the inverse of isAMCHistory.
        request.addToObjectHash("amcPlanForPurchase", !isAMCHistory);
        request.addToObjectHash("isBooking", isForBooking);
        if(sgApplication().eoCart() != null){
            request.addToObjectHash("serviceCenterId", sgApplication().eoCart().serviceCenterId);
        }
        if(isAMCHistory){
            request.setResultEntityType(AMCPlan.class);
        }else{
            request.setResultEntityType(new TypeToken<ArrayList<AMCPlan>>(){}.getType());
        }
        // Captured so the response is handled for the tab that was active when the request was
        // sent, even if the user switches tabs before it returns.
        final boolean forHistory = isAMCHistory;
        FNHttpUtil.doRequest((req, response) -> {
            if(forHistory){
                amcPlan = (AMCPlan)response.resultObject();
            }else{
                // A plan-tab response needs an amcPlan from an earlier history load to hold the
                // list. Without one it is dropped and nothing is drawn.
                if (amcPlan == null)  return;
                // Cleared and refilled in place, so the history entries in this list are replaced
                // by the offered plans.
                amcPlan.amcHistoryList.clear();
                amcPlan.amcHistoryList.addAll((Collection) response.resultObject());
            }
            // A history response with no result leaves amcPlan null and the screen unchanged.
            if (amcPlan == null)  return;
            dataToView();
            setAccessibility();
        },request,true);
    }
    /**
     * Reports a finished payment. It reads the Razorpay PaymentData from the extras and posts its
     * payment id and order id, with the customer id and the saved cartId, to amcPayment. The
     * success callback itself does nothing; the page reloads only when the result dialog is
     * dismissed and the response is not an error.
     */
    private void updatePayment(Bundle extras) {

        PaymentData paymentData = (PaymentData) extras.get("paymentData");
        FNHttpRequest request = FNHttpUtil.initPostRequest("amcPayment", sgApplication().actionURLs("amcPayment"));
        request.addHeader("Authorization", currentUser().authToken);
        request.addToObjectHash("customerId", currentUser().id);
        request.addToObjectHash("paymentId", paymentData.getPaymentId());
        request.addToObjectHash("orderId", paymentData.getOrderId());
        request.addToObjectHash("id", cartId);

        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse response) {
                if(!response.isError()) reloadPage();
            }
        }, request);
    }
    /**
     * Only request code 101 is handled. When paymentData is in the extras, the payment is reported
     * and the base class is skipped; otherwise the base class is called with null data. Results
     * for any other request code are not passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101: result of the payment screen
        if(requestCode == 101){
            if(data != null){
                if(data.getExtras() != null && data.getExtras().get("paymentData") != null){
                    updatePayment(data.getExtras());
                    return;
                }
            }
            super.onActivityResult(requestCode, resultCode, null);
        }
    }
    @Override
    protected int fragmentLayout() {
        return R.layout.amc_fragment_new_layout;
    }

    @Override
    protected void setAccessibility() {}
}
