package com.android.foundation.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.foundation.R;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.ui.adapter.FNViewPagerAdapter;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.component.PagerSlidingTabStrip;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Enables to view fragments nested inside a viewPager.
 */

public class FNFragmentLoader extends FNFragment {
    private FNViewPager viewPager = null;
    private FNViewPagerAdapter altaViewPagerAdapter = null;
    FNMenuItem menuItem;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ArrayList<FNMenuComp> componentArray;
    private int selectedPageIndex;

    /**
     * Invoked on resume of fragment, it notifies the data adapter and calls the function
     * for enabling search.
     */
    @Override
    public void onResume() {
        // Refreshes the pages and then lets the current page set up search again after coming
        // back.
        super.onResume();
        if (altaViewPagerAdapter != null)
            altaViewPagerAdapter.notifyDataSetChanged();
        enableSearch();
    }

    @Override
    public void enableSearch() {
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.enableSearch();
    }

    /**
     * Retrieves arguments passed to this fragment.
     */
    @Override
    protected void getArgs() {
        super.getArgs();
        // A menu passed in as "picker_menu" wins over a lookup by "menu_id".
        if (getParcelable("picker_menu") != null)
            menuItem = (FNMenuItem) getParcelable("picker_menu");
        else {
            String menuId = getArgsString("menu_id");
            menuItem = FNMenuFactory.factory().menuOrSettingForId(menuId);
        }
        if (menuItem != null) {
            // The adapter gets a new list filled from the menu's active components, not the menu's
            // own list.
            componentArray = new ArrayList<FNMenuComp>();
            componentArray.addAll(menuItem.activeComponentArray);

            altaViewPagerAdapter = new FNViewPagerAdapter(getChildFragmentManager(), componentArray);
        }
        // The default of 0 opens the first tab when no index was passed.
        selectedPageIndex = getArguments().getInt("selectedPageIndex", 0);
    }

    /**
     * Returns view for FragmentLoader.
     */
    @Override
    protected int fragmentLayout() {
        return R.layout.fn_frag_loader;
    }

