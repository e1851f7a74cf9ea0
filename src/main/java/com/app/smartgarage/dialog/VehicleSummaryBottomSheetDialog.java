/*
 * Lists the given vehicles as rows in a bottom sheet, with a search box that narrows them and an
 * entry for adding a vehicle. Each keystroke filters the full list passed in and rebuilds the rows
 * through initVehicleListLayout, never filtering an earlier result. Tapping a row closes the sheet
 * through dismissDialog. The add entry closes the sheet and opens VehicleBrandFragment, passing
 * pageOpenType along.
 */
package com.app.smartgarage.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.layout.FNLinearLayout;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.ui.fragments.VehicleBrandFragment;
import com.example.smargarage.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class VehicleSummaryBottomSheetDialog extends BottomSheetDialog {

    /**
     * Read on every search, so the full set is always the source of the filter.
     */
    private final ArrayList<Vehicle> vehicleArrayList;
    private LinearLayout vehicleListContainer;
    /**
     * Handed unchanged to VehicleBrandFragment in the bundle under the key pageOpenType.
     */
    private int pageOpenType;
    public VehicleSummaryBottomSheetDialog(@NonNull Context context, ArrayList<Vehicle> vehicleArrayList,int pageOpenType) {
        super(context);
        this.vehicleArrayList = vehicleArrayList;
        this.pageOpenType = pageOpenType;
        // Builds the view inside the constructor, after the fields it reads have been set.
        create();
    }

    public void create() {
        loadView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void loadView() {
        View bottomSheetLayout = getLayoutInflater().inflate(R.layout.add_on_service_bottom_sheet_layout, null, false);
        setCanceledOnTouchOutside(true);

        setContentView(bottomSheetLayout);

        float dimension = FNUIUtil.getDimensionInt(R.dimen._50dp);
        // Read after setContentView, when the layout already sits in the sheet container; that
        // container is made transparent below so the rounded top corners of dialog_container show.
        View bottomSheet = (View) bottomSheetLayout.getParent();

        FNTextView toolbarTitle = bottomSheetLayout.findViewById(com.android.foundation.R.id.header_title);
        toolbarTitle.setText("Select Vehicle");

        FNEditText searchView = bottomSheetLayout.findViewById(R.id.search_tv);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                ArrayList<Vehicle> searchedItem = new ArrayList<>();
                for(Vehicle vehicle : vehicleArrayList){
                    // The typed text is quoted, so a character such as a dot matches only itself:
                    // "ka.01" finds that literal text in a registration number or model name,
                    // ignoring case. An empty query matches every vehicle, so clearing the box
                    // restores the full list. A vehicle with no registration number can still
                    // match on model name.
                    if((vehicle.vehicleNo != null && Pattern.compile(Pattern.quote(editable.toString()), Pattern.CASE_INSENSITIVE).matcher(vehicle.vehicleNo).find())||
                    Pattern.compile(Pattern.quote(editable.toString()), Pattern.CASE_INSENSITIVE).matcher(vehicle.model.name).find()){
                        searchedItem.add(vehicle);
                    }
                    }
                initVehicleListLayout(searchedItem);
                }
        });
        FNUIUtil.setBackgroundRect(searchView, android.R.color.white, R.color.gray,FNUIUtil.getDimensionInt(R.dimen._1dp), FNUIUtil.getDimensionInt(R.dimen._5dp));

        FNUIUtil.setBackgroundRound(bottomSheetLayout.findViewById(R.id.dialog_container), R.color.bg_color, new float[]{dimension, dimension, dimension, dimension, 0, 0, 0, 0});
        FNUIUtil.setBackgroundRound(bottomSheet, android.R.color.transparent, new float[]{dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension});
        vehicleListContainer = bottomSheetLayout.findViewById(R.id.container);
        LinearLayout header =bottomSheetLayout.findViewById(R.id.header_container);
        FNUIUtil.setBackgroundRect(header, R.color.smg_light_gray, R.color.dark_gray, FNUIUtil.getDimensionInt(R.dimen._2dp), FNUIUtil.getDimensionInt(R.dimen._10dp));
        FNLinearLayout addVehicleContainer = bottomSheetLayout.findViewById(R.id.add_vehicle_container);
        // Closes the sheet before pushing the brand selection screen, with a fixed header text and
        // the page type the sheet was opened with.
        addVehicleContainer.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("pageOpenType",pageOpenType);
                bundle.putString("headerTxt","Select Vehicle Make");
                FNApplicationHelper.application().getActivity().updateFragment(new VehicleBrandFragment(),bundle,true);
            }
        });
        initVehicleListLayout(vehicleArrayList);
    }

    /**
     * Row taps come here, and it closes the sheet with the superclass dismiss.
     */
    public void dismissDialog(Vehicle vehicle) {
        super.dismiss();
    }

    private void initVehicleListLayout(ArrayList<Vehicle> vehicles) {
        // Cleared first because each search redraws the whole list.
        vehicleListContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        for (final Vehicle vehicle : vehicles) {

            final View items = inflater.inflate(R.layout.vehicle_row_layout, vehicleListContainer, false);
            FNImageView imageView = items.findViewById(R.id.bike_img);
            imageView.setURL(vehicle.imageUrl, com.android.foundation.R.drawable.add_image);
            FNTextView model =items.findViewById(R.id.model);
            model.setText(vehicle.model.name);
            FNTextView regNumber = items.findViewById(R.id.reg_number);
            regNumber.setText(vehicle.vehicleNo);
            // An empty registration number hides its label, so no blank bordered box is shown.
            if(FNObjectUtil.isEmptyStr(vehicle.vehicleNo)) regNumber.setVisibility(View.GONE);
            FNTextView make = items.findViewById(R.id.make);
            make.setText(vehicle.brand.name);
            FNTextView type = items.findViewById(R.id.type);
            type.setText(vehicle.type());
            FNTextView capacity = items.findViewById(R.id.capacity);
            capacity.setText(vehicle.engineCC());
            FNUIUtil.setBackgroundRect(regNumber, android.R.color.white, android.R.color.black,FNUIUtil.getDimensionInt(R.dimen._1dp), FNUIUtil.getDimensionInt(R.dimen._3dp));
            FNFontViewField fnFontViewField = items.findViewById(R.id.edit_icon);
            FNFontViewField closeIcon = items.findViewById(R.id.delete_icon);
            FNFontViewField warningIcon = items.findViewById(R.id.warning_icon);
            // Edit, delete and warning icons are hidden, leaving each row as a plain choice.
            warningIcon.setVisibility(View.GONE);
            fnFontViewField.setVisibility(View.GONE);
            closeIcon.setVisibility(View.GONE);
            vehicleListContainer.addView(items);

            // Each listener captures the vehicle of its own loop pass.
            items.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    dismissDialog(vehicle);
                }
            });
                }
            }


}
