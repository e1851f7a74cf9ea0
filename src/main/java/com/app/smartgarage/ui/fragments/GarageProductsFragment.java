/*
 * Lists a garage's spare products with add and quantity controls that write straight to the shared
 * cart. getRequest asks for the products of the cart's service center for the current vehicle.
 * onHttpSuccess stores the list, and dataToView builds a recycler adapter whose binder fills each
 * row's image, prices, attributes and cart controls. Each quantity change updates that product's
 * cart entry, then refreshes the cart total on the parent GarageDetailFragment and the header's
 * cart count. The search bar filters the adapter's rows by the entered text.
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
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNQuantityField;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.ServiceType;
import com.app.smartgarage.helper.SGSearchBar;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GarageProductsFragment extends SGFragment {

    RecyclerView recyclerView;
    private SGSearchBar searchBar;
    private ArrayList<ServiceType> garageProducts = new ArrayList<>();
    FNRecyclerAdapter fnRecyclerAdapter;
    /**
     * Read from the arguments and sent with the product request.
     */
    private double latitude;
    private double longitude;

    @Override
    protected int fragmentLayout() {
        return R.layout.garage_product_layout;
    }

    @Override
    protected void getArgs() {
        latitude = getArgsDouble("latitude");
        longitude = getArgsDouble("longitude");
    }

    @Override
    protected void loadView() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(LayoutManager);

        searchBar = (SGSearchBar) findViewById(R.id.search_bar);

        LinearLayout container = (LinearLayout) findViewById(R.id.search_container);

        FNUIUtil.setBackgroundRect(container,
                android.R.color.white, com.android.foundation.R.color.gray_new, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
    }

    @Override
    protected void setClickListeners() {
        searchBar.setContainerFragment(this);
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void dataToView() {

        // Nothing is built while the list is empty, including before the response arrives; each
        // successful response creates a new adapter.
        if (isEmpty(garageProducts)) return;

        fnRecyclerAdapter = new FNRecyclerAdapter<ServiceType>(getContext(), garageProducts, (view, object, position) -> {

            ServiceType product = object;

            FNCardView cardView = view.findViewById(R.id.cardViewLayout);
            LinearLayout tileContainer = (LinearLayout) view.findViewById(R.id.tileContainer);
            LinearLayout attributeContainer = (LinearLayout) view.findViewById(R.id.attr_container);

            FNImageView imageView = (FNImageView) view.findViewById(R.id.image_view);

            imageView.setURL(product.whiteBgImg, R.drawable.add_image);

            FNTextView title = (FNTextView) view.findViewById(R.id.title);

            final FNTextView addOnBtn = (FNTextView) view.findViewById(R.id.add_on_btn);
            FNTextView discountPrice = view.findViewById(R.id.discount_price);
            FNTextView price = view.findViewById(R.id.price);
            // The original price is drawn with a strike-through background, and the discounted
            // price shows as the selling price.
            price.setText("Rs." + product.price);
            price.setBackground(FNUIUtil.getDrawable(R.drawable.strike_though));

            discountPrice.setText("Rs." + product.discountedPrice);
            title.setText(product.name);

            final FNQuantityField quantityField = view.findViewById(R.id.qty_field);
            // Rows are recycled, so the listener from an earlier binding (tied to another product)
            // is removed before the field is reset; a new one is attached below.
            quantityField.setOnValueChangeListener(null);
            quantityField.setRoundOFFField(true);

            loadAttributeRow(attributeContainer, product.attributes);
            FNUIUtil.setBackgroundRect(cardView, android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);

            // Sets the initial Add or quantity state before any listener is attached for this
            // product.
            initProductView(addOnBtn, quantityField, product);

            addOnBtn.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    // Tapping Add swaps the button for the quantity field, starting at 1.
                    addOnBtn.setVisibility(View.GONE);
                    quantityField.setVisibility(View.VISIBLE);
                    quantityField.setValue(1);
                }
            });

            quantityField.setOnValueChangeListener(value -> {

                // Zero removes the product from the cart and brings the Add button back; any other
                // value becomes the product's quantity. For example, 2 to 1 keeps the field, and 1
                // to 0 removes the product.
                int intValue = FNObjectUtil.intValue(quantityField.getValue());

                if (intValue == 0) {
                    product.removeProductsFromCart();
                    quantityField.setVisibility(View.GONE);
                    addOnBtn.setVisibility(View.VISIBLE);
                } else
                    product.setProductDetail(intValue);

                // The cast relies on this page living in GarageDetailFragment's pager; the null
                // check covers the case with no parent.
                GarageDetailFragment garageDetailFragment = (GarageDetailFragment) getParentFragment();

                if (garageDetailFragment != null)
                    garageDetailFragment.cartPrice.setText(sgApplication().cartAmount());

                getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
            });

            tileContainer.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {

                    Bundle b = new Bundle();
                    // Only the product id goes to the detail screen, along with its header text.
                    b.putLong("productId", product.id);
                    b.putString("headerTxt", "Product Detail");
                    ProductDetailFragment fragment = new ProductDetailFragment();
                    getHostActivity().updateFragment(fragment, b);
                }
            });

        }, R.layout.garage_services_products_row_layout);

        recyclerView.setAdapter(fnRecyclerAdapter);

        searchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {

            @Override
            public void startSearch(String text, boolean force) {

                // The search listener is set up only once an adapter exists, so it filters the
                // current rows.
                if (recyclerView != null && fnRecyclerAdapter != null) {
                    fnRecyclerAdapter.getFilter().filter(text);
                }
            }

            @Override
            public void onClearText() {

            }

            @Override
            public void onBackBtnClicked() {

            }
        });
    }

    @Override
    public void execute(View view) {

    }

    @Override
    public FNHttpRequest getRequest() {

        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("garageProducts", sgApplication().actionURLs("garageProducts"));

        if (currentUser() != null)
            fnHttpRequest.addHeader("Authorization", currentUser().authToken);

        fnHttpRequest.addToObjectHash("id", sgApplication().eoCart().serviceCenterId);
        fnHttpRequest.addToObjectHash("vehicleId", sgApplication().getVehicle().model.id);
        fnHttpRequest.addToObjectHash("latitude", latitude);
        fnHttpRequest.addToObjectHash("longitude", longitude);
        fnHttpRequest.setResultEntityType(new TypeToken<ArrayList<ServiceType>>() {
        }.getType());
        return fnHttpRequest;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        super.onHttpSuccess(req, response);

        garageProducts = (ArrayList) response.resultObject();
        dataToView();
    }

    private void initProductView(FNTextView addOnBtn, FNQuantityField quantityField, ServiceType product) {

        // A product already in the cart shows its stored count; the false argument is the form of
        // setValue used during binding, unlike the one-argument call after a tap.
        if (product.isProductExistInCart()) {
            quantityField.setVisibility(View.VISIBLE);
            addOnBtn.setVisibility(View.GONE);
            quantityField.setValue(product.serviceCount(), false);
        } else {
            FNUIUtil.setBackgroundRect(addOnBtn, R.color.white, R.color.smg_orange, 2, 5);
            addOnBtn.setVisibility(View.VISIBLE);
            quantityField.setVisibility(View.GONE);
        }

        // Every row bind also rewrites the parent's cart total and the header count.
        GarageDetailFragment garageDetailFragment = (GarageDetailFragment) getParentFragment();

        if (garageDetailFragment != null)
            garageDetailFragment.cartPrice.setText(sgApplication().cartAmount());

        getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
    }

    private void loadAttributeRow(LinearLayout container, ArrayList<String> attributes) {

        // Cleared because the container belongs to a recycled row.
        container.removeAllViews();

        ArrayList<String> attrList = new ArrayList<>();

        // With more than two attributes, only the first one is shown (subList(0, 1)); with two or
        // fewer, all are shown. For example, three attributes show one, and two attributes show
        // two.
        if (attributes.size() > 2)
            attrList.addAll(attributes.subList(0, 1));
        else
            attrList.addAll(attributes);

        for (String attribute : attrList) {

            View row = LayoutInflater.from(getContext())
                    .inflate(R.layout.service_attribute_row_layout_new, container, false);

            FNTextView text = (FNTextView) row.findViewById(R.id.detail1);
            text.setText(attribute);

            View view = row.findViewById(R.id.oval_view);

            FNUIUtil.setBackgroundOval(view, com.android.foundation.R.color.dark_yellow, com.android.foundation.R.color.dark_yellow, 5);

            container.addView(row);
        }
    }
}
