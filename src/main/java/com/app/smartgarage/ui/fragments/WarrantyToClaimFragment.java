/*
 * Lists a user's warranty products and lets each one be claimed with a remark. getRequest fetches
 * the list, sending isClaimed() as a flag. onHttpSuccess handles only the "warranty" action's
 * response: it stores the list in warrantyProducts and calls dataToView, which passes the list and
 * the row layout to loadAltaListView so that createRow fills each row. A row's claim button opens
 * a WarrantyClaimDialog, and confirming it posts the claim and reloads the page once the response
 * message is dismissed. isClaimed() controls both the request flag and whether claim buttons
 * appear.
 */
package com.app.smartgarage.ui.fragments;

import android.graphics.Color;
import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTag;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.app.smartgarage.dialog.WarrantyClaimDialog;
import com.app.smartgarage.entity.Warranty;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class WarrantyToClaimFragment extends SGFragment{

    /**
     * Starts empty and is kept non-null, because onHttpSuccess replaces a null response with a new
     * list.
     */
    private ArrayList<Warranty> warrantyProducts = new ArrayList<>();

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {

    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void dataToView() {
        loadAltaListView(R.layout.warrantly_row_layout, warrantyProducts);

        setListViewDivider(R.color.transparentWhite, 0);
    }

    @Override
    public void createRow(View itemView, Object pItem) {
        // pItem is cast to Warranty, so the list given to loadAltaListView must hold only Warranty
        // objects.
        final Warranty warranty = (Warranty) pItem;
        FNTextView invoiceNo = itemView.findViewById(R.id.invoice_id);
        // For an invoiceId of 42 this shows "Invoice #42".
        invoiceNo.setText("Invoice #"+warranty.invoiceId);
        FNTextView serviceCenter = itemView.findViewById(R.id.service_center_name);
        serviceCenter.setText(warranty.serviceCentreName);
        FNUserImage garageImage = itemView.findViewById(R.id.garage_logo);
        garageImage.setURL(warranty.supplierIcon,com.android.foundation.R.drawable.error_userimg);
        FNUIUtil.setBackgroundOval(garageImage, android.R.color.white, Color.parseColor("#FBAFAF"), 2);
        FNImageView productImage = itemView.findViewById(R.id.product_image);
        productImage.setURL(warranty.imageUrl,com.android.foundation.R.drawable.noimage);
        FNTextView productName = itemView.findViewById(R.id.product_name);
        productName.setText(warranty.name);
        FNTextView issuedDate = itemView.findViewById(R.id.issue_date);
        // When issueDate() is empty the text "NA" is shown instead; the expiry date below works
        // the same way.
        issuedDate.setText(isNonEmpty(warranty.issueDate())?warranty.issueDate():"NA");
        FNTextView expiryDate = itemView.findViewById(R.id.expiry_date);
        expiryDate.setText(isNonEmpty(warranty.expiryDate())?warranty.expiryDate():"NA");
        FNTextView amount = itemView.findViewById(R.id.amount);
        // toString is called on productAmount, so it must be non-null. The string is formatted by
        // FNUtil and prefixed with the rupee sign.
        amount.setText(String.format("\u20B9%s", FNUtil.formatNumber(warranty.productAmount.toString(), true, false)));
        FNTag statusTag = itemView.findViewById(R.id.status);
        statusTag.setMessage(warranty.warrantyStatus);
        statusTag.changeColor(R.color.smg_orange);
        FNButton claim = itemView.findViewById(R.id.claim_warranty);
        // With the default isClaimed() of false, the claim button is always shown.
        claim.setVisibility(isClaimed()?View.GONE:View.VISIBLE);
        claim.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                WarrantyClaimDialog claimDialog = new WarrantyClaimDialog(getHostActivity()) {
                    @Override
                    public void onConfirmation() {
                        dismiss();
                        final FNHttpRequest request = FNHttpUtil.initPostRequest("claimWarranty", sgApplication().actionURLs("claimWarranty"));
                        request.addHeader("Authorization", currentUser().authToken);
                        request.addToObjectHash("id", warranty.id);
                        // The remark is read from the dialog's reasonEditText field after dismiss
                        // and is sent with the warranty id and invoice id.
                        request.addToObjectHash("customerRemark", getTextFromView(reasonEditText));
                        request.addToObjectHash("invoiceId", warranty.invoiceId);
                         // A success does nothing by itself; the page reloads only when the
                         // response message dialog is dismissed.
                         FNHttpUtil.doRequest(new IHttpCallback() {
                             @Override
                             public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {

                             }

                             @Override
                             public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                                 reloadPage();
                             }
                         }, request);
                    }
                };
                claimDialog.setPositiveBtnTxt("Submit");
                claimDialog.show();
            }
        });

    }

    @Override
    public FNHttpRequest getRequest() {
        final FNHttpRequest postReq = FNHttpUtil.initPostRequest("warranty", sgApplication().actionURLs("warranty"));
        postReq.addHeader("Authorization", currentUser().authToken);
        postReq.addToObjectHash("id", currentUser().id);
        // This is the same flag that hides the claim button, so a subclass that overrides
        // isClaimed() changes the request and the buttons together.
        postReq.addToObjectHash("isClaimed", isClaimed());
        postReq.setResultEntityType(new TypeToken<ArrayList<Warranty>>() {
        }.getType());

        return postReq;
    }

    @Override
    public void onHttpSuccess(IHTTPReq request, FNHttpResponse httpResponse) {
        super.onHttpSuccess(request, httpResponse);
        // Filters by action id so that only the list fetch replaces and redraws the list.
        if (request.actionId().equals("warranty")) {
            warrantyProducts = (ArrayList<Warranty>) httpResponse.resultObject();
            if (warrantyProducts == null) warrantyProducts = new ArrayList<>();
            dataToView();
            setAccessibility();
        }
    }

    @Override
    public void execute(View view) {

    }

    /**
     * Fixed to false here; because it is public and non-final, a subclass can override it.
     */
    public boolean isClaimed() {
        return false;
    }
}
