/*
 * Shows the orders for one status as a list and lets the user open details, tracking or payment
 * for each order. The status comes from the fragment arguments. getRequest posts it with the
 * user's id to the orders action, and onHttpSuccess stores the returned list and rebuilds the
 * adapter through dataToView. A fetch starts whenever the page becomes visible, and
 * pull-to-refresh is turned on in loadView. Payment results that arrive in onActivityResult go to
 * updatePayment, which posts the payment and order ids with cartId to the capturePayment action;
 * cartId is set by the pay button and by that capture call, and is cleared once capture succeeds.
 */
package com.app.smartgarage.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.EOOrder;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;
import com.razorpay.PaymentData;

import java.util.ArrayList;

public class OrderDataFragment extends SGFragment
{
    RecyclerView recyclerView;
    FNRecyclerAdapter<EOOrder> fnRecyclerAdapter;

    /**
     * Each server response replaces this list as a whole; after a successful response it is never
     * null, because a null result becomes an empty list.
     */
    private ArrayList<EOOrder> orders = new ArrayList<>();
    private String status;
    /**
     * Set when the pay button is tapped and again from the payment result bundle; the capture
     * callbacks reset it to null.
     */
    private Long cartId;
    @Override
    protected int fragmentLayout()
    {
        return R.layout.booking_data_layout;
    }

    @Override
    protected void getArgs()
    {
        status = getArgsString("status");
    }

    @Override
    public void setMenuVisibility(boolean menuVisible)
    {
        super.setMenuVisibility(menuVisible);
        // FragmentPagerAdapter marks the current page menu-visible, so every switch to this tab
        // fetches its orders again.
        if(menuVisible)
        {
            makeServerCommunication(true);
        }
    }

    @Override
    protected void setAccessibility()
    {

    }

