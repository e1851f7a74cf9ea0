package com.android.foundation.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.android.foundation.R;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.bg.FNScheduler;
import com.android.foundation.entity.EONotification;
import com.android.foundation.entity.FNUser;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.fragment.FNFragmentLoader;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;

import java.util.concurrent.TimeUnit;

/**
 * The Class FNMainActivity.
 */
public abstract class FNMainActivity extends FNActivity {
    private FNScheduler timeoutScheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Menus are initialized ahead of super.onCreate, so they exist before any base-class setup
        // that may load a page from them.
        FNMenuFactory.factory().initialize();
        super.onCreate(savedInstanceState);
        if (application().isTablet() && getResources().getBoolean(R.bool.showInLandScape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void getSavedInstance(Bundle savedInstanceState) {
        super.getSavedInstance(savedInstanceState);
        // The key "loggedinUer" must stay identical to the one written in onSaveInstanceState, or
        // the user is never restored.
        if (!application().isUserAvailable()) { // Restore the saved user
            FNUser user = (FNUser) savedInstanceState.getParcelable("loggedinUer");
            if (user != null) {
                application().setLoggedInUser(user);
            }
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_fn_main;
    }

    @Override
    protected void setMainLayout() {
        mainView = findViewById(R.id.mainContainer);
    }

    @Override
    protected void initView() {
        super.initView();
        loadPage();
    }

    /**
     * Load page.
     */
    protected void loadPage() {
        loadPage(null, null);
    }

    /**
     * Load page.
     *
     * @param menuItem      the menu item
     * @param selectedIndex the selected index
     */
    protected void loadPage(FNMenuItem menuItem, Integer selectedIndex) {
        Bundle data = new Bundle();
        // The landing page is resolved first because it fills data with the menu's page bundle,
        // which the new SlideFragment then receives as its arguments.
        FNFragment fragment = getLandingPage(menuItem, selectedIndex, data);
        if (showSideNavigation()) { // Load side Navigation
            SlideFragment navigationFrag = navigationFragment();
            if (navigationFrag == null) {
                navigationFrag = new SlideFragment();
                navigationFrag.setArguments(data);
                getSupportFragmentManager().beginTransaction().add(navigationViewResID(), navigationFrag).commit();
            } else {
                navigationFrag.reloadPage();
            }
        }
        // Even when the wizard starts, getLandingPage has already run, so the notification extra
        // is consumed and lastClickedMenu is set.
        if (showWizard()) {
            startWizard(data);
        } else {
            updateFragment(fragment, data);
        }
    }

    /**
     * Gets landing page.
     *
     * @param menuItem      the menu item
     * @param selectedIndex the selected index
     * @param data          the data
     * @return the landing page
     */
    protected FNFragment getLandingPage(FNMenuItem menuItem, Integer selectedIndex, Bundle data) {
        FNFragment fragment = null;
        if (menuItem == null) { // There is no explicit menu has been clicked
            Intent currentIntent = getIntent();
            EONotification eoNotification = currentIntent.getParcelableExtra("eoNotification");
            if (eoNotification != null) {
                fragment = eoNotification.getLandingPage(data); // This will process the notification
            }
            // The extra is removed even when it produced no page, so a later reload never handles
            // the same notification twice.
            currentIntent.removeExtra("eoNotification");
            if (fragment != null) {
                return fragment;
            }
            // With no notification page, the first menu becomes the landing menu.
            menuItem = FNMenuFactory.factory().firstMenu();
        }
        application().lastClickedMenu = menuItem;
        data.putAll(menuItem.getPageBundle(selectedIndex));
        return new FNFragmentLoader();
    }

    /**
     * Header fragment instance fn fragment.
     *
     * @return the fn fragment
     */
    @Override
    protected FNFragment headerFragmentInstance() {
        return new HeaderFragment();
    }

    /**
     * Update fragment.
     *
     * @param fragment the fragment
     * @param bundle   the bundle
     */
    @Override
    public void updateFragment(FNFragment fragment, Bundle bundle) {
        updateFragment(fragment, bundle, true);
    }

    /**
     * Update edit fragment.
     *
     * @param fragment the fragment
     * @param bundle   the bundle
     */
    @Override
    public void updateEditFragment(FNFragment fragment, Bundle bundle) {
        updateFragment(fragment, bundle, false);
    }

    /**
     * Logout.
     *
     * @param confirm the confirm
     */
    @Override
    public void logout(boolean confirm) {
        // With confirmation, logoutRequest runs only from the dialog's confirm callback.
        if (confirm) { // Show Confirmation
            FNAlertDialog logoutAlert = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                @Override
                public void onConfirmation() {
                    logoutRequest();
                }
            };
            logoutAlert.show(logoutMessage());
        } else {
            logoutRequest();
        }
    }

    /**
     * Gets logout message.
     *
     * @return the logout message
     */
    protected String logoutMessage() {
        return FNStringUtil.getStringForID(R.string.sureTologout);
    }

    /**
     * Logout request.
     */
    protected void logoutRequest() {
        // The base request only stops the idle countdown; subclasses add the actual sign-out.
        shutdownTimeoutScheduler();
    }

    /**
     * On back pressed.
     */
    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press by being closed.
        if (closeDrawers()) {
            return;
        }
        // A page fragment that returns false from onBackPressed has handled the press itself, so
        // nothing more happens here.
        if (getPageFragment() == null || !getPageFragment().onBackPressed()) {
            return;
        }
        // With only one entry left, going back would empty the container, so the home menu is
        // shown instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            redirectToHomeMenu();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Redirect to menu.
     *
     * @param menuItem   the menu item
     * @param forRefresh the for refresh
     */
    @Override
    public void navigateToMenu(FNMenuItem menuItem, boolean forRefresh) {
        navigateToMenu(menuItem, forRefresh, menuItem.getDefaultIndex());
    }

    /**
     * @param menuItem    The menu item to be selected
     * @param forRefresh  Is reload from refresh or from action bar
     * @param selectIndex The index to be selected
     */
    public void navigateToMenu(FNMenuItem menuItem, boolean forRefresh, int selectIndex) {
        if (menuItem == null) {
            return;
        }
        // Cached menu data is dropped before any navigation, including direct actions.
        application().removeStoredMenuData();
        SlideFragment slideFragment = navigationFragment();
        if (menuItem.isDirectAction()) { // Perform direct Action
            closeDrawers();
            // Direct actions call the method named by actionId on this activity and never replace
            // the page.
            FNObjectUtil.invokeMethod(menuItem.actionId, this);
        } else {
            if (slideFragment != null) {
                slideFragment.clearBackStack();
            }
            application().lastClickedMenu = menuItem;
            Bundle data = new Bundle();
            data.putString("menu_id", menuItem.getId());
            data.putInt("selectedPageIndex", selectIndex);
            if (slideFragment != null) {
                // A refresh rebuilds the slider, while a normal selection only redraws its list to
                // show the new selection.
                if (forRefresh) {
                    slideFragment.reloadPage();
                } else {
                    slideFragment.getListViewAdapter().notifyDataSetChanged();
                }
            }
            updateFragment(new FNFragmentLoader(), data);
        }
    }

    /**
     * Redirect to home menu.
     */
    @Override
    public void redirectToHomeMenu() {
        // Going home is skipped while the wizard flow is shown.
        if (!showWizard()) {
            redirectToMenu(0, true);
        }
    }

    /**
     * Update title on header.
     */
    public void updateTitleOnHeader() {
        headerFragment().updateTitle();
    }

    /**
     * Update title on header.
     *
     * @param title the title
     */
    public void updateTitleOnHeader(String title) {
        headerFragment().updateTitle(title);
    }

    /**
     * Swap enable.
     *
     * @param swapEnable the swap enable
     */
    @Override
    public void setSwapEnable(boolean swapEnable) {
        View view = findViewById(fragmentLoaderResID());
        // Layouts without the fragment loader view ignore the call; when present it must be an
        // FNViewPager.
        if (view == null) {
            return;
        }
        ((FNViewPager) view).setPagingEnabled(swapEnable);
    }

    /**
     * Reloads the app data.
     *
     * @param isAutomatic the is automatic
     */
    @Override
    public void reloadAppData(boolean isAutomatic) {
        // Only a manual reload reinitializes menus and rebuilds the page from the landing menu.
        if (isAutomatic) {
            FNUtil.resetDeviceData();
        } else {
            FNMenuFactory.factory().initialize();
            loadPage();
        }
    }

    /**
     * Reload summary fragment.
     */
    public void reloadSummaryFragment() {
        loadPage(application().lastClickedMenu, application().lastClickedTabIndex);
    }

    /**
     * Checks if is pull to refresh enable.
     *
     * @return true, if is pull to refresh enable
     */
    @Override
    public boolean isPullToRefreshEnable() {
        View view = fragmentLoaderView();
        if (view == null) {
            return false;
        }
        return ((FNViewPager) view).isSwapingEnable();
    }

    /**
     * Notify slider item change.
     */
    public void notifySliderItemChange() {
        if (navigationFragment() != null) {
            navigationFragment().notifySliderItemChange();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FNActivity activity = application().getActivity();
        // The shared clock is stopped only when no other activity has become the application's
        // current one.
        if (activity == null || activity == this) {
            FNClockTask.getInstance().stopClock();
        }
        // The countdown is always torn down with the activity so it cannot fire afterwards.
        shutdownTimeoutScheduler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming restarts the idle countdown from zero.
        onMainActivityResume();
    }

    /**
     * On main activity resume.
     */
    protected void onMainActivityResume() {
        addTimeOutListener();
    }

    /**
     * Override this method to perform the action on the said filter
     *
     * @param filter the filter
     */
    public void doFilter(Object filter) {

    }

    /**
     * Checks if slider will open.
     *
     * @return true, if side navigation items will be open or not
     */
    @Deprecated
    public boolean willSliderOpen() {
        if (getPageFragment() != null) {
            return getPageFragment() instanceof FNFragmentLoader; // Load NavigationDrawer
        }
        return false;
    }

    /**
     * Enables or disables search icon on header.
     *
     * @param enableSearch the enable search
     */
    @Override
    public void enableSearch(boolean enableSearch) {
        HeaderFragment fragment = headerFragment();
        if (fragment != null) {
            fragment.enableSearch(enableSearch);
        }
    }

    @Override
    public boolean isSearchVisible() {
        // Header search is shown only for pages that search through the header rather than inside
        // the fragment.
        return getPageFragment() != null && !getPageFragment().isFragmentBasedSearch() && getPageFragment().isSearchEnable();
    }

    @Override
    public boolean isFragmentBasedSearch() {
        return getPageFragment() != null && getPageFragment().isFragmentBasedSearch();
    }

    /**
     * Showing the search view
     */
    @Override
    public void startSearch(String searchInput, boolean enableCameraSearch) {
        if (getPageFragment() != null) {
            getPageFragment().startSearch(searchInput, enableCameraSearch);
        }
    }

    /**
     * Open cart fragment.
     */
    @Override
    public void openCartFragment() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().openCartFragment();
        }
    }

    /**
     * On clear text.
     */
    @Override
    public void onClearText() {
        if (getPageFragment() != null) {
            getPageFragment().onClearText();
        }
    }

    /**
     * Fragment based search.
     */
    @Override
    public void fragmentBasedSearch() {
        if (getPageFragment() != null) {
            getPageFragment().fragmentBasedSearch();
        }
    }

    /**
     * Reset search.
     */
    @Override
    public void resetSearch() {
        HeaderFragment fragment = headerFragment();
        if (fragment != null) {
            fragment.resetSearch();
        }
    }

    @Override
    public boolean showCameraSearch() {
        return getPageFragment() != null && getPageFragment().showCameraSearch();
    }

    @Override
    public boolean showVoiceSearch() {
        return getPageFragment() != null && getPageFragment().showVoiceSearch();
    }

    /**
     * Update image on slider.
     *
     * @param imageUrl the image url
     */
    public void updateImageOnSlider(String imageUrl) {
        SlideFragment slideFragment = navigationFragment();
        if (slideFragment != null) {
            slideFragment.setProfileImage(imageUrl);
        }
    }

    /**
     * On save instance state.
     *
     * @param outState the out state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (application().isUserAvailable()) { // Keep the logged in user for restoring
            // Written before super so the user travels with the saved state; the key must match
            // getSavedInstance.
            outState.putParcelable("loggedinUer", application().getLoggedInUser());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Add time out listener.
     */
    public void addTimeOutListener() {
        // Any running countdown is discarded first; since shutdown also clears the field, a fresh
        // scheduler is built on every call.
        shutdownTimeoutScheduler();
        // Both defaults turn the timeout off, so a subclass must override isTimeoutDisabled and
        // timeOutSeconds; for example, 300 seconds calls onScreenTimedOut after five minutes
        // without interaction.
        if (isTimeoutDisabled() || timeOutSeconds() == 0) {
            return;
        }
        if (timeoutScheduler == null || timeoutScheduler.isShutDown) {
            timeoutScheduler = new FNScheduler(new FNRunnable() {
                @Override
                protected void execute() {
                    onScreenTimedOut();
                }
            });
        }
        if (timeoutScheduler.isPause()) {
            timeoutScheduler.schedule(timeOutSeconds(), TimeUnit.SECONDS);
        }
    }

    /**
     * Is timeout disabled boolean.
     *
     * @return the boolean
     */
    protected boolean isTimeoutDisabled() {
        return true;
    }

    /**
     * On screen timed out.
     */
    protected void onScreenTimedOut() {

    }

    /**
     * Time out seconds long.
     *
     * @return the long
     */
    protected long timeOutSeconds() {
        return 0;
    }

    /**
     * Shutdown timeout scheduler.
     */
    public void shutdownTimeoutScheduler() {
        if (timeoutScheduler != null) {
            timeoutScheduler.shutDown();
            timeoutScheduler = null;
        }
    }

    /**
     * On user interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the idle countdown.
        addTimeOutListener();
    }

    /**
     * Subtitle based on the current fragment
     *
     * @return the subtitle of the current page, or null if there is none
     */
    @Override
    public String subTitle() {
        return getPageFragment() != null ? getPageFragment().subTitle() : null;
    }

    /**
     * Override to perform the specific task
     *
     * @param view the view
     */
    public void reload(View view) {

    }

    /**
     * If side navigation has to be show
     */
    protected boolean showSideNavigation() {
        return true;
    }

    /**
     * If wizard flow has to start
     */
    protected boolean showWizard() {
        return false;
    }

    /**
     * Override to perform the required actions
     */
    protected void startWizard(Bundle data) {

    }

    /**
     * To check all the requirements before load the app
     */
    @Override
    protected boolean checkAppRequirements() {
        return true;
    }

    /**
     * No method is called from here
     */
    @Override
    protected void getArgs() {

    }
}
