/*
 * Lists the current user's vehicles as cards with edit, delete and warning actions, and opens the
 * add-vehicle flow from a separate button. The vehicle list is fetched in loadView only when the
 * isFromProfile argument is true. getRequest builds that post, and onHttpSuccess stores the
 * decoded list and redraws it through dataToView. Tapping a card opens VehicleDetailFragment with
 * the vehicle under "currentVehicle", and a delete without error reloads the page.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.layout.FNLinearLayout;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.Vehicle;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class VehicleSummaryFragment extends SGFragment
{
    private boolean isFromProfile;
    /**
     * Starts empty and is replaced on each server answer; without the isFromProfile fetch it stays
     * empty.
     */
    ArrayList<Vehicle> vehicleArrayList=new ArrayList<>();

    @Override
    protected void getArgs()
    {
        isFromProfile = getArgsBoolean("isFromProfile");
    }

    @Override
    protected void setClickListeners()
    {

    }

    @Override
    protected void loadView()
    {
        // Only a screen opened from the profile fetches the list here.
        if(isFromProfile)
            makeServerCommunication(true);

        FNLinearLayout addVehicleLayout = (FNLinearLayout) findViewById(R.id.add_vehicle_container);
        // The fragment itself is the listener; execute tells this button apart by its id.
        addVehicleLayout.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility()
    {
    }

    @Override
    protected void dataToView()
    {
        loadAltaListView(R.layout.vehicle_row_layout,vehicleArrayList,true,true);
    }

    @Override
    public void createRow(View rowView, Object o, int position)
    {
        final Vehicle vehicle = (Vehicle) o;

        FNCardView vehicleCard = (FNCardView) rowView.findViewById(R.id.vehicle_card);
        // Cards alternate borders by position: even positions such as 0 and 2 get green, odd ones
        // such as 1 and 3 get orange.
        if(position%2==1)
            vehicleCard.setBackground(FNUIUtil.getDrawable(R.drawable.border_orange));
        else
            vehicleCard.setBackground(FNUIUtil.getDrawable(R.drawable.border_green));

        FNImageView iv = (FNImageView) rowView.findViewById(R.id.bike_img);
        iv.setURL(vehicle.imageUrl,com.android.foundation.R.drawable.add_image);

        FNTextView modelTxt = (FNTextView) rowView.findViewById(R.id.model);
        modelTxt.setText(vehicle.model.name);

        FNTextView regNumber = (FNTextView) rowView.findViewById(R.id.reg_number);
        regNumber.setText(vehicle.vehicleNo);

        if(FNObjectUtil.isEmptyStr(vehicle.vehicleNo))
            regNumber.setVisibility(View.GONE);

        FNTextView makeTxt = (FNTextView) rowView.findViewById(R.id.make);
        makeTxt.setText(vehicle.brand.name);

        FNTextView typeTxt = (FNTextView) rowView.findViewById(R.id.type);
        typeTxt.setText(vehicle.type());

        FNTextView engineCC = (FNTextView) rowView.findViewById(R.id.capacity);
        engineCC.setText(vehicle.engineCC());

        FNUIUtil.setBackgroundRect(regNumber,android.R.color.white,android.R.color.black,getDimensionInt(R.dimen._1dp),getDimensionInt(R.dimen._3dp));

        FNFontViewField editIcon = (FNFontViewField) rowView.findViewById(R.id.edit_icon);
        FNFontViewField deleteIcon = (FNFontViewField) rowView.findViewById(R.id.delete_icon);

        FNFontViewField warningIcon = rowView.findViewById(R.id.warning_icon);

        // Fades the warning icon from transparent to opaque over 500 ms, then reverses and repeats
        // forever so it blinks; the animation starts even when the icon is then hidden.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        anim.setStartOffset(10);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        warningIcon.startAnimation(anim);
        warningIcon.setVisibility(vehicle.showWarningIcon() ? View.VISIBLE : View.GONE);

        editIcon.setOnClickListener(new FNOnClickListener()
        {
            @Override
            public void execute(View v)
            {
                Bundle data = new Bundle();
                data.putParcelable("vehicle",vehicle);
                data.putString("headerTxt", "Edit Vehicle");
                // Opens the add-vehicle screen in edit mode with the vehicle preloaded, using the
                // same pageOpenType 3 as the add button.
                data.putInt("pageOpenType", 3);
                data.putBoolean("isEdit", true);
                getHostActivity().updateFragment(new AddVehicleFragment(),data,true);
            }
        });

        deleteIcon.setOnClickListener(new FNOnClickListener()
        {
            @Override
            public void execute(View v)
            {
                deleteVehicle(vehicle.id);
            }
        });

        warningIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle data = new Bundle();
                data.putLong("vehicleId", vehicle.id);
                data.putString("headerTxt", "Pending Actions");
                PendingActionsFragment fragment = new PendingActionsFragment();
                getHostActivity().updateFragment(fragment,data,true);
            }
        });

        rowView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle data = new Bundle();
                // This key matches VehicleDetailFragment.getArgs; the call uses the fragment's own
                // two-argument updateFragment rather than the host activity's.
                data.putParcelable("currentVehicle",vehicle);
                data.putString("headerTxt", "Vehicle Detail");

                VehicleDetailFragment fragment = new VehicleDetailFragment();
                updateFragment(fragment,data);
            }
        });
    }

    /**
     * Posts the user id as "id" along with the vehicle id. The success callback does nothing
     * itself; the list reloads only when the response's message dialog is dismissed and the
     * response is not an error.
     */
    private void deleteVehicle(Long vehicleId)
    {
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("deleteVehicle", sgApplication().actionURLs("deleteVehicle"));
        httpRequest.addHeader("Authorization", currentUser().authToken);
        httpRequest.addToObjectHash("id", currentUser().id);
        httpRequest.addToObjectHash("vehicleId", vehicleId);

        FNHttpUtil.doRequest(new IHttpCallback()
        {
            @Override
            public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse)
            {

            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse)
            {
                if(!fnHttpResponse.isError())
                    reloadPage();
            }
        }, httpRequest);
    }

    @Override
    public void execute(View v)
    {
        if(v.getId()==R.id.add_vehicle_container)
        {
            Bundle b = new Bundle();
            b.putInt("pageOpenType", 3);
            b.putString("headerTxt", "Select Vehicle Make");
            getHostActivity().updateFragment(new VehicleBrandFragment(),b,true);
        }
    }

    @Override
    public FNHttpRequest getRequest()
    {
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("vehicleList", sgApplication().actionURLs("vehicleList"));
        httpRequest.addHeader("Authorization", currentUser().authToken);
        httpRequest.addToObjectHash("id", currentUser().id);
        httpRequest.setShowInfo(false);
        // The TypeToken keeps ArrayList<Vehicle> at runtime so the response decodes into Vehicle
        // objects.
        httpRequest.setResultEntityType(new TypeToken<ArrayList<Vehicle>>() {}.getType());

        return httpRequest;
    }

    @Override
    public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse)
    {
        super.onHttpSuccess(ihttpReq,fnHttpResponse);

        vehicleArrayList = (ArrayList<Vehicle>) fnHttpResponse.resultObject();

        // Turns a null result into an empty list, so the list view always gets a non-null
        // collection.
        if(vehicleArrayList==null)
            vehicleArrayList = new ArrayList<>();

        dataToView();
    }

    @Override
    protected int fragmentLayout()
    {
        return R.layout.vehicle_summary_layout;
    }
}
