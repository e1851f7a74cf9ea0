package com.app.smartgarage.ui.activities;

import android.os.Bundle;

import com.app.smartgarage.ui.fragments.VehicleBrandFragment;

public class SGVehicleBrandActivity extends SGMainActivity {

    @Override
    protected void loadPage() {
        Bundle data = new Bundle();
        data.putString("headerTxt", "Select Vehicle Make");
        updateFragment(new VehicleBrandFragment(), data);
    }

    @Override
    protected boolean showSideNavigation() {
        return false;
    }
}
