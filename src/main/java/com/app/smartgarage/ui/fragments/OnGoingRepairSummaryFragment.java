/*
 * Hosts a four-tab booking screen in which each tab is an OnGoingDataFragment that receives a
 * different status argument. loadView adds the tabs, builds a pager adapter sized by the tab
 * count, and links the pager and tabs in both directions so that a swipe moves the tab indicator
 * and a tab tap moves the pager. The nested adapter maps each page position to its status string.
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

public class OnGoingRepairSummaryFragment extends SGFragment {
    TabLayout tabLayout;
    FNViewPager fnViewPager;

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_bookings_layout;
    }

    @Override
    protected void getArgs() {

    }

    @Override
    protected void loadView() {
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The tab order must match the switch in getItem: 0 is wip, 1 is ready, 2 is paymentDue,
        // and the "Paid" tab at 3 is completed.
        this.tabLayout.addTab(tabLayout.newTab().setText("Ongoing"), 0);
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Ready"), 1);
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Payment Due"), 2);
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Paid"), 3);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getContext(),
                getChildFragmentManager(), this.tabLayout.getTabCount());
        this.fnViewPager = (FNViewPager) findViewById(R.id.viewpager);
        this.fnViewPager.setAdapter(viewPagerAdapter);
        // Keeps one neighbouring page on each side alive, so those pages are not recreated on
        // every swipe.
        this.fnViewPager.setOffscreenPageLimit(1);
        // Swipes move the tab indicator; the listener below handles the reverse direction, from
        // tab taps to pages.
        this.fnViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
    protected void dataToView() {

    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    public void execute(View view) {

    }

    @Override
    protected void setAccessibility() {

    }


    static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page count, taken from the number of tabs when the adapter is built.
         */
        int mTotalTabs;
        Context mContext;

        public ViewPagerAdapter(Context context, FragmentManager fm,
                                int totalTabs) {
            super(fm);
            mContext = context;
            mTotalTabs = totalTabs;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle b = new Bundle();

            // A position outside 0 to 3 gets an empty bundle, so that page's status would be null.
            switch (position) {
                case 0:
                    b.putString("status", "wip");
                    break;
                case 1:
                    b.putString("status", "ready");
                    break;
                case 2:
                    b.putString("status", "paymentDue");
                    break;
                case 3:
                    b.putString("status", "completed");
                    break;

            }
            // A new page fragment is created here; FragmentPagerAdapter asks for one only when it
            // holds no fragment for that position.
            Fragment fragment = new OnGoingDataFragment();
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTotalTabs;
        }
    }
}
