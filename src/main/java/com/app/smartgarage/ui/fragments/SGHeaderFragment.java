/*
 * Header bar for the app's screens. It binds the inherited header views and uses the screen's menu
 * entry to decide whether to show a menu, a back button, a filter icon and which title. It also
 * toggles the login, home and cart controls depending on the current fragment and the host
 * activity. The cart badge shows the cart item count, the home icon returns to the home menu, and
 * tapping the badge opens the cart.
 */
package com.app.smartgarage.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.ui.activities.SGVehicleBrandActivity;
import com.example.smargarage.R;

public class SGHeaderFragment extends HeaderFragment {


    @Override
    protected void loadView() {
        searchIcon = (FNImageView) findViewById(R.id.searchButton);
        cancelSearch = (FNTextView) findViewById(R.id.cancelButton);
        searchBar = (LinearLayout) findViewById(R.id.searchContainer);
        fnSearchBar = (FNSearchBar) findViewById(R.id.altaSearchBar);
        sliderBtn = (FNImageView) findViewById(R.id.sliderBtn);
        filterButton = findViewById(R.id.storeSelection);
        backButton = findViewById(R.id.backBtn);
        title = findViewById(com.facebook.R.id.title);
        subTitle = findViewById(R.id.subTitle);
        notificationView = (FrameLayout) findViewById(R.id.notificationView);
        notificationCountView = (FNTextView) findViewById(R.id.notificationCountView);
        loginContainer = findViewById(R.id.login_container);
        headerImage = findViewById(com.android.foundation.R.id.header_image);
        homeIcon = findViewById(com.android.foundation.R.id.icon_home);
        // These values are used for the login container outline; the radius is read as an int and
        // widened to float.
        int radioButtonStrokeWidth = getDimensionInt(R.dimen._2dp);
        float radioButtonRadius = getDimensionInt(R.dimen._5dp);

        FNUIUtil.setBackgroundRect(loginContainer, android.R.color.black, android.R.color.white,
                radioButtonStrokeWidth, radioButtonRadius);

        fnSearchBar.setSearchAreaBg(FNUIUtil.getDrawable(R.drawable.search_bar));


        FNMenuItem menuItem = null;
        if(showMenuButton) {
            // A null result means this screen has no menu entry, which turns the menu button into
            // a back button below.
            menuItem = FNMenuFactory.factory().menuOrSettingForId(this.menuId);
        }
        isMenuAsBackButton = showMenuButton && menuItem == null;
        // The title is the menu entry's header title, or else the headerTxt argument, when the
        // menu button is shown; otherwise it is the app name.
        headerTxt = showMenuButton ? (menuItem != null ? menuItem.getHeaderTitle() : getArgsString("headerTxt")) : application().appName();
        // The drawer is enabled only for screens that have a menu entry.
        if(showMenuButton) getHostActivity().setDrawerState(!isMenuAsBackButton);

        // A filter that was already requested stays on; a menu entry can only add it.
        showFilter = ((menuItem != null) && menuItem.isSiteFilterVisible) || showFilter;
        showSliderButton = menuItem != null;
        showBackButton = showMenuButton && menuItem == null;
        showNotificationBadge = true;

        if (showFilter) {
            showFilterIcon(menuItem);
        }


        updateSearchComponent();

    }

    @Override
    protected void setAccessibility() {
        super.setAccessibility();
        FNFragment fragment = FNApplicationHelper.application().getActivity().getCurrentFragment();
        // The login prompt appears only on the home screen while no user is set.
        loginContainer.setVisibility((sgApplication().getCurrentUser() == null && fragment instanceof HomeFragment) ? View.VISIBLE: View.GONE);
        // This only shows the home icon; it is never hidden here.
        if(!(fragment instanceof HomeFragment) && showCartAndHomeIcon()){
            homeIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateCartCountView() {
        if(showCartAndHomeIcon()){
            notificationCountView.setVisibility(View.VISIBLE);
            // The badge text is the cart item count converted to a string.
            notificationCountView.setText(FNObjectUtil.stringValue(cartItemsCount()));
            notificationView.setVisibility(View.VISIBLE);
        } else {
            notificationView.setVisibility(View.GONE);
        }

    }

    private boolean showCartAndHomeIcon(){
        FNFragment fragment = FNApplicationHelper.application().getActivity().getCurrentFragment();
        // Returns true only inside an FNMainActivity that is not SGVehicleBrandActivity, and only
        // when the current fragment is not the search, franchise or contact-us fragment.
        return(!(getHostActivity() instanceof SGVehicleBrandActivity)
                && (getHostActivity() instanceof FNMainActivity)
        &&!(fragment instanceof SGSearchFragment)
        &&!(fragment instanceof FranchiseFragment)
        && !(fragment instanceof ContactUsFragment)
        );
    }

    @Override
    public boolean isSliderBtnVisible()
    {
        // The slider is hidden when the resource flag is set and there is exactly one menu, or
        // when no user is set. Otherwise the value decided in loadView stands.
        if (getResources().getBoolean(R.bool.willHideSliderOnSingleMenu) && FNMenuFactory.factory().menuCount() == 1)
        {
            return false;
        } else if(sgApplication().getCurrentUser() == null){
            return false;
        }
        else
        {
            return showSliderButton;
        }
    }

    public SGApplication sgApplication() {
        return FNApplicationHelper.application(SGApplication.class);
    }

    @Override
    public void execute(View view) {
        super.execute(view);
        if(view.getId() == homeIcon.getId()){
            // A cart with no major service, no products and no services drops its service center
            // before going home. A cart that has items keeps it.
            if(sgApplication().eoCart().majorService == null && isEmpty(sgApplication().eoCart().bookingProducts) && isEmpty(sgApplication().eoCart().bookingServices)) {
                sgApplication().eoCart().serviceCenterId = null;
            }
           getHostActivity().navigateToMenu(FNStringUtil.getStringForID(R.string.RES_MENU_HOME), true);
        }
        // Taps on the badge are passed to the host activity to open the cart.
        if(view.getId() == notificationView.getId()){
            getHostActivity().openCartFragment();
        }
    }
}