    @Override
    protected void loadView() {
        viewPager = (FNViewPager) findViewById(R.id.fragmentLoader);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerSlidingTab);
    }

    @Override
    protected void setAccessibility() {
    }

    /**
     * Sets adapter to viewPager.
     */
    @Override
    protected void dataToView() {
        if (viewPager == null)
            return;
        // The adapter and the starting page are applied only on the first call. Later calls just
        // refresh the pages, so the tab the user is on is not reset to selectedPageIndex.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(altaViewPagerAdapter);
            viewPager.setCurrentItem(selectedPageIndex);
        } else
            altaViewPagerAdapter.notifyDataSetChanged();
        viewPager.invalidate();
        // set row height for tabs
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getDimensionInt(R.dimen._55dp));

        viewPager.invalidate();
        // With no menu item, or showTabAtBottom false, the tab row sits at the top.
        if (menuItem!=null && menuItem.showTabAtBottom)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
        else
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);

        pagerSlidingTabStrip.setLayoutParams(params);

        // The tab strip is styled, bound to the pager and shown only when there are two or more
        // components. With one page it keeps the visibility set by the layout.
        if (componentArray != null && componentArray.size() > 1) {
            pagerSlidingTabStrip.setTextColor(Color.BLACK);
            pagerSlidingTabStrip.setTabPaddingLeftRight(10);
            pagerSlidingTabStrip.setIndicatorColor(FNUIUtil.getColor(getActivity(), FNUIUtil.headerColor()));
            pagerSlidingTabStrip.setTextSize(FNUtil.getDipFromPixel(getHostActivity(), 12));
            pagerSlidingTabStrip.setViewPager(viewPager);
            pagerSlidingTabStrip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    public void execute(View view) {

    }

    /**
     * Delegates saving of changes to the current visible fragment.
     */
    @Override
    public void saveChanges() {
        getCurrentFragment().saveChanges();
    }

    @Override
    public void updateOnResult(int requestCode, int resultCode, Intent data) {
        getCurrentFragment().updateOnResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the current visible fragment in view pager, if any.
     */
    @Override
    public void reloadPage() {
        if (getCurrentFragment() != null)
            getCurrentFragment().reloadPage();
    }

    /**
     * Press on back button operation for FragmentLoader is handled according to the currently visible fragment.
     */
    @Override
    public boolean onBackPressed() {
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            return fragment.onBackPressed();
        return false;
    }

    /**
     * Invoked on result from another activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isSwapingEnable() {
        // Swiping follows the pager once it exists. Before that the base fragment decides.
        if (viewPager != null)
            return viewPager.isSwapingEnable();
        return super.isSwapingEnable();

    }

    /**
     * To navigate to particular tab item
     *
     * @param index Integer Tab Index
     */
    public void navigateToFragment(int index, Object param) {
        // The parameter is set before switching, so the page already has it when it becomes
        // current.
        getFragmentAtIndex(index).setExtraParam(param);
        viewPager.setCurrentItem(index);
    }

    /**
     * Change the site for current visible fragment in view pager, it is invoked when site is changed on site switch.
     *
     * @param siteId site primary key as long value
     */
    @Override
    public void changeSite(long siteId) {
        FNFragment fragment = getCurrentFragment();

        if (fragment == null)
            return;
        // A current page with no activity is not attached yet. In that case the loader redraws
        // itself instead of passing the site change on.
        if (fragment.getActivity() != null)
            fragment.changeSite(siteId);
        else
            dataToView();
    }

    @Override
    public void startSearch(String query, boolean fromCommandSearch) {
        FNFragment fragment = getCurrentFragment();
        if (fragment == null)
            return;
        // Same fallback as changeSite, but the redraw only happens while this loader is itself
        // added.
        if (fragment.getActivity() != null)
            fragment.startSearch(query, fromCommandSearch);
        else if (isAdded())
            dataToView();
    }

    @Override
    public void onClearText() {
        if (getCurrentFragment() != null)
            getCurrentFragment().onClearText();
    }

    /**
     * Returns current visible fragment from view pager.
     */
    public FNFragment getCurrentFragment() {
        // With no pager yet (before loadView) this falls back to page 0. It returns null only when
        // no adapter was built, i.e. no menu item was resolved in getArgs.
        return getFragmentAtIndex(viewPager != null ? viewPager.getCurrentItem() : 0);
    }


    /**
     * Returns fragment at particular location from current list of added fragment.
     *
     * @param position Integer location
     * @return FNFragment
     */
    public FNFragment getFragmentAtIndex(int position) {
        if (altaViewPagerAdapter != null)
            return altaViewPagerAdapter.getItem(position);
        return null;
    }

    /**
     * Returns true, if fragment based search can be performed for fragment.
     */
    @Override
    public boolean isFragmentBasedSearch() {
        FNFragment fragment = getCurrentFragment();
        return fragment != null && fragment.isFragmentBasedSearch();
    }

    @Override
    public boolean isSearchEnable() {
        FNFragment fragment = getCurrentFragment();
        // The page must also be user-visible. This keeps a page that was built but is not showing
        // from turning on search.
        return fragment != null && fragment.getUserVisibleHint() && fragment.isSearchEnable();
    }

    /**
     * Returns true if camera search can be made for fragment.
     */
    @Override
    public boolean showCameraSearch() {
        FNFragment fragment = getCurrentFragment();
        return fragment != null && fragment.getUserVisibleHint() && fragment.showCameraSearch();
    }

    @Override
    public boolean showVoiceSearch() {
        FNFragment fragment = getCurrentFragment();
        return fragment != null && fragment.getUserVisibleHint() && fragment.showVoiceSearch();

    }

    /**
     * Invokes fragment base search for current visible in view pager.
     */
    @Override
    public void fragmentBasedSearch() {
        if (getCurrentFragment() != null)
            getCurrentFragment().fragmentBasedSearch();
    }

    @Override
    public boolean isGlobalDateSelection() {
        FNFragment fragment = getCurrentFragment();
        // With no current page, the base fragment's setting is used.
        return fragment != null ? fragment.isGlobalDateSelection() : super.isGlobalDateSelection();
    }

    @Override
    public void permissionGranted(int requestCode) {
        if (getCurrentFragment() != null)
            getCurrentFragment().permissionGranted(requestCode);
    }

    @Override
    public void permissionDenied(int requestCode) {
        if (getCurrentFragment() != null)
            getCurrentFragment().permissionDenied(requestCode);
    }

    public void populateBadgeCount(Map<String, String> badgeCountMap) {
        // Badges go to the tab strip only when tabs are in use, matching the check in dataToView.
        if (componentArray != null && componentArray.size() > 1) {
            pagerSlidingTabStrip.populateBadgeCount(badgeCountMap);
        }
    }
}
