/*
 * Collects a franchise enquiry and posts it to the server. loadView requests the state and city
 * list from getLocations unless it is already held. onHttpSuccess stores that list and calls
 * dataToView, which turns the states into dropdown entries, styles the text fields and fills the
 * state dropdown. Picking a state then refills the city dropdown with that state's city names.
 * Tapping submit (execute) reads every field into a POST and returns to the previous screen once
 * the response message dialog is dismissed.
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
import com.android.foundation.ui.component.FNDropDownG;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.BNEStateCity;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FranchiseFormFragment extends SGFragment {

    private FNEditText fullNameView, emailIDView, phoneView, addressView, pinCodeView, countryView,
            additionalCommentView, investmentAmount, hearView;
    FNDropDownG stateView, cityView;
    FNButton submitBtn;

    /**
     * Stays null until the getLocations response arrives. dataToView does nothing while it is
     * null.
     */
    public ArrayList<BNEStateCity> stateCities;
    /**
     * The state dropdown items. Each holds the state name as detail1 and its BNEStateCity as the
     * row object, which the state listener reads back.
     */
    public ArrayList<FNUIEntity> fnuiEntitySstateCitiesList;

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_franchise_form_layout;
    }

    @Override
    protected void loadView() {
        // Skips the location request when stateCities is already set.
        if (stateCities == null) {
            makeServerCommunication(true);
        }
        fullNameView = (FNEditText) findViewById(R.id.name_editText);
        emailIDView = (FNEditText) findViewById(R.id.email_editText);
        phoneView = (FNEditText) findViewById(R.id.phone_editText);
        addressView = (FNEditText) findViewById(R.id.address_editText);
        cityView = (FNDropDownG) findViewById(R.id.city_editText);
        pinCodeView = (FNEditText) findViewById(R.id.pincode_editText);
        countryView = (FNEditText) findViewById(R.id.country_editText);
        additionalCommentView = (FNEditText) findViewById(R.id.comment_editText);
        stateView = (FNDropDownG) findViewById(R.id.state_editText);
        investmentAmount = (FNEditText) findViewById(R.id.investment_amount);
        hearView = (FNEditText) findViewById(R.id.hear_view);
        submitBtn = (FNButton) findViewById(R.id.submit_btn);
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void setClickListeners() {
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        // dataToView can run before the response arrives. onHttpSuccess calls it again once
        // stateCities is set.
        if (stateCities == null) {
            return;
        }
        getFnuiEntityStateCitiesList();

        cityView.setBackgroundRectOfMainView();
        stateView.setBackgroundRectOfMainView();
        // Each text field gets the same rectangle background: fill #F8F8F8, border #8C8C8C, sized
        // by the _1dp and _5dp dimension resources.
        FNUIUtil.setBackgroundRect(fullNameView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")),
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(emailIDView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")),
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(phoneView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")),
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(addressView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")),
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(pinCodeView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")),
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(countryView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")),
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(investmentAmount, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")),
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(additionalCommentView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")),
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(hearView, FNUIUtil.getColor(Color.parseColor("#F8F8F8")),
                FNUIUtil.getColor(Color.parseColor("#8C8C8C")),
                getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._5dp));
        stateView.setItems(fnuiEntitySstateCitiesList);

        stateView.setSpinnerListener(new FNDropDownG.OnSpinnerListener() {
            @Override
            public void selectedItem(FNUIEntity fnuiEntity) {
                // The cast holds because getFnuiEntityStateCitiesList stores each BNEStateCity as
                // the row object. Its name list holds the city names, and each selection replaces
                // the city dropdown's items.
                BNEStateCity stateCity = (BNEStateCity) fnuiEntity.getRowObject();
                ArrayList<FNUIEntity> cityList = new ArrayList<>();
                for (String cityName : stateCity.name) {
                    FNUIEntity fnuiEntity1 = new FNUIEntity();
                    fnuiEntity1.setDetail1(cityName);
                    cityList.add(fnuiEntity1);
                }
                cityView.setItems(cityList);
            }
        });

        cityView.setSpinnerListener(new FNDropDownG.OnSpinnerListener() {
            @Override
            public void selectedItem(FNUIEntity fnuiEntity) {
                fnuiEntity.getDetail1();
            }
        });

    }

    @Override
    public void execute(View v) {
        // Field values are read at tap time with no check here, and the dropdowns contribute their
        // displayed text.
        FNHttpRequest request = FNHttpUtil.initPostRequest("franchiseForm", sgApplication().actionURLs("franchiseForm"));
        request.addToObjectHash("name", getTextFromView(fullNameView));
        request.addToObjectHash("email", getTextFromView(emailIDView));
        request.addToObjectHash("mobile", getTextFromView(phoneView));
        request.addToObjectHash("address", getTextFromView(addressView));
        request.addToObjectHash("city", getTextFromView(cityView));
        request.addToObjectHash("state", getTextFromView(stateView));
        request.addToObjectHash("country", getTextFromView(countryView));
        request.addToObjectHash("pincode", getTextFromView(pinCodeView));
        request.addToObjectHash("investmentAmount", getTextFromView(investmentAmount));
        request.addToObjectHash("additionalComments", getTextFromView(additionalCommentView));
        request.addToObjectHash("leadSource", getTextFromView(hearView));

        // The success callback is empty. Going back to the previous screen happens only when the
        // response message dialog is dismissed.
        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {

            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {
                reloadBackScreen();
            }
        }, request, true);
    }

    private void getFnuiEntityStateCitiesList() {

        // Creates a new list only when the current one is null or empty. Otherwise, entries are
        // appended to what is already there.
        if (FNObjectUtil.isEmpty(fnuiEntitySstateCitiesList)) {
            fnuiEntitySstateCitiesList = new ArrayList<>();
        }
        // States keep the order in which the server returned them.
        for (BNEStateCity stateCity : stateCities) {
            FNUIEntity entity = new FNUIEntity();
            entity.setDetail1(stateCity.state);
            entity.setRowObject(stateCity);
            fnuiEntitySstateCitiesList.add(entity);
        }
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initGetRequest("getLocations", sgApplication().actionURLs("getLocations"));
        // The TypeToken keeps the generic element type, so the response is parsed into
        // ArrayList<BNEStateCity>, which matches the cast in onHttpSuccess.
        request.setResultEntityType(new TypeToken<ArrayList<BNEStateCity>>() {}.getType());
        return request;
    }

    @Override
    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse nwResponse) {
        stateCities = (ArrayList<BNEStateCity>) nwResponse.resultObject();
        dataToView();
    }
}
