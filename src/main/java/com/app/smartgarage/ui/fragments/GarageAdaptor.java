/*
 * Gives a ViewPager2 two pages. Position 0 is a GarageServicesFragment and any other position is a
 * GarageProductsFragment; each is created with isFromProfile set to true.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.android.foundation.ui.base.FNFragment;

public class GarageAdaptor extends FragmentStateAdapter {

    public GarageAdaptor(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Return the corresponding fragment based on the position
        FNFragment fragment;
        if (position == 0) {
            fragment = new GarageServicesFragment();
        } else {
            fragment = new GarageProductsFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromProfile", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Return the total number of tabs/fragments
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id, so ids 0 and 1 always map to the same two pages.
        return position;
    }
}
