/*
 * Lists the signed-in user's job cards and opens a detail screen for the card the user taps. The
 * list is fetched only when the fragment is opened with the isFromDashboard argument set.
 * getRequest builds a POST carrying the user's auth token and id, and asks for the reply to be
 * parsed as a list of JobCard. onHttpSuccess stores that list in jobCards and calls dataToView,
 * which loads one row per card; createRow fills each row and attaches its tap handler.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNTag;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.app.smartgarage.entity.JobCard;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JobCardFragment extends SGFragment {

    /**
     * Read from the fragment arguments in getArgs; when false, loadView starts no request and the
     * list stays unloaded.
     */
    boolean isFromDashboard;

    /**
     * Null until a successful reply arrives; onHttpSuccess replaces it on each reply.
     */
    ArrayList<JobCard> jobCards;

    @Override
    protected void getArgs() {
        isFromDashboard = getArgsBoolean("isFromDashboard");
    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    protected void loadView() {
        if (isFromDashboard)
         makeServerCommunication(true);
    }

    @Override
    protected void dataToView() {
        // Returns early when isEmpty reports the list empty, so no list adapter is built for zero
        // cards.
        if (isEmpty(jobCards)) return;
        loadAltaListView(R.layout.job_card_row_layout, jobCards);
        setListViewDivider(R.color.transparentWhite, 0);
    }

    @Override
    public void createRow(View view, Object rowObject) {
        JobCard jobCard = (JobCard) rowObject;
        ((FNUserImage) view.findViewById(R.id.garage_logo)).setURL(null, jobCard.centreName, R.drawable.error_userimg);
        ((FNTextView) view.findViewById(R.id.booking_date)).setText(jobCard.bookingDate());
        ((FNTextView) view.findViewById(R.id.job_card_id)).setText(String.format("Jobcard No.# %s", jobCard.jobCardNo));
        ((FNTextView) view.findViewById(R.id.vehicle_no)).setText(jobCard.vehicleNo);
        ((FNTextView) view.findViewById(R.id.centre_name)).setText(jobCard.centreName);
        // The status tag shows the card's status text and is always coloured orange, whatever the
        // status value.
        FNTag fnTag = ((FNTag) view.findViewById(R.id.status));
        fnTag.setMessage(jobCard.status);
        fnTag.changeColor(FNUIUtil.getColor(R.color.smg_orange));
        ((FNTextView) view.findViewById(R.id.amount)).setText(String.format("\u20B9 %s", FNUtil.formatNumber(jobCard.amount.toString(), true, false)));
        view.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("headerTxt", "Job Card Detail");
                // The detail screen receives the tapped card's id under jobCardId and its header
                // text under headerTxt.
                bundle.putLong("jobCardId", jobCard.id);
                getHostActivity().updateFragment(new JobCardDetailFragment(), bundle, true);
            }
        });
    }

    @Override
    public void execute(View view) {

    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    public FNHttpRequest getRequest() {
        final FNHttpRequest request = FNHttpUtil.initPostRequest("jobCards", sgApplication().actionURLs("jobCards"));
        request.addHeader("Authorization", currentUser().authToken);
        request.addToObjectHash("id", currentUser().id);
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<JobCard>; a plain
        // ArrayList.class would lose the element type, and the parser could not build JobCard
        // objects.
        request.setResultEntityType(new TypeToken<ArrayList<JobCard>>(){}.getType());
        return request;
    }

    @Override
    public void onHttpSuccess(final IHTTPReq httpRequest, final FNHttpResponse response) {
        super.onHttpSuccess(httpRequest, response);
        // Assigns and tests in one step; a null result leaves jobCards null and skips rendering.
        if ((jobCards = (ArrayList<JobCard>) response.resultObject()) == null) return;
        dataToView();
    }

}
