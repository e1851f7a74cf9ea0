/*
 * Hosts the three invoice categories as tabs over a pager. loadView adds the Service, Online and
 * Retail tabs in that order and builds an adapter with the same page count. The adapter creates an
 * InvoiceDataFragment per position with the "type" argument "service", "online" or "retail". The
 * pager and tab strip are linked both ways, so swiping selects the tab and tapping a tab moves the
 * pager.
 */
package com.app.smartgarage.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.foundation.ui.component.FNViewPager;
import com.example.smargarage.R;
import com.google.android.material.tabs.TabLayout;

public class InvoiceFragment extends SGFragment {

    FNViewPager fnViewPager;

    TabLayout tabLayout;

    boolean isFromDashboard;

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_invoices_layout;
    }

    @Override
    protected void getArgs() {
        isFromDashboard =  getArgsBoolean("isFromDashboard");
    }

    @Override
    protected void loadView() {
        tabLayout = findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText("Service"), 0);
        tabLayout.addTab(tabLayout.newTab().setText("Online"), 1);
        tabLayout.addTab(tabLayout.newTab().setText("Retail"), 2);

        // Tabs are added before this line so getTabCount returns 3 and the pager gets one page per
        // tab. Child fragment manager is used because the pages live inside this fragment.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getContext(), getChildFragmentManager(),tabLayout.getTabCount());

        fnViewPager = findViewById(R.id.viewpager);
        fnViewPager.setAdapter(viewPagerAdapter);

        // Page swipes update the selected tab; the listener below does the reverse, moving the
        // pager when a tab is tapped.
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
    protected void setAccessibility() {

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

    /**
     * Maps each pager position to an invoice list fragment. The page order here must match the tab
     * order in loadView.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        Context mContext;
        int mTotalTabs;

        public ViewPagerAdapter(Context context, FragmentManager fm, int totalTabs) {
            super(fm);
            mContext = context;
            mTotalTabs = totalTabs;
        }

        /**
         * Builds a fresh InvoiceDataFragment for the position, with its category in the arguments.
         * A position outside 0 to 2 gets an empty bundle, so its type would be null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            Bundle bundle = new Bundle();

            switch (position) {
                case 0 :
                    bundle.putString("type", "service");
                    break;
                case 1 :
                    bundle.putString("type", "online");
                    break;
                case 2 :
                    bundle.putString("type", "retail");
            }

            fragment = new InvoiceDataFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Equals the tab count given to the constructor, which is 3 here.
            return mTotalTabs;
        }
    }
}
