/*
 * Shows the full detail of one invoice. getArgs reads invoiceId and type. If no invoice is held
 * yet, loadView posts the "invoiceDetail" request. onHttpSuccess stores the returned Invoice, and
 * dataToView fills the header, totals, seller, service centre, customer and a table of line items.
 * The download button fetches the invoice PDF and opens it. The warranty button opens
 * WarrantyFragment, but it is blocked while payment is due.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.helper.FileDownloadTask;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.Invoice;
import com.app.smartgarage.entity.InvoiceDetail;
import com.example.smargarage.R;

import java.util.ArrayList;
import java.util.Collections;

public class InvoiceDetailFragment extends SGFragment {

    private Long invoiceId;
    private String type;

    /**
     * Null until the detail response arrives. dataToView and execute both return early while it is
     * null.
     */
    private Invoice invoice;

    private FNTextView invoiceNo;
    private FNTextView soldBy;
    private FNTextView soldByAddress;
    private FNTextView serviceCenterAddress;
    private FNTextView customerName;
    private FNTextView customerMobile;
    private FNTextView customerEmail;
    private FNTextView bikeNo;
    private FNTextView bikeModel;
    private FNTextView invoiceGeneratedOn;
    private FNTextView custInvoiceNo;
    private FNTextView orderNo;
    private FNTextView invoiceDueDate;
    private LinearLayout productDetailsContainer;
    private FNTextView serviceCenterName;
    private FNTextView subTotalAmt;
    private FNTextView shippingAmt;
    private FNTextView paidAmt;
    private FNTextView discountAmt;
    private FNTextView balanceAmt;
    private FNTextView totalAmt;
    private FNButton downloadPdf;
    private FNButton warranty;

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_invoice_detail_layout;
    }

    @Override
    protected void getArgs() {
        invoiceId = getArgsLong("invoiceId");
        type = getArgsString("type");
    }

    @Override
    protected void loadView() {
        invoiceNo = findViewById(R.id.invoice_no);
        soldBy = findViewById(R.id.sold_by);
        soldByAddress = findViewById(R.id.sold_by_address);
        serviceCenterAddress = findViewById(R.id.service_center_address);
        customerName = findViewById(R.id.customer_name);
        customerMobile = findViewById(R.id.customer_contact);
        customerEmail = findViewById(R.id.customer_email);
        bikeNo = findViewById(R.id.bike_no);
        bikeModel = findViewById(R.id.bike_model);
        invoiceGeneratedOn = findViewById(R.id.invoice_generated_on);
        custInvoiceNo = findViewById(R.id.cust_invoice_no);
        orderNo = findViewById(R.id.order_no);
        invoiceDueDate = findViewById(R.id.invoice_due_date);
        productDetailsContainer = findViewById(R.id.product_detail_container);
        serviceCenterName = findViewById(R.id.service_center_name);
        subTotalAmt = findViewById(R.id.sub_total_amt);
        shippingAmt = findViewById(R.id.shipping_amt);
        paidAmt = findViewById(R.id.paid_amt);
        discountAmt = findViewById(R.id.discount_amt);
        balanceAmt = findViewById(R.id.balance_amt);
        totalAmt = findViewById(R.id.total_amt);
        downloadPdf = findViewById(R.id.download_pdf);
        warranty = findViewById(R.id.warranty);

        // The request is skipped when an invoice is already held, so a recreated view on the same
        // fragment instance does not fetch it again.
        if(invoice==null) makeServerCommunication(true);
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void setClickListeners() {
        downloadPdf.setOnClickListener(this);
        warranty.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        if(invoice==null) return;
        // The warranty button is black while payment is due and orange otherwise, which matches
        // the check in execute that refuses to open warranty for due invoices.
        FNUIUtil.setBackgroundRect(warranty, invoice.status.equals("paymentDue") ? com.android.foundation.R.color.black_color :
                R.color.smg_orange, 50.0F);

        invoiceNo.setText(String.valueOf(invoice.invoiceNo()));
        shippingAmt.setText(String.valueOf(invoice.shippingAmount));
        paidAmt.setText(String.valueOf(invoice.paidAmount));
        subTotalAmt.setText(String.valueOf(invoice.subTotal));
        discountAmt.setText(String.valueOf(invoice.discount));
        totalAmt.setText(String.valueOf(invoice.totalAmount));
        // Balance and both dates come from Invoice methods rather than raw fields; the other
        // amounts are shown with String.valueOf.
        balanceAmt.setText(invoice.balanceAmount());
        invoiceGeneratedOn.setText(invoice.invoiceDate());
        // The customer invoice number shows the invoice id, and the order number shows the booking
        // id.
        custInvoiceNo.setText(String.valueOf(invoice.id));
        orderNo.setText(String.valueOf(invoice.bookingId));
        invoiceDueDate.setText(invoice.invoiceDueDate());

        // adminDetail and serviceCentreDetail are read without a null check, so the response must
        // include both. customerDetail is optional.
        setAdminDetail(invoice);
        setServiceCenterDetail(invoice);
        setCustomerDetail(invoice);
        loadProductDetails(invoice);
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("invoiceDetail", sgApplication().actionURLs("invoiceDetail"));
        request.addHeader("Authorization", currentUser().authToken);
        request.addToObjectHash("id", currentUser().id);
        request.addToObjectHash("phoneNumber", currentUser().phoneNumber);
        request.addToObjectHash("type", type);
        request.addToObjectHash("invoiceId", invoiceId);
        request.setResultEntityType(Invoice.class);
        return request;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        super.onHttpSuccess(req, response);
        invoice = response.resultObject();
        if (invoice == null) return;
        dataToView();
    }

    @Override
    public void execute(View view) {
        if (invoice == null) return;
        // PDF download runs only when a link is present; otherwise an error indicator is shown.
        if (view.getId() == R.id.download_pdf) {
            if (isEmptyStr(invoice.invoicePdfLink))
                FNUIUtil.showErrorIndicator("PDF not available for download");
            else
                downloadPDF();
        } else if(view.getId() == R.id.warranty) {
            // Warranty detail is refused for invoices whose status is "paymentDue".
            if(invoice.status.equals("paymentDue")) {
                FNUIUtil.showErrorIndicator("Invoice Due");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("headerTxt", "Warranty Detail");
            // The warranty screen receives the invoiceId from the arguments, not invoice.id from
            // the response.
            bundle.putLong("invoiceId", invoiceId);
            getHostActivity().updateFragment(new WarrantyFragment(), bundle, true);
        }

    }

    private void loadProductDetails(Invoice invoice) {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        productDetailsContainer.removeAllViews();
        ArrayList<InvoiceDetail> invoiceDetailList = new ArrayList<>();
        // Empty first entry is rendered as the column header row
        InvoiceDetail headerRow = new InvoiceDetail();

        invoiceDetailList.add(headerRow);
        // invoiceLineItems must be non-null. With two line items the list has three entries: the
        // header, then the two items.
        invoiceDetailList.addAll(1, invoice.invoiceLineItems);

        // Row index. Index 0 gets the column titles, and each later index doubles as the serial
        // number, so the first line item shows 1 and the second shows 2.
        int i = 0;

        for (InvoiceDetail invoiceDetail : invoiceDetailList) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.invoice_detail_row_layout, productDetailsContainer, false);

            FNTextView serialNo = view.findViewById(R.id.serial_no);
            FNTextView productName = view.findViewById(R.id.product_name);
            FNTextView quantity = view.findViewById(R.id.quantity);
            FNTextView rate = view.findViewById(R.id.rate);
            FNTextView amount = view.findViewById(R.id.amount);
            FNTextView warranty = view.findViewById(R.id.warranty);

            if(i==0) {
                serialNo.setText("Sr.");
                productName.setText("Product Name");
                quantity.setText("Quantity");
                rate.setText("Rate");
                amount.setText("Amount");
                warranty.setText("Warranty");
            } else {
                productName.setText(invoiceDetail.name);
                quantity.setText(String.valueOf(invoiceDetail.qty));
                rate.setText(String.valueOf(invoiceDetail.price));
                amount.setText(String.valueOf(invoiceDetail.productAmount));
                // A line item with no warranty text shows "-".
                warranty.setText((isEmpty(invoiceDetail.warranty)) ? "-" : invoiceDetail.warranty);
                serialNo.setText(String.valueOf(i));
            }
            i++;

            productDetailsContainer.addView(view);
        }
    }

    private void setAdminDetail(Invoice invoice) {
        soldBy.setText(invoice.adminDetail.firstName);
        // City, landmark and pincode are joined with bare commas, for example "Pune,Station
        // Road,411001".
        soldByAddress.setText(invoice.adminDetail.city + "," + invoice.adminDetail.landmark + "," + invoice.adminDetail.pincode);
    }

    private void setServiceCenterDetail(Invoice invoice) {
        serviceCenterName.setText(invoice.serviceCentreDetail.name);
        serviceCenterAddress.setText(invoice.serviceCentreDetail.city + "," + invoice.serviceCentreDetail.landmark + "," + invoice.serviceCentreDetail.pincode);
    }

    private void setCustomerDetail(Invoice invoice) {
        // Without customer details the customer views keep their layout text.
        if(invoice.customerDetail==null) return;
        customerName.setText(invoice.customerDetail.firstName+" "+invoice.customerDetail.lastName);
        customerEmail.setText(invoice.customerDetail.email);
        customerMobile.setText(invoice.customerDetail.phoneNumber);
        // Vehicle number and model are set only when non-empty, so blank values leave the layout
        // text in place.
        if(isNonEmptyStr(invoice.customerDetail.vehicleNo))
            bikeNo.setText(invoice.customerDetail.vehicleNo);
        if(isNonEmptyStr(invoice.customerDetail.vehicleModel))
            bikeModel.setText(invoice.customerDetail.vehicleModel);
    }

    private void downloadPDF() {
        // Downloads the single PDF link to a file named from the invoice id, so id 42 gives
        // "Invoice_42_.pdf". On completion the file is opened with a type guessed from its name,
        // or a no-data toast is shown if the file is missing.
        FileDownloadTask.start(Collections.singletonList(invoice.invoicePdfLink),
                "",
                "Invoice_"+invoice.id+"_"+".pdf",
                file -> {
                    if (file != null && file.exists())
                        FNFileUtil.openFile(file, FNFileUtil.mimeType(file.getName()));
                    else
                        FNUIUtil.showToast(getString(R.string.noData));
                });
    }
}
