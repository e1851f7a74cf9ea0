/*
 * Shows one order in full: its status, shipping details, address, amounts, payment mode, times and
 * one row per ordered product. The order id comes from the arguments. getRequest posts it with the
 * user's auth token to the orderDetail action and expects a BNEOrder back; onHttpSuccess stores
 * that result and calls dataToView. loadView starts the request, binds every view field and styles
 * the containers. dataToView fills the views only once bneOrder is set, and setOrderItemView
 * rebuilds the product rows from the order's items.
 */
package com.app.smartgarage.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.BNEOrder;
import com.app.smartgarage.entity.EOProduct;
import com.example.smargarage.R;

public class OrderDetailFragment extends SGFragment
{
    Long orderId;
    BNEOrder bneOrder;

    FNTextView orderNo;
    FNTextView orderStatus;
    FNTextView shippingStatus;
    FNTextView address1;
    FNTextView landmark;
    FNTextView cityState;
    FNTextView itemCount;
    FNTextView cartAmount;
    FNTextView discountAmount;
    FNTextView taxAmount;
    FNTextView paidAmount;
    FNTextView paymentMode;
    FNTextView shippingTime;
    FNTextView deliveryTime;

    private LinearLayout productContainer;

    @Override
    protected void getArgs()
    {
        orderId = getArgsLong("orderId");
    }

    @Override
    protected int fragmentLayout()
    {
        return R.layout.fragment_order_detail_layout;
    }

    @Override
    protected void setAccessibility()
    {

    }

    @Override
    protected void loadView()
    {
        // The request starts here, and its response then fills the views found below through
        // dataToView.
        makeServerCommunication(true);

        productContainer = (LinearLayout) findViewById(R.id.product_container);
        orderNo = (FNTextView)findViewById(R.id.order_no);
        orderStatus = (FNTextView)findViewById(R.id.order_status);
        shippingStatus = (FNTextView)findViewById(R.id.shipping_status);
        address1 =(FNTextView)findViewById(R.id.address_1);
        landmark = (FNTextView)findViewById(R.id.landmark);
        cityState  = (FNTextView)findViewById(R.id.city_state);
        itemCount = (FNTextView)findViewById(R.id.item_count);
        cartAmount=(FNTextView)findViewById(R.id.cart_amount);
        discountAmount = (FNTextView)findViewById(R.id.discount_amt);
        taxAmount = (FNTextView)findViewById(R.id.tax_amt);
        paidAmount = (FNTextView)findViewById(R.id.payable_amt);
        paymentMode = (FNTextView)findViewById(R.id.payment_mode);
        shippingTime =  (FNTextView)findViewById(R.id.shipping_time);
        deliveryTime = (FNTextView)findViewById(R.id.delivery_time);

        FNUIUtil.setBackgroundRect(paymentMode, com.android.foundation.R.color.quantum_pink300,
                                                                    getDimensionInt(com.android.foundation.R.dimen._4dp));
        LinearLayout itemContainer = (LinearLayout)findViewById(R.id.item_container);
        LinearLayout discountview =(LinearLayout)findViewById(R.id.discount_container);
        LinearLayout taxContainer = (LinearLayout)findViewById(R.id.tax_container);

        // The item, discount and tax boxes share an orange 1dp border with 10.0F corners and
        // differ only in their fill colour.
        FNUIUtil.setBackgroundRect(itemContainer,android.R.color.white, R.color.smg_orange,
                FNUIUtil.getDimensionInt(R.dimen._1dp),10.0F);
        FNUIUtil.setBackgroundRect(discountview,R.color.smg_orange, R.color.smg_orange,
                FNUIUtil.getDimensionInt(R.dimen._1dp),10.0F);
        FNUIUtil.setBackgroundRect(taxContainer,com.android.foundation.R.color.gray1, R.color.smg_orange,
                FNUIUtil.getDimensionInt(R.dimen._1dp),10.0F);

        FNUIUtil.setBackgroundRect(findViewById(R.id.payment_container),R.color.bg_color,
                R.color.gray,FNUIUtil.getDimensionInt(R.dimen._2dp),10.0F);


    }

    @Override
    protected void setClickListeners()
    {

    }

    @Override
    protected void dataToView()
    {
        // Nothing is shown until a response has set bneOrder; a null result leaves the views
        // untouched.
        if(bneOrder == null)
        {
            return;
        }
        orderNo.setText(bneOrder.orderNo());
        orderStatus.setText(bneOrder.status);
        shippingStatus.setText(bneOrder.shipInfo);

        // Without customer details, the address fields keep whatever text they already had.
        if(bneOrder.customerDetail != null)
        {
            address1.setText(bneOrder.customerDetail.address1);
            landmark.setText(bneOrder.customerDetail.landmark);
            cityState.setText(bneOrder.customerDetail.city);
        }

        // This field gets a fixed label, not a count of the items.
        itemCount.setText("Price");
        cartAmount.setText(bneOrder.cartAmount());
        taxAmount.setText(bneOrder.taxAmount());
        discountAmount.setText(bneOrder.discountAmount());
        paidAmount.setText(bneOrder.paidAmount());
        paymentMode.setText(bneOrder.paymentMode);
        shippingTime.setText(bneOrder.shipTime);
        deliveryTime.setText(bneOrder.deliveryTime);

        // Product rows are rebuilt only when the order has items; otherwise the container keeps
        // its current children.
        if(isNonEmpty(bneOrder.orderItems))
        {
            setOrderItemView();
        }
    }

    private void setOrderItemView()
    {
        // Old rows are removed first, so repeated calls do not add the products twice.
        productContainer.removeAllViews();

        View rowView;

        FNImageView image;
        FNTextView serviceName;
        FNTextView servicePrice;
        FNTextView discountedPrice;

        for(EOProduct product : bneOrder.orderItems)
        {
            // The row is inflated with the container as parent but not attached, so its layout
            // params fit the container; addView then attaches it.
            rowView =  LayoutInflater.from(getContext()).inflate(R.layout.order_products_row_layout,
                    productContainer,false);
            image = rowView.findViewById(com.facebook.R.id.image);
            image.setURL(product.imageUrl, R.drawable.noimage);

            serviceName = rowView.findViewById(R.id.service_name);
            serviceName.setText(product.name);

            servicePrice = rowView.findViewById(R.id.service_price);

            discountedPrice = rowView.findViewById(R.id.discounted_price);
            // Both prices are prefixed with the Indian rupee sign, e.g. a price of 250 shows as
            // ₹250.
            discountedPrice.setText(String.format("\u20b9%s",product.discountedPrice));

            servicePrice.setText(String.format("\u20b9%s",product.price));
            productContainer.addView(rowView);
        }
    }

    @Override
    public void execute(View view)
    {

    }


    @Override
    public FNHttpRequest getRequest()
    {
        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("orderDetail",
                    sgApplication().actionURLs("orderDetail"));
        fnHttpRequest.addHeader("Authorization", currentUser().authToken);
        fnHttpRequest.addToObjectHash("id", orderId);
        fnHttpRequest.setResultEntityType(BNEOrder.class);
        return fnHttpRequest;
    }

    @Override
    public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse)
    {
        // The result is cast to BNEOrder, the type requested in getRequest, and is shown right
        // away.
        bneOrder = (BNEOrder)fnHttpResponse.resultObject();
        dataToView();
    }
}
