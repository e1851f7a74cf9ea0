/*
 * Hosts four booking tabs, Requested, Accepted, Rejected and Completed, each backed by a
 * BookingDataFragment in a view pager. The tab layout and pager are kept in step both ways:
 * swiping a page updates the selected tab, and selecting a tab moves the pager. ViewPagerAdapter
 * turns each page position into a status argument for its child fragment.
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

public class BookingsFragment extends SGFragment {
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
    tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    tabLayout.addTab(tabLayout.newTab().setText("Requested"), 0);
    tabLayout.addTab(tabLayout.newTab().setText("Accepted"), 1);
    tabLayout.addTab(tabLayout.newTab().setText("Rejected"), 2);
    tabLayout.addTab(tabLayout.newTab().setText("Completed"), 3);

    // The page count is the tab count, 4. The child fragment manager is used because the pages are
    // nested inside this fragment.
    ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getContext(), getChildFragmentManager(), tabLayout.getTabCount());
    fnViewPager = (FNViewPager) findViewById(R.id.viewpager);
    fnViewPager.setAdapter(viewPagerAdapter);
    fnViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    // Keeps one page on each side of the current one alive, so a neighbouring tab's list is held
    // while swiping.
    fnViewPager.setOffscreenPageLimit(1);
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
  protected void dataToView() {

  }

  @Override
  protected void setClickListeners() {

  }

  @Override
  protected void setAccessibility() {

  }

  @Override
  public void execute(View v) {

  }

  /**
   * Maps pager positions to booking status filters for BookingDataFragment.
   */
  static class ViewPagerAdapter extends FragmentPagerAdapter {

    Context mContext;
    int mTotalTabs;

    public ViewPagerAdapter(Context context, FragmentManager fragmentManager, int totalTabs) {
      super(fragmentManager);
      mContext = context;
      mTotalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment = null;
      Bundle bundle = new Bundle();
      // Position 0 maps to "requested", 1 to "open", 2 to "declined" and 3 to "ready", so the
      // Accepted tab fetches "open" and the Completed tab fetches "ready". Any other position
      // leaves fragment null, and null is returned.
      switch (position)

      {
        case 0:
          bundle.putString("status", "requested");
          fragment = new BookingDataFragment();
          break;
        case 1:
          bundle.putString("status", "open");
          fragment = new BookingDataFragment();
          break;
        case 2:
          bundle.putString("status", "declined");
          fragment = new BookingDataFragment();
          break;
        case 3:
          bundle.putString("status", "ready");
          fragment = new BookingDataFragment();
          break;
      }
      if (fragment != null) {
        fragment.setArguments(bundle);
      }
      return fragment;
    }

    @Override
    public int getCount() {
      // Fixed at construction from the tab count and must match the cases handled in getItem.
      return mTotalTabs;
    }
  }
}
