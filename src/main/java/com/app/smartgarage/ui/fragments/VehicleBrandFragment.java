/*
 * Shows vehicle brands split into Petrol and Electric tabs over a swipeable pager. loadView adds
 * the two tabs and creates an adapter whose page count equals the tab count. It links the pager
 * and tabs both ways: a swipe selects the matching tab, and a tab selection moves the pager. The
 * adapter builds each page as a BrandDataFragment with the pageOpenType argument, and the second
 * page also gets an electric flag.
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

public class VehicleBrandFragment extends SGFragment  {

    FNViewPager fnViewPager;
    TabLayout tabLayout;
    /**
     * Read from the arguments in getArgs and passed unchanged to every page.
     */
    public int pageOpenType;

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_vehicle_brand_layout;
    }


    @Override
    protected void getArgs(){
        pageOpenType = getArgsInt("pageOpenType");
    }

    @Override
    protected void loadView() {

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        FNUIUtil.setBackgroundRect(tabLayout,R.color.smg_orange,R.color.smg_orange, 2,20f);

        tabLayout.addTab(tabLayout.newTab().setText("Petrol"), 0);
        tabLayout.addTab(tabLayout.newTab().setText("Electric"), 1);

        fnViewPager = (FNViewPager) findViewById(R.id.viewpager);
        // The tabs are added before this line, so getTabCount returns 2 and the pager gets two
        // pages.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getContext(), getChildFragmentManager(), tabLayout.getTabCount(),pageOpenType);

        fnViewPager.setAdapter(pagerAdapter);
        // Keeps the selected tab in step when the user swipes between pages.
        fnViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab index maps directly to the page index: 0 is Petrol and 1 is Electric.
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
     * A static nested class holds no reference to the enclosing fragment, so the values it needs
     * come through the constructor.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        Context mContext;
        int mTotalTabs;
        int pageOpenType;
        public ViewPagerAdapter(Context context, FragmentManager fragmentManager, int totalTabs,int pageOpenType) {
            super(fragmentManager);
            mContext = context;
            mTotalTabs = totalTabs;
            this.pageOpenType = pageOpenType;
        }

        /**
         * FragmentPagerAdapter calls getItem only when that page's fragment is not already held by
         * the fragment manager, so creating a new BrandDataFragment on each call fits how it is
         * used.
         */
        @Override
        public Fragment getItem(int position) {
            //load child fragment according selected by page click
            Bundle bundle = new Bundle();
            bundle.putInt("pageOpenType", pageOpenType);

            // Position 0 (Petrol) gets no isElectric key; position 1 (Electric) gets isElectric
            // set to true.
            if(position == 1){
                bundle.putBoolean("isElectric",true);
            }

            Fragment brandDataFragment = new BrandDataFragment();

            brandDataFragment.setArguments(bundle);

            return brandDataFragment;

        }

        @Override
        public int getCount() {
            // Equals the tab count passed in, so each tab has exactly one page.
            return mTotalTabs;
        }

    }

}
