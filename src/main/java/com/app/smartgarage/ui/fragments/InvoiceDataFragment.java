/*
 * Lists the invoices of one category and starts payment for invoices that are due. Each time the
 * fragment becomes visible, it posts the "invoices" request built by getRequest with the "type"
 * argument. onHttpSuccess stores the parsed list, and dataToView binds each Invoice to a row.
 * Tapping a due status remembers that invoice's cartId and bookingId and opens RazorPayFragment. A
 * result with request code 101 then sends those ids to the capturePayment endpoint and reloads the
 * page. Tapping a row opens InvoiceDetailFragment with the invoice id and the same type.
 */
package com.app.smartgarage.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.Invoice;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;
import com.razorpay.PaymentData;

import java.util.ArrayList;

public class InvoiceDataFragment extends SGFragment {

    /**
     * Invoice category from the arguments. It is sent as "type" in the list request and passed on
     * to the detail screen.
     */
    private String type;
    /**
     * Starts empty and is replaced by the list from each successful response.
     */
    private ArrayList<Invoice> invoices = new ArrayList<>();

    RecyclerView recyclerView;

    FNRecyclerAdapter fnRecyclerAdapter;

    /**
     * Ids of the last invoice whose due status was tapped. updatePayment reads them later, so they
     * must be set before the payment result arrives.
     */
    private Long cartId;
    private Long bookingId;

    @Override
    protected int fragmentLayout() {
        return R.layout.booking_data_layout;
    }

    @Override
    protected void getArgs() {
        type = getArgsString("type");
    }

    @Override
    protected void loadView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void setClickListeners() {

    }

