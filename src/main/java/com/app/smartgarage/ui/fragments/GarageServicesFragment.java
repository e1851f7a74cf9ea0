/*
 * Lists a garage's individual services for the current vehicle in a searchable list, with an Add
 * On/Remove toggle on each row that changes the application's cart. getRequest posts the cart's
 * service centre id and the vehicle model id. onHttpSuccess stores the returned ServiceType list,
 * calls service() to add any service named by the serviceId argument, then calls dataToView to
 * bind the rows. initServiceView redraws a row's button from the cart, records the position of the
 * major service in the cart, and refreshes the parent's cart total and the header count. The
 * confirm dialog uses that recorded position to reset the old major service's button when it is
 * replaced.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.ServiceType;
import com.app.smartgarage.helper.SGSearchBar;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GarageServicesFragment extends SGFragment {

    FNRecyclerAdapter fnRecyclerAdapter;
    RecyclerView recyclerView;
    /**
     * Adapter position of the last bound major service found in the cart, which the replace
     * handler uses to reset that row's button; it starts at 0 and is changed only by
     * initServiceView.
     */
    int selectedItemPosition;
    /**
     * Global id of a service to add when the list loads; service() clears it once a match is
     * found, so it applies at most once.
     */
    private Long serviceId;
    private SGSearchBar searchBar;
    private ArrayList<ServiceType> garageServices = new ArrayList<>();

    @Override
    protected void getArgs() {
        serviceId = getArgsLong("serviceId");
    }

    @Override
    protected void loadView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        searchBar = (SGSearchBar) findViewById(R.id.search_bar);
        FNUIUtil.setBackgroundRect((LinearLayout) findViewById(R.id.search_container), android.R.color.white, com.android.foundation.R.color.gray_new,
                FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
    }

    @Override
    protected void setClickListeners() {
        searchBar.setContainerFragment(this);
    }

    @Override
    protected void dataToView() {
        // The cart total is refreshed on every call, even when the list is empty and no adapter is
        // built.
        GarageDetailFragment parentFragment = (GarageDetailFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.cartPrice.setText(sgApplication().cartAmount());
        }
        if (isNonEmpty(garageServices)) {

            fnRecyclerAdapter = new FNRecyclerAdapter<>(getContext(), garageServices, new FNRecyclerAdapter.FNRecyclerRowCreator() {
                @Override
                public void createRecyclerRow(View view, Object item, int position) {
                    ServiceType serviceType = (ServiceType) item;
                    FNCardView cardViewLayout = view.findViewById(R.id.cardViewLayout);
                    LinearLayout tileContainer = view.findViewById(R.id.tileContainer);
                    LinearLayout container = view.findViewById(R.id.attr_container);
                    FNImageView imageView = view.findViewById(R.id.image_view);
                    imageView.setURL(serviceType.solidBgImg, R.drawable.add_image);
                    FNTextView title = view.findViewById(R.id.title);
                    FNTextView addOnBtn = view.findViewById(R.id.add_on_btn);
                    FNTextView discountPrice = view.findViewById(R.id.discount_price);
                    FNTextView price = view.findViewById(R.id.price);
                    price.setText("Rs." + serviceType.price);
                    price.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));
                    discountPrice.setText("Rs." + serviceType.discountedPrice);
                    title.setText(serviceType.name);
                    loadAttributeRow(container, serviceType.attributes);

                    FNUIUtil.setBackgroundRect(cardViewLayout, android.R.color.white, R.color.gray,
                            FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
                    initServiceView(addOnBtn, serviceType, position);
                    addOnBtn.setOnClickListener(new FNOnClickListener() {
                        @Override
                        public void execute(View v) {
                            // The label is the toggle state: "Add On" is written only when the
                            // service is not in the cart, so any other label means the tap removes
                            // it.
                            if (addOnBtn.getText().equals("Add On")) {
                                // Confirmation is asked only for a major service when the cart
                                // already holds a major service with a different id; other
                                // services go straight to addService.
                                if (serviceType.isMajorService && sgApplication().eoCart().majorService != null
                                        && !sgApplication().eoCart.majorService.id.equals(serviceType.id)) {
                                    new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {

                                        @Override
                                        public void onConfirmation() {
                                            // Reached only after the user confirms the
                                            // replacement.
                                            serviceType.addService();
                                            // Reset the button of the major service that was replaced
                                            View previousRow = recyclerView.getLayoutManager().findViewByPosition(selectedItemPosition);
                                            if (previousRow != null) {
                                                FNTextView btn = (FNTextView) previousRow.findViewById(R.id.add_on_btn);
                                                btn.setText("Add On");
                                                btn.setTextColor(FNUIUtil.getColor(R.color.smg_orange));
                                                FNUIUtil.setBackgroundRect(btn, R.color.white, R.color.smg_orange, 2, 5);
                                            }
                                            // If addService put this service in the cart,
                                            // redrawing also moves selectedItemPosition to this
                                            // row.
                                            initServiceView(addOnBtn, serviceType, position);
                                        }
                                    }.show("Do you want to replace your previous service?");

                                } else {
                                    serviceType.addService();
                                    initServiceView(addOnBtn, serviceType, position);
                                }

                            } else {
                                serviceType.removeService();
                                initServiceView(addOnBtn, serviceType, position);
                            }
                        }
                    });

                    tileContainer.setOnClickListener(new FNOnClickListener() {
                        @Override
                        public void execute(View v) {

                            // Opens the service detail screen. globalId is put only when present,
                            // because Bundle.putLong takes a primitive long and unboxing a null
                            // Long would throw.
                            Bundle bundle = new Bundle();
                            bundle.putLong("serviceId", serviceType.id);
                            bundle.putBoolean("isMajorService", serviceType.isMajorService);
                            if (serviceType.globalId != null) {
                                bundle.putLong("globalId", serviceType.globalId);
                            }
                            bundle.putString("headerTxt", serviceType.name);
                            ServiceDetailFragment servicePackageDetailFragment = new ServiceDetailFragment();
                            getHostActivity().updateFragment(servicePackageDetailFragment, bundle);

                        }
                    });

                }
            }, R.layout.garage_services_products_row_layout);
            recyclerView.setAdapter(fnRecyclerAdapter);
        }

        searchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {
            @Override
            public void startSearch(String query, boolean isVoiceInput) {
                if (recyclerView != null && fnRecyclerAdapter != null) {
                    // The query goes to the current adapter's Filter and is ignored until
                    // dataToView has built an adapter.
                    fnRecyclerAdapter.getFilter().filter(query);
                }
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
     * Sets a green "Remove" or an orange "Add On" from isServiceExistInCart, then updates the
     * parent's cart total and the header count. For example, binding a major service at position 3
     * that is in the cart sets selectedItemPosition to 3.
     */
    private void initServiceView(FNTextView addOnBtn, ServiceType serviceType, int position) {
        if (serviceType.isMajorService && serviceType.isServiceExistInCart()) {
            selectedItemPosition = position;
        }
        addOnBtn.setText(serviceType.isServiceExistInCart() ? "Remove" : "Add On");
        addOnBtn.setTextColor(FNUIUtil.getColor(serviceType.isServiceExistInCart() ? R.color.smg_green : R.color.smg_orange));
        addOnBtn.setVisibility(View.VISIBLE);
        FNUIUtil.setBackgroundRect(addOnBtn, R.color.white, !serviceType.isServiceExistInCart() ? R.color.smg_orange : R.color.smg_green,
                2, 5);
        GarageDetailFragment parentFragment = (GarageDetailFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.cartPrice.setText(sgApplication().cartAmount());
        }
        getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
    }

    /**
     * Shows at most the first two attribute strings, each beside a yellow dot; with five
     * attributes only the first two appear, and an empty list leaves the area blank.
     */
    private void loadAttributeRow(LinearLayout parentLayout, ArrayList<String> detailArray) {
        // Row views are reused, so attribute views left from an earlier item are removed before
        // new ones are added.
        parentLayout.removeAllViews();
        ArrayList<String> arrayList = new ArrayList<>();
        if (detailArray.size() > 2) {
            arrayList.addAll(detailArray.subList(0, 2));
        } else {
            arrayList.addAll(detailArray);
        }
        for (String details : arrayList) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.service_attribute_row_layout_new, parentLayout, false);
            FNTextView title = view.findViewById(R.id.detail1);

            title.setText(details);
            FNUIUtil.setBackgroundOval(view.findViewById(R.id.oval_view), com.android.foundation.R.color.dark_yellow,
                    com.android.foundation.R.color.dark_yellow, 5);
            parentLayout.addView(view);
        }
    }


    @Override
    public void execute(View v) {

    }

    @Override
    public FNHttpRequest getRequest() {
        // POST to the "garageServices" action with the cart's service centre and the vehicle
        // model; the Authorization header is added only when a user is logged in.
        FNHttpRequest request = FNHttpUtil.initPostRequest("garageServices", sgApplication().actionURLs("garageServices"));

        if (currentUser() != null) {
            request.addHeader("Authorization", currentUser().authToken);
        }
        request.addToObjectHash("id", sgApplication().eoCart().serviceCenterId);
        request.addToObjectHash("vehicleId", sgApplication().getVehicle().model.id);
        Type listType = new TypeToken<ArrayList<ServiceType>>() {
        }.getType();
        request.setResultEntityType(listType);

        return request;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        super.onHttpSuccess(req, response);
        // The parsed list replaces the old one. service() runs before dataToView so that the
        // auto-added service already shows as "Remove" when its row is bound.
        garageServices = (ArrayList) response.resultObject();
        service();
        dataToView();
    }

    // Adds the service requested through the arguments to the cart once the list is loaded
    private void service() {
        if (serviceId == null) {
            return;
        }
        // Matches on globalId, not id; equals is called on serviceId, so entries with a null
        // globalId simply don't match. With no match, serviceId stays set and a later response
        // tries again.
        ServiceType service = garageServices.stream().filter(e -> serviceId.equals(e.globalId)).findAny().orElse(null);
        if (service != null) {
            serviceId = null;
            service.addService();
        }
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected int fragmentLayout() {
        return R.layout.garage_service_layout;
    }
}
