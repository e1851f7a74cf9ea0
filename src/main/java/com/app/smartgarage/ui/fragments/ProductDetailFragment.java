/*
 * Shows one product's details fetched from the server, and lets the user change its cart quantity
 * or go straight to the cart. The product id and isGlobal flag come from the fragment arguments
 * and are sent by getRequest; onHttpSuccess stores the returned EOProduct in eoProduct and calls
 * dataToView. dataToView fills the header fields and builds the attribute, FAQ, similar-product,
 * other-vendor and banner sections, plus a brand dropdown whose selection lists that brand's
 * models. Cart changes go through setProductDetail or removeProductsFromCart on the affected
 * EOProduct, and the cart button and quantity listeners then refresh the header cart count.
 * Tapping another vendor's offer swaps productId and isGlobal and reloads the page, so the same
 * flow runs again for that product.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNDropDownG;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNQuantityField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.Brand;
import com.app.smartgarage.entity.EOProduct;
import com.app.smartgarage.entity.FAQ;
import com.example.smargarage.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends SGFragment {

    /**
     * Views bound in loadView. The label of addCart also serves as the cart state: it is either
     * "ADD TO CART" or "Remove".
     */
    private FNTextView productName, warranty, discount, supplierName, productCode, customerRating, originalAmt, discountAmt, estDeliveryDate, description, addCart, buyNow, qtyLabel, deliveryMsg, viewMore;
    /**
     * Null until onHttpSuccess stores the server result; dataToView and every cart action read it.
     */
    private EOProduct eoProduct;
    long productId;
    private LinearLayout similarProductContainer, otherVendorProductContainer, faqContainer,bannerLayout, modelContainer, attributeContainer, offerWarranty;
    FNDropDownG brandDropdown;
    FNQuantityField quantityField;
    /**
     * Set from the "isGlobal" argument and sent with the request. It decides whether the
     * other-vendor section is shown and loaded, and a tap on a vendor row replaces it.
     */
    boolean isGlobal;

    float _5dp;
    float[] corner;

    /**
     * Computes the 5dp dimension once and fills corner with eight copies of it. The rounded
     * backgrounds of viewMore, addCart and buyNow share this array.
     */
    public ProductDetailFragment() {
        _5dp = getDimension(R.dimen._5dp);
        corner = new float[]{_5dp, _5dp, _5dp, _5dp, _5dp, _5dp, _5dp, _5dp};
    }
    @Override
    protected void getArgs() {
        // Both values end up in the request body built by getRequest.
        productId = getArgsLong("productId");
        isGlobal = getArgsBoolean("isGlobal");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.product_detail_fragment_layout;
    }

    @Override
    protected void loadView() {
        // The views below stay empty until eoProduct is set, because dataToView returns early
        // while it is null.
        makeServerCommunication(true);
        faqContainer = (LinearLayout) findViewById(R.id.faq_container);
        productName = (FNTextView) findViewById(R.id.product_name);
        warranty = (FNTextView) findViewById(R.id.warranty);
        discount = (FNTextView) findViewById(R.id.discount);
        supplierName = (FNTextView) findViewById(R.id.supplier_name);
        productCode = (FNTextView) findViewById(R.id.product_code);
        customerRating = (FNTextView) findViewById(R.id.customer_rating);
        originalAmt = (FNTextView) findViewById(R.id.original_price);
        discountAmt = (FNTextView) findViewById(R.id.discount_price);
        estDeliveryDate = (FNTextView) findViewById(R.id.est_delivery_date);
        brandDropdown = (FNDropDownG) findViewById(R.id.brand_dropdown);
        description = (FNTextView) findViewById(R.id.description);
        qtyLabel = (FNTextView) findViewById(R.id.qty_label);
        quantityField = (FNQuantityField) findViewById(R.id.qty_field);
        // No listener yet: the cart-updating listener is attached in dataToView, after
        // initProductView has set the starting value.
        quantityField.setOnValueChangeListener(null);
        quantityField.setRoundOFFField(true);
        attributeContainer = (LinearLayout) findViewById(R.id.attribute_container);
        modelContainer = (LinearLayout) findViewById(R.id.model_container);
        addCart = (FNTextView) findViewById(R.id.add_cart);
        buyNow = (FNTextView) findViewById(com.android.foundation.R.id.buy_now);
        similarProductContainer = findViewById(R.id.similar_product_container);
        otherVendorProductContainer = findViewById(R.id.other_vendor_product_container);
        LinearLayout globalView = findViewById(R.id.other_vendor_prod_main);
        // The other-vendor block is shown only for global products, which matches the isGlobal
        // check before loadVendorProducts.
        globalView.setVisibility(isGlobal ? View.VISIBLE : View.GONE);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        viewMore = (FNTextView) findViewById(R.id.view_more);
        FNUIUtil.setBackgroundRound(viewMore, R.color.black, corner);
    }



    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void setClickListeners() {
        addCart.setOnClickListener(this);
        buyNow.setOnClickListener(this);
    }

    /**
     * Rebuilds attributeContainer from eoProduct.attributes, one inflated row per string. Clearing
     * first keeps a second call from doubling the rows.
     */
    private void productAttributes() {
        attributeContainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (String attribute: eoProduct.attributes) {
            View view = layoutInflater.inflate(R.layout.service_att_row_layout, attributeContainer, false);
            FNTextView text = view.findViewById(R.id.attribute_tv);
            text.setText(attribute);
            attributeContainer.addView(view);
        }
    }

    @Override
    protected void dataToView() {
        // Returns early while no product has arrived, because everything below dereferences
        // eoProduct.
        if (eoProduct == null) return;
        productAttributes();
        brandDropdown.setBackgroundRectOfMainView();
        productName.setText(eoProduct.name);
        // For example, a warranty of "30" reads "30 Days" over "Warranty". An empty warranty
        // leaves the old text and hides the view.
        if (isNonEmptyStr(eoProduct.warranty)) warranty.setText(String.format("%s Days\nWarranty", eoProduct.warranty));
        warranty.setVisibility(isNonEmptyStr(eoProduct.warranty) ? View.VISIBLE : View.GONE);
        // The %% prints a literal percent sign, so a discountPercent of 10 shows as "10%" over
        // "Discount".
        discount.setText(String.format("%s%%\nDiscount", FNObjectUtil.stringValue(eoProduct.discountPercent)));
        productCode.setText(eoProduct.code);
        customerRating.setText(String.valueOf(eoProduct.rating));
        originalAmt.setText(String.format("MRP: %s", FNObjectUtil.to2Decimal(eoProduct.price, 1d)));
        discountAmt.setText(FNObjectUtil.to2Decimal(eoProduct.discountedPrice, 1d));
        estDeliveryDate.setText(String.valueOf(eoProduct.estimatedDelivery));
        if (eoProduct.resource != null) supplierName.setText(eoProduct.resource.name());
        description.setText(eoProduct.description);
        description.setVisibility(isNonEmptyStr(eoProduct.description) ? View.VISIBLE : View.GONE);
        FNUIUtil.setBackgroundRound(addCart, R.color.black, corner);
        FNUIUtil.setBackgroundRound(buyNow, R.color.smg_orange, corner);
        getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
        View ovalView = findViewById(R.id.oval_view);
        FNUIUtil.setBackgroundOval(ovalView, R.color.smg_orange, R.color.smg_orange, 5);
        // Sets the cart button label and quantity visibility from the product's current cart state
        // before the quantity listener is attached.
        initProductView();

        quantityField.setOnValueChangeListener(new FNQuantityField.OnValueChangeListener() {
            @Override
            public void onValueChanged(Number newVal) {
                int val = FNObjectUtil.intValue(quantityField.getValue());
                // A quantity of 0 takes the product out of the cart and restores the add-button
                // state. Any other value becomes the product's cart quantity; for example,
                // stepping from 2 to 3 calls setProductDetail(3).
                if (val == 0) {
                    eoProduct.removeProductsFromCart();
                    quantityField.setVisibility(View.GONE);
                    qtyLabel.setVisibility(View.GONE);
                    addCart.setText("ADD TO CART");
                    addCart.setVisibility(View.VISIBLE);
                } else
                    eoProduct.setProductDetail(val);
                getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
            }
        });
        // loadSimilarProducts, loadVendorProducts and loadFaq each clear their container first, so
        // a second dataToView replaces rows rather than appending them.
        loadSimilarProducts();
        if (isGlobal) loadVendorProducts();
        loadFaq();
        if(isNonEmpty(eoProduct.bannerList))
            loadBanners(eoProduct.bannerList, bannerLayout);

        // Each dropdown item carries its Brand as the row object, which the selection listener
        // below casts back.
        brandDropdown.setItems(getBrandList());
        brandDropdown.setSpinnerListener(new FNDropDownG.OnSpinnerListener() {
            @Override
            public void selectedItem(FNUIEntity uiEntity) {
                Brand brand = (Brand) uiEntity.getRowObject();
                // Brands with more than three models first show only the first three. For example,
                // five models pass subList(0, 3), and modelDataView adds a "View More(2)" link.
                if(brand.modelList.size() > 3){
                    modelDataView(brand.modelList.subList(0, 3), brand);
                }else{
                    modelDataView(brand.modelList, brand);
                }


            }
        });
    }

    /**
     * Fills modelContainer with one row per model in modelList and decides whether to offer the
     * rest of brand.modelList. The link shows only when exactly three models are given and the
     * brand has more, so a brand with exactly three models gets no link. Clicking the link calls
     * this method again with the full list, whose size is over three, so the link hides and every
     * model is listed.
     */
    private void modelDataView(List<String> modelList, Brand brand){
        if(modelList.size() == 3 && modelList.size() < brand.modelList.size()){
            viewMore.setText("View More("+ (brand.modelList.size() -3 ) +")");
            viewMore.setVisibility(View.VISIBLE);
            viewMore.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View anchorView) {
                    modelDataView(brand.modelList, brand);
                }
            });

        }else{
            viewMore.setVisibility(View.GONE);
        }
        // Cleared after the link check, so switching brands or expanding the list replaces the
        // rows instead of adding to them.
        modelContainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (String data : modelList) {
            View view = layoutInflater.inflate(R.layout.service_att_row_layout, modelContainer, false);
            FNTextView text = view.findViewById(R.id.attribute_tv);
            text.setText(data);
            modelContainer.addView(view);
        }

    }

    /**
     * Wraps each Brand of eoProduct.brandList in an FNUIEntity whose detail1 is the brand name,
     * keeping the order of brandList.
     */
    private ArrayList<FNUIEntity> getBrandList() {
        ArrayList<FNUIEntity> uiEntities = new ArrayList<>();
        for (Brand brand: eoProduct.brandList) {
            FNUIEntity uiEntity = new FNUIEntity();
            uiEntity.setDetail1(brand.name);
            uiEntity.setRowObject(brand);
            uiEntities.add(uiEntity);
        }
        return uiEntities;
    }

    /**
     * The "Remove" label marks a product that is in the cart. execute relies on these exact
     * strings to choose between add and remove.
     */
    private void initProductView() {
        if (eoProduct.isProductExistInCart()) {
            quantityField.setVisibility(View.VISIBLE);
            qtyLabel.setVisibility(View.VISIBLE);
            addCart.setText("Remove");
            quantityField.setValue(eoProduct.productCount(), false);
        } else {
            addCart.setText("ADD TO CART");
            quantityField.setVisibility(View.GONE);
            qtyLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Same cart-state check as initProductView, but for a similar-product row. An in-cart product
     * shows its quantity field with the cart count; otherwise the outlined add-on text is shown
     * instead.
     */
    private void initInternalProductView(FNTextView addOnText, FNQuantityField quantityField, EOProduct product) {
        if (product.isProductExistInCart()) {
            quantityField.setVisibility(View.VISIBLE);
            addOnText.setVisibility(View.GONE);
            quantityField.setValue(product.productCount(), false);
        } else {
            FNUIUtil.setBackgroundRect(addOnText, R.color.white, R.color.smg_orange, 2, 5);
            addOnText.setVisibility(View.VISIBLE);
            quantityField.setVisibility(View.GONE);
        }
    }

    @Override
    public void execute(View trigger) {
        // FAQ rows and similar-product rows also send their clicks here, but only the addCart and
        // buyNow ids are acted on.
        if (trigger.getId() == addCart.getId()) {
            // The button's label is the state: "ADD TO CART" adds one unit and switches the label
            // to "Remove", and any other label removes the product and resets the view. These
            // strings must match the ones set in initProductView and in the quantity listener.
            if (addCart.getText().equals("ADD TO CART")) {
                addCart.setText("Remove");
                qtyLabel.setVisibility(View.VISIBLE);
                quantityField.setVisibility(View.VISIBLE);
                quantityField.setValue(1, false);
                eoProduct.setProductDetail(1);
            } else {
                addCart.setText("ADD TO CART");
                qtyLabel.setVisibility(View.GONE);
                quantityField.setVisibility(View.GONE);
                eoProduct.removeProductsFromCart();
            }
            getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
        } else if (trigger.getId() == buyNow.getId()) {
            // Buy now puts one unit in the cart only if the product is not already there, so an
            // existing quantity is kept.
            if (!eoProduct.isProductExistInCart()) {
                eoProduct.setProductDetail(1);
            }
            // Without saved login info, the cart opens only after a successful login in the
            // LoginFragment dialog; otherwise it opens at once.
            if (isEmptyStr(sgApplication().getSavedLoginInfo())) {
                LoginFragment fragment = new LoginFragment(getHostActivity()) {
                    @Override
                    public void onLoginSuccess() {
                        dismiss();
                        // Refreshes the navigation fragment's profile view, if there is one, so it
                        // reflects the new login before the cart is shown.
                        SlideFragment navigation = ProductDetailFragment.this.getHostActivity().navigationFragment();
                        if (navigation != null) {
                            navigation.reloadProfileView();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("headerTxt", "Cart");
                        ProductDetailFragment.this.getHostActivity().updateFragment(new CartFragment(), bundle, true);
                    }
                };
                fragment.show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("headerTxt", "Cart");
                getHostActivity().updateFragment(new CartFragment(), bundle, true);
            }
        }
    }

    private void loadFaq() {
        faqContainer.removeAllViews();
        // One row per FAQ. The icon below shows or hides the answer and switches between the plus
        // and minus icons to match.
        for(FAQ faq : eoProduct.frequentlyQuestions) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View view = layoutInflater.inflate(R.layout.faq_row_layout, faqContainer, false);
            view.setOnClickListener(this);
            FNTextView question = (FNTextView) view.findViewById(R.id.question);
            FNTextView answer = (FNTextView) view.findViewById(R.id.answer);
            FNFontViewField collapseIcon = (FNFontViewField) view.findViewById(R.id.collapse_icon);
            collapseIcon.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View anchorView) {
                    // Toggles visibility first and then reads it back, so the icon shows minus
                    // when the answer has just been shown and plus when it is hidden.
                    answer.setVisibility(answer.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
                    collapseIcon.setText(answer.getVisibility() == View.VISIBLE?com.android.foundation.R.string.icon_minus:com.android.foundation.R.string.icon_plus);
                }
            });
            question.setText(faq.question);
            answer.setText(faq.answer);
            faqContainer.addView(view);
        }
    }

    private void loadSimilarProducts() {
        similarProductContainer.removeAllViews();
        getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
        // One card per similar product. Each row has its own quantity field, which shadows the
        // fragment's field of the same name inside this loop.
        for (EOProduct product : eoProduct.similarProducts) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View view = layoutInflater.inflate(R.layout.similar_products_row_layout, similarProductContainer, false);
            view.setOnClickListener(this);
            FNCardView card = (FNCardView) view.findViewById(R.id.cardViewLayout);
            FNImageView imageView = (FNImageView) view.findViewById(R.id.image_view);
            imageView.setURL(product.imageUrl, com.android.foundation.R.drawable.clock);
            FNTextView title = (FNTextView) view.findViewById(com.facebook.R.id.title);
            FNTextView price = (FNTextView) view.findViewById(R.id.price);
            FNTextView addOn = (FNTextView) view.findViewById(R.id.add_on);
            FNQuantityField quantityField = (FNQuantityField) view.findViewById(R.id.qty_field);
            // Cleared before initInternalProductView sets the starting cart count; the row's own
            // listener is attached further down.
            quantityField.setOnValueChangeListener(null);
            quantityField.setRoundOFFField(true);
            initInternalProductView(addOn, quantityField, product);
            FNTextView offerView = (FNTextView) view.findViewById(R.id.offer_view);
            offerView.setText(product.discountPercent + "% OFF");
            price.setText(String.format("Rs. %s", FNObjectUtil.to2Decimal(product.price, 1d)));
            title.setText(product.name);
            ((FNTextView) view.findViewById(R.id.detail)).setText(product.description);
            FNUIUtil.setBackgroundRect(card, android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 20);
            FNUIUtil.setBackgroundRect(addOn, android.R.color.white, R.color.smg_orange, FNUIUtil.getDimensionInt(R.dimen._2dp), 10);
            float _5dp = FNUIUtil.getDimension(R.dimen._5dp);
            FNUIUtil.setBackgroundRound(offerView, R.color.smg_orange, R.color.smg_orange, 0, new float[]{_5dp, _5dp, 0, 0, 0, 0, _5dp, _5dp});
            addOn.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View anchorView) {
                    // Only the view changes here; cart updates happen in the quantity listener
                    // below.
                    addOn.setVisibility(View.GONE);
                    quantityField.setVisibility(View.VISIBLE);
                    quantityField.setValue(1);
                }
            });
            quantityField.setOnValueChangeListener(new FNQuantityField.OnValueChangeListener() {
                @Override
                public void onValueChanged(Number newVal) {
                    int val = FNObjectUtil.intValue(quantityField.getValue());
                    // Same rule as the main quantity field, applied to this row's product. A value
                    // of 0 removes the product and brings back the add-on text, and any other
                    // value becomes its cart quantity.
                    if (val == 0) {
                        product.removeProductsFromCart();
                        quantityField.setVisibility(View.GONE);
                        addOn.setVisibility(View.VISIBLE);
                        FNUIUtil.setBackgroundRect(addOn, R.color.white, R.color.smg_orange, 2, 5);
                    } else {
                        product.setProductDetail(val);
                        quantityField.setVisibility(View.VISIBLE);
                        addOn.setVisibility(View.GONE);
                    }
                    getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
                }
            });
            similarProductContainer.addView(view);
        }
    }

    private void loadVendorProducts() {
        otherVendorProductContainer.removeAllViews();
        getHostActivity().headerFragment().updateCartCount(sgApplication().cartItemCount());
        // One card per other-vendor offer, showing its price, the vendor name when a resource is
        // set, its image with a fallback drawable, its rating and its estimated delivery.
        for (EOProduct product : eoProduct.otherVendorProducts) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View view = layoutInflater.inflate(R.layout.vendor_products_row_layout, otherVendorProductContainer, false);
            FNCardView card = (FNCardView) view.findViewById(R.id.cardViewLayout);
            FNTextView vendorName = (FNTextView) view.findViewById(R.id.vendor_name);
            FNTextView price = (FNTextView) view.findViewById(R.id.price);
            price.setText(String.format("Rs. %s", FNObjectUtil.to2Decimal(product.price, 1d)));
            if (product.resource != null) {
                vendorName.setText(product.resource.name());
            }
            FNUIUtil.setBackgroundRect(card, android.R.color.white, R.color.gray, FNUIUtil.getDimensionInt(R.dimen._2dp), 20);
            FNImageView imageView = (FNImageView) view.findViewById(R.id.image_view);
            imageView.setURL(product.imageUrl, R.drawable.noimage);
            FNTextView rating = (FNTextView) view.findViewById(R.id.rating);
            FNTextView deliveryDate = (FNTextView) view.findViewById(R.id.delivery_date);
            rating.setText(FNObjectUtil.stringValue(product.rating));
            deliveryDate.setText(product.estimatedDelivery);
            otherVendorProductContainer.addView(view);
            view.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View anchorView) {
                    // Switches this fragment to the tapped offer by replacing the two fields that
                    // getRequest sends, then calls reloadPage.
                    productId = product.id;
                    isGlobal = product.isPikpartSale;
                    reloadPage();
                }
            });
        }
    }

    @Override
    public FNHttpRequest getRequest() {
        // POST to the "productDetail" action URL. The Authorization header is sent only when there
        // is a current user, and serviceCentreId only when a cart exists.
        FNHttpRequest request = FNHttpUtil.initPostRequest("productDetail", sgApplication().actionURLs("productDetail"));
        if (currentUser() != null) request.addHeader("Authorization", currentUser().authToken);
        if (sgApplication().eoCart() != null) request.addToObjectHash("serviceCentreId", sgApplication().eoCart().serviceCenterId);
        // getVehicle() and its model are dereferenced without a check, so a vehicle must be set
        // before this request is built.
        request.addToObjectHash("vehicleId", sgApplication().getVehicle().model.id);
        request.addToObjectHash("id", productId);
        request.addToObjectHash("isGlobal", isGlobal);
        // Lets resultObject() in onHttpSuccess be cast to EOProduct.
        request.setResultEntityType(EOProduct.class);
        return request;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        // The base handler runs first. Then the result replaces eoProduct, and dataToView rebuilds
        // every section for it.
        super.onHttpSuccess(req, response);
        eoProduct = (EOProduct)response.resultObject();
        dataToView();
    }
}