    /**
     * The page is reloaded every time it becomes the visible page, so the list is refetched on
     * each return to this tab.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) makeServerCommunication(true);
    }

    @Override
    protected void dataToView() {
        // With no invoices the adapter is removed, so rows from an earlier load do not stay on
        // screen.
        if (isNonEmpty(invoices)) {
            // A new adapter is built on every load over the current list instead of updating the
            // previous one.
            fnRecyclerAdapter = new FNRecyclerAdapter<Invoice>(getContext(), invoices, new FNRecyclerAdapter.FNRecyclerRowCreator<Invoice>() {
                @Override
                public void createRecyclerRow(View view, Invoice invoice, int position) {
                    FNTextView centreName = view.findViewById(R.id.garage_name);
                    centreName.setText(invoice.centreName);
                    FNUserImage logo = view.findViewById(R.id.garage_logo);
                    logo.setURL(invoice.garageIcon, invoice.centreName, R.drawable.error_userimg);
                    FNTextView invoiceDate = view.findViewById(R.id.invoice_date);
                    invoiceDate.setText(invoice.invoiceDate);
                    FNTextView dueDate = view.findViewById(R.id.due_date);
                    dueDate.setText(invoice.invoiceDueDate);
                    FNTextView amount = view.findViewById(R.id.amount);
                    amount.setText("Rs.  "+invoice.amount);
                    FNTextView status = view.findViewById(R.id.status);
                    status.setText(invoice.paymentStatus());
                    FNTextView regNo = view.findViewById(R.id.vehicle_no);
                    if(invoice.vehicleNo!=null) {
                        regNo.setText(invoice.vehicleNo);
                    } else regNo.setVisibility(View.GONE);
                    FNTextView modelName = view.findViewById(R.id.vehicle_brand_model);
                    // The row is hidden only when both parts are null; otherwise a missing part
                    // becomes an empty string, so brand "Honda" with a null model reads "Honda -
                    // ".
                    if(invoice.vehicleBrand == null && invoice.vehicleModel==null)
                        modelName.setVisibility(View.GONE);
                    else
                        modelName.setText((invoice.vehicleBrand==null ? "" : invoice.vehicleBrand)+
                                " - "+(invoice.vehicleModel!=null ? invoice.vehicleModel : ""));
                    // status must be non-null here. Only "paymentDue" rows get a payment tap;
                    // every other status clears any earlier listener.
                    if (invoice.status.equals("paymentDue")) {
                        status.setOnClickListener(new FNOnClickListener() {
                            @Override
                            public void execute(View view) {
                                Bundle bundle = new Bundle();
                                // The payment screen gets only the amount and order id, so the
                                // cart and booking ids are kept on the fragment for updatePayment.
                                bundle.putFloat("amount", FNObjectUtil.floatValue(invoice.amount));
                                bundle.putString("orderId", invoice.orderId);
                                cartId = invoice.cartId;
                                bookingId = invoice.bookingId;
                                bundle.putString("headerTxt", "Payment");
                                getHostActivity().updateFragment(new RazorPayFragment(), bundle, true);
                            }
                        });
                    } else status.setOnClickListener((View.OnClickListener) null);
                    // Statuses other than "paid" and "paymentDue" keep the background from the row
                    // layout.
                    if (invoice.status.equals("paid"))
                        FNUIUtil.setBackgroundRect(status, R.color.smg_green, getDimensionInt(R.dimen._3dp));
                    else if (invoice.status.equals("paymentDue"))
                        FNUIUtil.setBackgroundRect(status, R.color.smg_orange, getDimensionInt(R.dimen._3dp));

                    // Tapping anywhere else on the row opens the detail screen for that invoice.
                    view.setOnClickListener(new FNOnClickListener() {
                        @Override
                        public void execute(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("headerTxt", "Invoice Detail");
                            bundle.putLong("invoiceId", invoice.id);
                            bundle.putString("type", type);
                            getHostActivity().updateFragment(new InvoiceDetailFragment(), bundle, true);
                        }
                    });
                }
            }, R.layout.invoice_row_layout);

            recyclerView.setAdapter(fnRecyclerAdapter);
        } else {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public FNHttpRequest getRequest() {
        // getRequest can run before getArgs has filled type, so the arguments are read here on
        // demand.
        if(type==null) getArgs();
        FNHttpRequest request = FNHttpUtil.initPostRequest("invoices",
                sgApplication().actionURLs("invoices"));
        request.addHeader("Authorization", currentUser().authToken);
        request.addToObjectHash("id", currentUser().id);
        request.addToObjectHash("phoneNumber", currentUser().phoneNumber);
        request.addToObjectHash("type", type);
        // The response body is parsed as a list of Invoice, which onHttpSuccess reads back through
        // resultObject.
        request.setResultEntityType(new TypeToken<ArrayList<Invoice>>() {}.getType());
        return request;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        super.onHttpSuccess(req, response);
        invoices = response.resultObject();
        // A null result leaves the current list and adapter untouched.
        if (invoices == null) return;
        dataToView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 is handled; other codes are dropped without reaching super. A 101
        // result without "paymentData" goes to super with null data.
        if(requestCode == 101) {
            if(data!=null && data.getExtras()!=null && data.getExtras().get("paymentData")!=null)
                updatePayment(data.getExtras());
            else
                super.onActivityResult(requestCode, resultCode, null);
        }
    }

    private void updatePayment(Bundle extras) {
        // When the result is flagged "isError", no capture is sent and the list is simply
        // reloaded.
        if(extras.getBoolean("isError")) {
            reloadPage();
            return;
        }
        PaymentData paymentData = (PaymentData) extras.get("paymentData");
        // Sends the payment and order ids from the payment result together with the cartId and
        // bookingId saved when the status was tapped.
        FNHttpRequest request = FNHttpUtil.initPostRequest("capturePayment", sgApplication().actionURLs("capturePayment"));
        request.addHeader("Authorization", currentUser().authToken);
        request.addToObjectHash("customerId", currentUser().id);
        request.addToObjectHash("paymentId", paymentData.getPaymentId());
        request.addToObjectHash("orderId", paymentData.getOrderId());
        request.addToObjectHash("cartId", cartId);
        request.addToObjectHash("bookingId", bookingId);
        // A successful capture reloads the list. After a message dialog closes, the list reloads
        // only if the response was not an error.
        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
                reloadPage();
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse response) {
                if(!response.isError()) {
                    reloadPage();
                }
            }
        }, request);
    }

    @Override
    public void execute(View view) {

    }
}
