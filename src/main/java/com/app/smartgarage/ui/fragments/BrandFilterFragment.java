/*
 * Hosts two tabs, Petrol and Electric, each showing a BrandDataFragment inside a view pager. Tabs
 * and pager are kept in step in both directions: swiping a page selects the matching tab through
 * TabLayoutOnPageChangeListener, and tapping a tab moves the pager. The pageOpenType read from
 * this fragment's arguments is passed on to every page.
 */
package com.app.smartgarage.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.util.FNUIUtil;
import com.example.smargarage.R;
import com.google.android.material.tabs.TabLayout;

public class BrandFilterFragment extends SGFragment {

    TabLayout tabLayout;
    FNViewPager fnViewPager;
    public int pageOpenType;

    @Override
    protected void getArgs() {
        pageOpenType = getArgsInt("pageOpenType");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_vehicle_brand_layout;
    }

    @Override
    protected void loadView() {
        tabLayout = findViewById(R.id.tab_layout);
        FNUIUtil.setBackgroundRect(tabLayout, R.color.smg_orange, R.color.smg_orange, 2, 20);
        // Tab order matters: position 1 is the page that getItem marks as electric.
        tabLayout.addTab(tabLayout.newTab().setText("Petrol"), 0);
        tabLayout.addTab(tabLayout.newTab().setText("Electric"), 1);

        fnViewPager = findViewById(R.id.viewpager);
        // The tab count is read after both tabs are added, so the adapter serves exactly two
        // pages.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getContext(), getChildFragmentManager(), tabLayout.getTabCount(), pageOpenType);
        fnViewPager.setAdapter(adapter);
        fnViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                fnViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    protected void dataToView() {

    }

    @Override
    public void execute(View view) {

    }

    @Override
    protected void setAccessibility() {

    }

    /**
     * Builds a fresh BrandDataFragment for each position; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
     * lets only the visible page reach the resumed state.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {

        Context mContext;
        int mTotalTabs;
        int pageOpenType;

        public ViewPagerAdapter(Context context, FragmentManager fm, int totalTabs, int pageOpenType) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            mContext = context;
            mTotalTabs = totalTabs;
            this.pageOpenType = pageOpenType;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("pageOpenType", pageOpenType);
            // Position 0 gets no isElectric key at all; position 1 gets true.
            if (position == 1) {
                bundle.putBoolean("isElectric", true);
            }
            BrandDataFragment f = new BrandDataFragment();
            f.setArguments(bundle);
            return f;
        }

        // this counts total number of tabs
        @Override
        public int getCount() {
            return mTotalTabs;
        }
    }
}
