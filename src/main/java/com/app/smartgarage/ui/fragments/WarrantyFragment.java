/*
 * Shows the warranty items of one invoice, lets the user tick unclaimed ones and submits the list
 * as a claim. The invoice id comes from the arguments in getArgs and goes into both requests. The
 * fetch built in getRequest returns a list of EOWarranty. onHttpSuccess stores that list in
 * warrantyList and calls dataToView, which builds one row per item. Each row's checkbox writes
 * straight into its item's isClaimed flag, and a click on the claim view sends that same list,
 * changed in place, to the claim endpoint.
 */
package com.app.smartgarage.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.EOWarranty;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class WarrantyFragment extends SGFragment{

    FNTextView warrantyClaimView;
    private LinearLayout productServiceContainer;
    private ArrayList<EOWarranty> warrantyList;
    /**
     * Read once in getArgs and sent in both the fetch request and the claim request.
     */
    Long invoiceId;

    @Override
    protected void getArgs() {
        invoiceId = getArgsLong("invoiceId");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_warranty_layout;
    }

    @Override
    protected void loadView() {
        // The fetch is started before the views are looked up. The rows are built in dataToView,
        // which onHttpSuccess calls after storing the list.
        makeServerCommunication(true);
        warrantyClaimView = (FNTextView) findViewById(R.id.warranty_claim);
        productServiceContainer = (LinearLayout) findViewById(R.id.product_container);
    }

    @Override
    protected void setClickListeners() {
        warrantyClaimView.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void dataToView() {
        FNUIUtil.setBackgroundRect(warrantyClaimView, com.android.foundation.R.color.black_color, getDimensionInt(R.dimen._10dp));
        loadProductDetail();
    }

    @Override
    public FNHttpRequest getRequest() {
        final FNHttpRequest postReq = FNHttpUtil.initPostRequest("invoiceWarranty", sgApplication().actionURLs("invoiceWarranty"));
        postReq.addHeader("Authorization", currentUser().authToken);

        postReq.addToObjectHash("id", currentUser().id);
        postReq.addToObjectHash("invoiceId", invoiceId);
        // The fetch always sends isClaimed as false, whatever the items' state.
        postReq.addToObjectHash("isClaimed", false);
        postReq.setResultEntityType(new TypeToken<ArrayList<EOWarranty>>() {
        }.getType());
        return postReq;
    }

    @Override
    public void onHttpSuccess(IHTTPReq request, FNHttpResponse httpResponse) {
        super.onHttpSuccess(request, httpResponse);
        // Replaces the list with the server's result before redrawing, so any tick state held in
        // the previous list is dropped.
        warrantyList = (ArrayList<EOWarranty>) httpResponse.resultObject();
        dataToView();
    }

    @Override
    public void execute(final View view) {
        // Every click routed here submits the claim; setClickListeners registers only the claim
        // view.
        submitClaim();
    }

    private void submitClaim() {
        final FNHttpRequest postReq = FNHttpUtil.initPostRequest("claimInvoiceWarranty", sgApplication().actionURLs("claimInvoiceWarranty"));
        postReq.addHeader("Authorization", currentUser().authToken);

        postReq.addToObjectHash("customerId", currentUser().id);
        postReq.addToObjectHash("invoiceId", invoiceId);
        // The whole list is sent, including items already claimed and items left unticked. The
        // server reads each item's isClaimed flag as the checkboxes left it.
        postReq.addToObjectHash("warrantyList",warrantyList);
        postReq.setResultEntityType(new TypeToken<ArrayList<EOWarranty>>() {
        }.getType());
        // Both a success and the dismissal of the response message lead to reloadBackScreen.
        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq pReq, FNHttpResponse pData) {
                reloadBackScreen();
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq pReq, FNHttpResponse pData) {
                reloadBackScreen();
            }

        }, postReq, true);
    }

    private void loadProductDetail() {
        // Old rows are cleared first so that repeated dataToView calls do not stack rows. An empty
        // list then leaves the container empty.
        productServiceContainer.removeAllViews();
        if (isEmpty(warrantyList)) return;
        int srNo = 0;
        for (EOWarranty warranty : warrantyList) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.warranty_claim_row, productServiceContainer, false);
            FNTextView serialView = view.findViewById(R.id.serial_no);
            // Numbering starts at 1, so the third item shows "3-".
            srNo += 1;
            serialView.setText(srNo + "-");
            FNTextView serviceName = view.findViewById(R.id.service_label);
            serviceName.setText(warranty.name);
            FNTextView claimedStatus = view.findViewById(R.id.claimed_status);
            FNCheckBox checkBox = view.findViewById(R.id.checkbox);
            // Claimed items show the status label and hide the checkbox container; unclaimed items
            // show the checkbox and hide the label.
            if (warranty.isClaimed) {
                claimedStatus.setVisibility(View.VISIBLE);
                view.findViewById(R.id.checkbox_container).setVisibility(View.GONE);
            } else {
                claimedStatus.setVisibility(View.GONE);
                view.findViewById(R.id.checkbox_container).setVisibility(View.VISIBLE);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes into the EOWarranty object held in warrantyList, so submitClaim sends
                    // the tick state without reading any views. Unticking sets the flag back to
                    // false.
                    warranty.isClaimed = isChecked;
                }
            });
            productServiceContainer.addView(view);
        }
    }
}
