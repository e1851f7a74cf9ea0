/*
 * Shows the tracking history of one order. getArgs reads the order id and order number from the
 * fragment arguments, and getRequest builds a trackDetail POST keyed by that id and carrying the
 * user's auth token. onHttpSuccess stores the returned BNETrack and calls dataToView. dataToView
 * fills the tracking and order numbers and passes the track entries to the shared list helper,
 * which calls createRow once per entry.
 */
package com.app.smartgarage.ui.fragments;

import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNObjectUtil;
import com.app.smartgarage.bean.BNETrack;
import com.app.smartgarage.entity.EOTracking;
import com.example.smargarage.R;

public class TrackingFragment  extends SGFragment {
    Long orderId;
    String orderNo;
    FNTextView trackingNo, orderNumber;
    BNETrack bneTrack;


    @Override
    protected void getArgs() {
        orderId = getArgsLong("orderId");
        orderNo = getArgsString("orderNo");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_tracking_layout;
    }

    @Override
    protected void loadView() {
        makeServerCommunication(true);
        trackingNo = (FNTextView) findViewById(R.id.tracking_no);
        orderNumber = (FNTextView) findViewById(R.id.order_no);
    }

    @Override
    protected void dataToView() {
        // Nothing is drawn until onHttpSuccess has stored a BNETrack; any call before then returns
        // without touching the views.
        if(bneTrack == null){
            return;
        }

        trackingNo.setText(FNObjectUtil.stringValue(bneTrack.trackingNo));
        // The order number comes from the fragment arguments, not from the server response.
        orderNumber.setText(orderNo);
        loadAltaListView(R.layout.tracking_row_layout, bneTrack.trackingList);
        setListViewDivider(R.color.transparentWhite, 0);
    }

    @Override
    public void createRow(View layout, Object object) {
        FNTextView date, time, remark, location;
        // Each row object is cast to EOTracking, so the trackingList passed in dataToView must
        // hold only that type.
        EOTracking eoTracking = (EOTracking) object;

        date = layout.findViewById(R.id.date);
        time = layout.findViewById(R.id.time);
        remark = layout.findViewById(R.id.remark);
        location = layout.findViewById(R.id.location);

        date.setText(eoTracking.date);
        time.setText(eoTracking.time);
        remark.setText(eoTracking.remark);
        location.setText(eoTracking.location);
    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("trackDetail", sgApplication().actionURLs("trackDetail"));
        request.addHeader("Authorization", currentUser().authToken);
        // The server finds the track by the order id read in getArgs; setResultEntityType makes
        // the response parse into a BNETrack, which onHttpSuccess then casts.
        request.addToObjectHash("id", orderId);

        request.setResultEntityType(BNETrack.class);
        return request;
    }

    @Override
    public void onHttpSuccess(IHTTPReq iHttpReq, FNHttpResponse response) {
        bneTrack = (BNETrack) response.resultObject();
        dataToView();
    }

    @Override
    public void execute(View view) {

    }

    @Override
    protected void setAccessibility() {

    }
}
