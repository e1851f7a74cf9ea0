/*
 * Shows a form for adding or editing a vehicle and posts it to the "addUpdateVehicle" action.
 * getArgs reads the passed vehicle, the open mode and the edit flag. loadView and dataToView fill
 * the fields from that vehicle. Clicks on the four date cards open a date picker that writes its
 * choice back into the card's text view in "dd MMM yyyy" form. The submit button sends the text
 * fields and those same date strings. The reply is then stored as the user's vehicle, and the
 * screen either returns to the profile or restarts the main activity.
 */
package com.app.smartgarage.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.json.FNGson;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.ui.activities.SGMainActivity;
import com.example.smargarage.R;

public class AddVehicleFragment extends SGFragment {
   /**
    * Read from the arguments. It pre-fills the form and also supplies the id, brand, model and
    * image URL that addBikeInfo sends, so it must be present with brand and model set even when
    * adding.
    */
   Vehicle vehicle;
   private boolean isEdit;
   private FNEditText vehicleNumber,chassisNo,rcNumber;
   private FNCardView purchaseDateContainer,serviceDateContainer,insuranceDateContainer,pollutionDateContainer;
   private FNTextView purchaseDate,serviceDate,insuranceDate,pollutionDate;
   /**
    * The value 3 makes a successful save return to the profile screen. Any other value restarts
    * the main activity.
    */
   private int pageOpenType;
   private FNButton nextButton;
    @Override
    protected int fragmentLayout() {
        return R.layout.add_vehicle_info_fragment;
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void getArgs() {
        // The parcelable may be absent, which is why dataToView checks vehicle for null before
        // filling the fields.
        vehicle = getParcelable("vehicle");
        pageOpenType = getArgsInt("pageOpenType");
        isEdit = getArgsBoolean("isEdit");

    }

    @Override
    protected void loadView() {
       vehicleNumber = findViewById(R.id.vehicle_no);
       chassisNo = findViewById(R.id.chassis_no);
       rcNumber = findViewById(R.id.rc_no);
       nextButton = findViewById(R.id.nextButton);
       // Depends on isEdit having already been read by getArgs, so the label is "Update" in edit
       // mode and "Add" otherwise.
       nextButton.setText(isEdit ? "Update" :"Add");
       FNUIUtil.setBackgroundRect(vehicleNumber,android.R.color.white,com.android.foundation.R.color.gray_default,getDimensionInt(R.dimen._1dp),getDimensionInt(R.dimen._5dp));
       FNUIUtil.setBackgroundRect(chassisNo,android.R.color.white,com.android.foundation.R.color.gray_default,getDimensionInt(R.dimen._1dp),getDimensionInt(R.dimen._5dp));
       FNUIUtil.setBackgroundRect(rcNumber,android.R.color.white,com.android.foundation.R.color.gray_default,getDimensionInt(R.dimen._1dp),getDimensionInt(R.dimen._5dp));
       purchaseDateContainer  = findViewById(R.id.purchase_date_container);
       serviceDateContainer  = findViewById(R.id.service_date_container);
       insuranceDateContainer  = findViewById(R.id.insurance_date_container);
       pollutionDateContainer  = findViewById(R.id.pollution_date_container);

       purchaseDate = findViewById(R.id.purchase_date);
        serviceDate = findViewById(R.id.service_date);
        insuranceDate = findViewById(R.id.insurance_date);
        pollutionDate = findViewById(R.id.pollution_date);


    }

    @Override
    protected void dataToView() {
       // With no vehicle argument the fields stay blank, and each date card starts from today's
       // date when first opened.
       if (vehicle != null) {
           vehicleNumber.setText(vehicle.vehicleNo);
           rcNumber.setText(vehicle.rcNumber);
           chassisNo.setText(vehicle.chasisNumber);
           purchaseDate.setText(vehicle.purchasedOn());
           serviceDate.setText(vehicle.nextServiceDate());
           insuranceDate.setText(vehicle.insuranceExpiryDate());
           pollutionDate.setText(vehicle.pollutionExpiryDate());
       }

    }

    @Override
    protected void setClickListeners() {
        // The date cards and the button share this fragment as listener, and execute tells them
        // apart by view id.
        nextButton.setOnClickListener(this);
        purchaseDateContainer.setOnClickListener(this);
        serviceDateContainer.setOnClickListener(this);
        insuranceDateContainer.setOnClickListener(this);
        pollutionDateContainer.setOnClickListener(this);

    }

    /**
     * Opens a picker preset to date and writes the chosen day into dateTextView. That text is
     * later read back both to preset the next picker and as the value posted to the server.
     */
    public void openDateDialog(FNDate date, final FNTextView dateTextView) {
        final DatePickerDialog datePickerDialog = new DatePickerDialog(FNApplicationHelper.application().getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months run 0 to 11, so one is added for FNDate. For example, picking
                // March gives month 2, which becomes FNDate month 3 and is shown as "05 Mar 2024"
                // for day 5 of 2024.
                FNDate date = new FNDate(year, month + 1, dayOfMonth);

                dateTextView.setText(FNDateUtil.formatedDate(date, "dd MMM yyyy"));
            }
        }, date.year(), date.monthOfYear() - 1, date.dayOfMonth());
        datePickerDialog.setTitle(R.string.selectDate);
        datePickerDialog.show();
    }

    @Override
    public void execute(View v) {
        if (v.getId() == purchaseDateContainer.getId()) {
            // An empty card opens at today's date. Otherwise its text is parsed with the same "dd
            // MMM yyyy" pattern that onDateSet writes, so a chosen date reopens at that date.
            openDateDialog(isEmptyStr(getTextFromView(purchaseDate))?currentDate():
                    FNDateUtil.getDate(getTextFromView(purchaseDate),"dd MMM yyyy"),purchaseDate);
        }else if(v.getId() == serviceDateContainer.getId()){
            openDateDialog(isEmptyStr(getTextFromView(serviceDate))?currentDate():
                    FNDateUtil.getDate(getTextFromView(serviceDate),"dd MMM yyyy"),serviceDate);

        }else if(v.getId() == insuranceDateContainer.getId()){
            openDateDialog(isEmptyStr(getTextFromView(insuranceDate))?currentDate():
                    FNDateUtil.getDate(getTextFromView(insuranceDate),"dd MMM yyyy"),insuranceDate);

        }else if(v.getId() == pollutionDateContainer.getId()){
            openDateDialog(isEmptyStr(getTextFromView(pollutionDate))?currentDate():
                    FNDateUtil.getDate(getTextFromView(pollutionDate),"dd MMM yyyy"),pollutionDate);
        }else {
            // Only the four date cards and nextButton are registered, so any other id reaching
            // here is the submit button.
            addBikeInfo();
        }
    }

    private void addBikeInfo() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("addUpdateVehicle", sgApplication().actionURLs("addUpdateVehicle"));
        // Sends 0 as the user id when no user is logged in.
        request.addToObjectHash("id", currentUser()==null?0L:(long)currentUser().id);
       // "vehicleId" is sent only when editing. Without it the request carries no vehicle id.
       if (isEdit){
           request.addToObjectHash("vehicleId", vehicle.id);
       }
        request.addToObjectHash("make", vehicle.brand.id);
        request.addToObjectHash("model", vehicle.model.id);
        if (isNonEmptyStr(getTextFromView(vehicleNumber))) {
            request.addToObjectHash("vehicleNo", getTextFromView(vehicleNumber));
        }
        request.addToObjectHash("imageUrl", vehicle.imageUrl);
        request.addToObjectHash("vehicleNo", getTextFromView(vehicleNumber));
        request.addToObjectHash("chassisNo",  getTextFromView(chassisNo));
        request.addToObjectHash("rcNumber",  getTextFromView(rcNumber));
        // The date fields are sent as displayed text in "dd MMM yyyy" form, or as an empty string
        // if never set.
        request.addToObjectHash("purchasedDate",  getTextFromView(purchaseDate));
        request.addToObjectHash("nextServiceDate", getTextFromView(serviceDate));
        request.addToObjectHash("insuranceExpiryDate", getTextFromView(insuranceDate));
        request.addToObjectHash("pollutionExpiryDate",  getTextFromView(pollutionDate));
        // The response is parsed into a Vehicle, which both callbacks read through resultObject.
        request.setResultEntityType(Vehicle.class);
        FNHttpUtil.doRequest(new IHttpCallback() {
                                 @Override
                                 public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
                                    // The returned vehicle is attached to the logged-in user and
                                    // saved as JSON under "VEHICLE_INFO". With no user, nothing is
                                    // stored on this path.
                                    if (currentUser() != null) {
                                        Vehicle vehicle = (Vehicle) response.resultObject();
                                        currentUser().vehicle = vehicle;
                                        sgApplication().storeSecuredData("VEHICLE_INFO", FNGson.store().toJson(vehicle));
                                    }
                                   // Profile return: if the profile fragment is still in the host,
                                   // it is handed a result of code 102 with selectedIndex 2 for
                                   // request 101, and the back stack is popped back to it.
                                   // Otherwise the profile menu is opened fresh.
                                   if (pageOpenType == 3) {
                                       String profileTag = FNStringUtil.getStringForID(R.string.RES_MENU_PROFILE);
                                       Fragment fragment = getHostActivity().findFragmentByTag(profileTag);
                                       if (fragment != null) {
                                           int RESULT_OK = 102;
                                           int REQUEST_CODE = 101;
                                           Intent intent = new Intent();
                                           intent.putExtra("selectedIndex", 2);
                                           fragment.onActivityResult(REQUEST_CODE, RESULT_OK, intent);
                                           // Flag 0 pops every entry above the one tagged
                                           // profileTag but keeps that entry itself, so the
                                           // profile fragment becomes visible again.
                                           getHostActivity().getSupportFragmentManager().popBackStack(profileTag, 0);
                                       } else {
                                           getHostActivity().navigateToMenu("MENU_PROFILE", true);
                                       }
                                   }else {
                                       Vehicle vehicle = (Vehicle) response.resultObject();
                                       if (currentUser() != null) {
                                           currentUser().vehicle = vehicle;
                                       }
                                       sgApplication().storeSecuredData("VEHICLE_INFO", FNGson.store().toJson(vehicle));
                                       application().startActivity(SGMainActivity.class, null, true, true);

                                   }
                                 }
                                @Override
                                public void onHttpMsgDlgDismiss(IHTTPReq request, FNHttpResponse response) {
                                // Runs when the response message dialog closes and, for non-error
                                // responses, performs the same navigation as onHttpSuccess.
                                if (!response.isError()) {
                                    if (pageOpenType == 3) {
                                        String profileTag = FNStringUtil.getStringForID(R.string.RES_MENU_PROFILE);
                                        Fragment fragment = getHostActivity().findFragmentByTag(profileTag);
                                        if (fragment != null) {
                                            int RESULT_OK = 102;
                                            int REQUEST_CODE = 101;
                                            Intent intent = new Intent();
                                            intent.putExtra("selectedIndex", 2);
                                            fragment.onActivityResult(REQUEST_CODE, RESULT_OK, intent);
                                            getHostActivity().getSupportFragmentManager().popBackStack(profileTag, 0);
                                        } else {
                                            getHostActivity().navigateToMenu("MENU_PROFILE", true);
                                        }
                                    } else {
                                        Vehicle vehicle = (Vehicle) response.resultObject();
                                        if (currentUser() != null) {
                                            currentUser().vehicle = vehicle;
                                        }
                                        sgApplication().storeSecuredData("VEHICLE_INFO", FNGson.store().toJson(vehicle));
                                        application().startActivity(SGMainActivity.class, null, true, true);
                                    }
                                }
                            }
                        }, request, true);

    }
}