    @Override
    protected void loadView()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        enablePullToRefresh();
    }

    @Override
    protected void setClickListeners()
    {

    }

    @Override
    protected void dataToView()
    {
        // Fills one recycled row view for the order at the given position. The click listeners
        // capture that order, so each tap acts on the row's own order.
        final FNRecyclerAdapter.FNRecyclerRowCreator<EOOrder> rowCreator;
        rowCreator = new FNRecyclerAdapter.FNRecyclerRowCreator<EOOrder>()
        {
            @Override
            public void createRecyclerRow(View rowView, final EOOrder orderInfo, final int position)
            {
                FNTextView orderNo = rowView.findViewById(R.id.order_no);
                orderNo.setText(orderInfo.orderNo());

                FNTextView orderDate = rowView.findViewById(R.id.order_date);
                orderDate.setText(orderInfo.orderDate());

                FNTextView supplierName = rowView.findViewById(R.id.supplier_name);
                supplierName.setText(orderInfo.supplierName);

                FNUserImage userImage = rowView.findViewById(R.id.supplier_logo);
                userImage.setURL(orderInfo.supplierIcon, orderInfo.supplierName, R.drawable.error_userimg);

                FNImageView productImage = rowView.findViewById(R.id.product_image);
                productImage.setURL(orderInfo.imageUrl, R.drawable.noimage);


                FNTextView productName = rowView.findViewById(R.id.product_name);
                productName.setText(orderInfo.productName);

                FNTextView productQty = rowView.findViewById(R.id.product_qty);
                // The quantity is shown with a prefix, e.g. a quantity of 2 displays as "X 2".
                productQty.setText("X "+ orderInfo.productQty);

                FNTextView actPrice = rowView.findViewById(R.id.actual_price);
                actPrice.setText(orderInfo.actualPrice());

                FNTextView paidPrice = rowView.findViewById(R.id.paid_price);
                paidPrice.setText(orderInfo.paidPrice());

                FNTextView timeTv =  rowView.findViewById(R.id.order_date_time);
                timeTv.setText(orderInfo.orderTime());

                FNTextView date =  rowView.findViewById(R.id.delivery_date);
                date.setText(orderInfo.deliveryDate());

                LinearLayout viewMoreContainer = rowView.findViewById(R.id.view_more_container);
                viewMoreContainer.setOnClickListener(new FNOnClickListener()
                {
                    @Override
                    public void execute(View view)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("headerTxt","Order Detail");
                        // Only the order's numeric id is passed; OrderDetailFragment reads it back
                        // as "orderId" and loads the rest from the server.
                        bundle.putLong("orderId", orderInfo.id);
                        getHostActivity().updateFragment(new OrderDetailFragment(),bundle,true);
                    }
                });

                LinearLayout trackOrderContainer = rowView.findViewById(R.id.track_order_container);
                trackOrderContainer.setOnClickListener(new FNOnClickListener()
                {
                    @Override
                    public void execute(View view)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("headerTxt","Tracking Detail");
                        bundle.putLong("orderId", orderInfo.id);
                        bundle.putString("orderNo", orderInfo.orderNo);
                        getHostActivity().updateFragment(new TrackingFragment(),bundle,true);
                    }
                });



                FNTextView orderCost = rowView.findViewById(R.id.order_cost);
                orderCost.setText(orderInfo.orderPrice());

                FNTextView payNow = rowView.findViewById(R.id.pay_now);

                // Orange is set first so that a recycled row that last showed a paid order loses
                // its green background.
                FNUIUtil.setBackgroundRect(payNow, R.color.smg_orange,getDimensionInt(R.dimen._30dp));

                if(orderInfo.paymentStatus.equals("paid"))
                {
                    payNow.setText("Paid");
                    // The listener is cleared because a recycled row view can still hold the pay
                    // listener of an unpaid order it showed before.
                    payNow.setOnClickListener(null);
                    FNUIUtil.setBackgroundRect(payNow, R.color.smg_green,getDimensionInt(R.dimen._30dp));
                }
                else
                {
                    payNow.setText("Payment Due");
                    payNow.setOnClickListener(new FNOnClickListener()
                    {
                        @Override
                        public void execute(View view)
                        {
                            Bundle bundle = new Bundle();
                            // The amount, order id and cart id are passed to the payment screen.
                            // cartId is also kept in the field so it is still known when the
                            // payment result comes back.
                            bundle.putFloat("amount",orderInfo.orderPrice);
                            bundle.putString("orderId",orderInfo.orderId);
                            bundle.putLong("cartId",orderInfo.cartId);
                            cartId = orderInfo.cartId;
                            bundle.putString("headerTxt","Payment");
                            getHostActivity().updateFragment(new RazorPayFragment(), bundle, true);
                        }
                    });
                }


            }
        };

       // A new adapter is built on every call, bound to whatever list orders refers to at that
       // moment, so each reload shows the latest response.
       FNRecyclerAdapter  adapter = fnRecyclerAdapter =  new FNRecyclerAdapter<EOOrder>(getHostActivity(), orders, rowCreator,
                                                                        R.layout.order_row_layout);

        recyclerView.setAdapter(adapter);

    }

    @Override
    public FNHttpRequest getRequest()
    {
        // status may still be unset when the request is built, for example if setMenuVisibility
        // triggers a fetch before getArgs has run, so the arguments are read here as well.
        if(isEmptyStr(status))
        {
            getArgs();
        }
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("orders", sgApplication().actionURLs("orders"));
        httpRequest.addHeader("Authorization", currentUser().authToken);
        httpRequest.addToObjectHash("id", currentUser().id);
        httpRequest.addToObjectHash("status", status);
        // The Gson type token makes the response parse into an ArrayList of EOOrder, which matches
        // the cast in onHttpSuccess.
        httpRequest.setResultEntityType(new TypeToken<ArrayList<EOOrder>>() {}.getType());
        return httpRequest;
    }

    @Override
    public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse)
    {
        super.onHttpSuccess(ihttpReq, fnHttpResponse);
        orders = (ArrayList<EOOrder>) fnHttpResponse.resultObject();
        // A missing result becomes an empty list, so the adapter shows no rows instead of getting
        // null.
        if ( orders== null)
        {
            orders = new ArrayList<EOOrder>();
        }
        dataToView();
    }

    @Override
    public void execute(View view)
    {

    }

    @Override
    protected int swipeRefreshLayoutID()
    {
        return R.id.main_swipe_refresh_layout;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode)
        {
            // result of the payment screen
            case 101:
                {
                // The payment is captured only when the extras carry paymentData; in every other
                // case the superclass gets null instead of the intent.
                if(data != null && data.getExtras() != null && data.getExtras().get("paymentData") !=null)
                {
                    updatePayment(data.getExtras());
                }
                else
                {
                    super.onActivityResult(requestCode, resultCode, null);
                }
                    break;
                }
        }
    }

    public void updatePayment(Bundle arguments)
    {
        // When the payment screen reports an error, the page is reloaded and nothing is posted to
        // capturePayment.
        if(arguments.getBoolean("isError") == true)
        {
            reloadPage();
            return;
        }
        // The payment id and order id sent below both come from this payment result.
        PaymentData paymentData = (PaymentData) arguments.get("paymentData");
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("capturePayment",
                sgApplication().actionURLs("capturePayment"));
        httpRequest.addHeader("Authorization", currentUser().authToken);
        httpRequest.addToObjectHash("customerId", currentUser().id);
        httpRequest.addToObjectHash("paymentId", paymentData.getPaymentId());
        httpRequest.addToObjectHash("orderId", paymentData.getOrderId());
        // The cart id in the result bundle overrides the value saved when the pay button was
        // tapped.
        cartId = (Long)arguments.get("cartId");
        httpRequest.addToObjectHash("cartId", cartId);

        IHttpCallback iHttpCallback = new IHttpCallback()
        {

            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse fnHttpResponse)
            {
               cartId = null;
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse fnHttpResponse)
            {
                // cartId is kept when the dismissed dialog was showing an error response, and
                // cleared otherwise.
                if(fnHttpResponse.isError() == false)
                {
                    cartId = null;
                }
            }
        };
        FNHttpUtil.doRequest(iHttpCallback, httpRequest);
    }

}
