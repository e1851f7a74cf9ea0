package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.json.FNGson;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.app.smartgarage.entity.Brand;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.ui.activities.SGMainActivity;
import com.example.smargarage.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Lists the models of the brand passed in. Picking one does one of three things: forwards to
 * AddVehicleFragment when pageOpenType is 3, saves the vehicle on the server for a signed-in user,
 * or stores it locally and restarts the main activity when no user is signed in.
 */
public class VehicleModelFragment extends BrandDataFragment
{
    private Brand brand;
    private int pageOpenType;

    @Override
    protected void loadView()
    {
        super.loadView();

        // Models are requested on every loadView, unlike fragments that skip the fetch once
        // loaded.
        makeServerCommunication(true);
    }

    @Override
    protected void getArgs()
    {
        brand = (Brand) getParcelable("brand");
        pageOpenType = getArgsInt("pageOpenType");
    }

    @Override
    public FNHttpRequest getRequest()
    {
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("vehicleModels",sgApplication().actionURLs("vehicleModels"));
        httpRequest.addToObjectHash("id",brand.id);
        // Models come back in the Brand shape; each has an id, a name and an imageUrl.
        httpRequest.setResultEntityType(new TypeToken<ArrayList<Brand>>(){}.getType());

        return httpRequest;
    }


    @Override
    public void execute(View v)
    {
        // The tag is the model set in loadPosition, so only rows built there may use this
        // listener.
        Brand bikeModel = (Brand) v.getTag();

        final Vehicle vehicle = new Vehicle();
        vehicle.brand = brand;
        vehicle.model = bikeModel;

        // 3 is the value VehicleSummaryFragment passes for its add and edit flow. The vehicle has
        // no id yet and is handed on instead of saved.
        if(pageOpenType==3)
        {
            Bundle data = new Bundle();
            data.putParcelable("vehicle",vehicle);
            data.putInt("pageOpenType", pageOpenType);
            data.putString("headerTxt", "Bike Info");
            updateFragment(new AddVehicleFragment(),data);
        }
        else if(currentUser()!=null)
        {
            FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("addUpdateVehicle", sgApplication().actionURLs("addUpdateVehicle"));
            httpRequest.addToObjectHash("id",currentUser().id);
            httpRequest.addToObjectHash("make", vehicle.brand.id);
            httpRequest.addToObjectHash("model", vehicle.model.id);
            httpRequest.setResultEntityType(Vehicle.class);

            FNHttpUtil.doRequest(new IHttpCallback()
            {
                @Override
                public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse)
                {
                    Vehicle savedVehicle = (Vehicle) fnHttpResponse.resultObject();
                    currentUser().vehicle = savedVehicle;
                    // The saved vehicle is cached as JSON under "VEHICLE_INFO", the same key the
                    // signed-out path writes.
                    sgApplication().storeSecuredData("VEHICLE_INFO", FNGson.store().toJson(savedVehicle));

                    // 2 continues to the product categories; any other value goes to the home
                    // menu.
                    if(pageOpenType == 2)
                    {
                        CategoryFragment fragment = new CategoryFragment();
                        Bundle data = new Bundle();
                        data.putString("headerTxt", "Products");
                        getHostActivity().updateFragment(fragment,data,true);
                    }
                    else
                        getHostActivity().navigateToMenu("MENU_HOME",true);
                }
            },httpRequest,true);
        }
        else
        {
            // With no user, the unsaved brand and model pair is kept locally and the main activity
            // is restarted.
            sgApplication().storeSecuredData("VEHICLE_INFO", FNGson.store().toJson(vehicle));
            application().startActivity(SGMainActivity.class,null,true,true);
        }
    }

    @Override
    public void loadPosition(FlexboxLayout flexboxLayout, ArrayList<Brand> brandList)
    {
        // Clearing first stops a refetch from adding duplicate tiles.
        flexboxLayout.removeAllViews();

        for (Brand bike : brandList)
        {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.vehicle_model_row_layout, flexboxLayout, false);
            row.setOnClickListener(this);

            FNImageView iv = row.findViewById(R.id.brand_img);
            iv.setURL(bike.imageUrl, com.android.foundation.R.drawable.add_image);

            FNTextView modelTxt = row.findViewById(R.id.modelName);
            modelTxt.setVisibility(View.VISIBLE);
            modelTxt.setText(bike.name);
            row.setTag(bike);
            flexboxLayout.addView(row);
        }
    }

    @Override
    public String subTitle()
    {
        // null when no brand was passed.
        return brand!=null ? brand.name : null;
    }
}
