/*
 * Shows a bottom sheet with a star rating and a comment for one booking. If an existing rating is
 * passed in, the sheet shows it with every control disabled. Otherwise the user rates and submits.
 * The submit posts the feedback to the submitFeedback action URL with the auth token, and the
 * sheet closes once the response message dialog is dismissed.
 */
package com.app.smartgarage.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.entity.EORating;
import com.example.smargarage.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class FeedbackDialog extends BottomSheetDialog {

    private final Long bookingId,customerId;
    private final String authToken;
    /**
     * A non-null rating means feedback already exists and the sheet is shown read-only.
     */
    private final EORating rating;
    private FNTextView ratingTextView;
    FNEditText commentEditText;
    public FeedbackDialog(@NonNull Context context, Long bookingId, Long customerId, String authToken, EORating rating) {
        super(context);
        this.bookingId = bookingId;
        this.customerId = customerId;
        this.authToken = authToken;
        this.rating = rating;
        // Builds the view at once, so the fields above must already be set; loadView reads rating
        // straight away.
        create();
    }

    public void create() {
        loadView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void loadView() {
        View bottomSheetLayout = getLayoutInflater().inflate(R.layout.feedback_bottom_sheet_layout, null, false);
        setCanceledOnTouchOutside(true);
        setContentView(bottomSheetLayout);

        float dimension = FNUIUtil.getDimensionInt(R.dimen._30dp);
        // Read after setContentView, when the layout already sits in the sheet container; that
        // container is made transparent so the rounded top corners of dialog_container show.
        View bottomSheet = (View) bottomSheetLayout.getParent();
        FNUIUtil.setBackgroundRound(bottomSheetLayout.findViewById(R.id.dialog_container), R.color.bg_color, new float[]{dimension, dimension, dimension, dimension, 0, 0, 0, 0});
        FNUIUtil.setBackgroundRound(bottomSheet, android.R.color.transparent, new float[]{dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension});
        commentEditText = bottomSheetLayout.findViewById(R.id.comment);
        RatingBar ratingBar = bottomSheetLayout.findViewById(R.id.rating_bar);
        FNButton feedbackSubmit  = bottomSheetLayout.findViewById(R.id.submit_feedback_btn);
        ratingTextView = bottomSheetLayout.findViewById(R.id.rating_bar_tv);
        FNUIUtil.setBackgroundRect(commentEditText,R.color.bg_color, com.android.foundation.R.color.gray_default, FNUIUtil.getDimensionInt(R.dimen._1dp), FNUIUtil.getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(feedbackSubmit, R.color.smg_orange, FNUIUtil.getDimensionInt(R.dimen._50dp));
        // Existing feedback: the stored rate and comment are shown, and the bar, label, comment
        // and submit button are disabled, so no request can be sent.
        if(rating!=null){
            ratingBar.setRating(rating.rate);
            ratingTextView.setText(getRatingString(rating.rate));
            ratingTextView.setEnabled(false);
            ratingBar.setEnabled(false);
            feedbackSubmit.setEnabled(false);
            commentEditText.setEnabled(false);
            commentEditText.setText(rating.comment);

        }else{
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    // Keeps the label in step with the bar as the user changes it.
                    ratingTextView.setText(getRatingString(v));
                }
            });
            feedbackSubmit.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    // The body carries the customer, the booking as a resource of type Booking,
                    // the bar value converted with FNObjectUtil.intValue, and the comment text.
                    // The auth token goes in the Authorization header.
                    FNHttpRequest submitFeedbackRequest = FNHttpUtil.initPostRequest("submitFeedback", sgApplication().actionURLs("submitFeedback"));
                    submitFeedbackRequest.addHeader("Authorization", authToken);
                    submitFeedbackRequest.addToObjectHash("customerId", customerId);
                    submitFeedbackRequest.addToObjectHash("resource_id", bookingId);
                    submitFeedbackRequest.addToObjectHash("resource_type", "Booking");
                    submitFeedbackRequest.addToObjectHash("rate", FNObjectUtil.intValue(ratingBar.getRating()));
                    submitFeedbackRequest.addToObjectHash("comment", FNObjectUtil.getTextFromView(commentEditText));
                FNHttpUtil.doRequest(new IHttpCallback() {
                    @Override
                    public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {

                    }

                    // The sheet closes only when the response message dialog is dismissed;
                    // onHttpSuccess does nothing itself.
                    @Override
                    public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {
                        postFeedbackSubmit();
                    }
                }, submitFeedbackRequest);
                }
            });
        }

    }

    /**
     * Matches on the string form of the value, so 3.0f becomes "3.0" and reads Good. Any other
     * value, such as 0.0 or 2.5, falls through the switch and returns null.
     */
    private String getRatingString(float v) {
        String rate = null;
        switch (String.valueOf(v)){
            case "1.0":
                rate = "Very Bad";
                break;
            case "2.0":
                rate = "Bad";
                break;
            case "3.0":
                rate = "Good";
                break;
            case "4.0":
                rate = "Very Good";
                break;
            case "5.0":
                rate = "Excellent";
                break;
        }
        return rate;
    }

    public void postFeedbackSubmit() {
        dismiss();
    }

    public SGApplication sgApplication(){
        return FNApplicationHelper.application(SGApplication.class);
    }
}
