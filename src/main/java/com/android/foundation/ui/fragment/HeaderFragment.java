/*
 * Drives the screen's top bar: title, subtitle, slider or back button, filter, notification badge,
 * login button and a search bar that slides in. getArgs reads the flags, and loadView then
 * resolves the menu item for menuId to pick the mode. With an item it shows the slider and enables
 * the drawer; with none, while showMenuButton holds, the slider acts as a back button.
 * setAccessibility and dataToView use the flags loadView derives, so loadView has to run before
 * them. Search text and actions go through to the host activity, and execute routes every click
 * registered on this fragment.
 */
package com.android.foundation.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.resource.FNResources;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

public class HeaderFragment extends FNFragment implements FNSearchBar.OnSearchActionListener {

    protected FNImageView headerImage;
    protected FNTextView title, subTitle;
    protected boolean showBackButton;
    protected FrameLayout notificationView;
    protected FNFontViewField homeIcon;
    protected FNImageView sliderBtn;
    protected FNTextView notificationCountView;
    protected FNImageView searchIcon;
    protected LinearLayout searchBar;
    protected FNSearchBar fnSearchBar;
    protected FNTextView cancelSearch;
    public LinearLayout loginContainer;
    protected String headerTxt, menuId;
    protected HeaderActionListener headerActionListener;
    /**
     * filterButton is bound to the storeSelection view, and its clicks go to filterButtonAction.
     */
    protected View filterButton = null, backButton;
    /**
     * isMenuAsBackButton is true when a menu button was asked for but menuId matched no menu item;
     * the slider then performs back navigation.
     */
    protected boolean showMenuButton, showNotificationBadge, showFilter, isMenuAsBackButton = false;
    public boolean showSliderButton;

    @Override
    protected int fragmentLayout() {
        return R.layout.header;
    }

    @Override
    protected void getArgs() {
        // The menu button defaults to shown and the filter to hidden when the arguments omit them.
        showMenuButton = getArgsBoolean("showMenuButton", true);
        menuId = getArguments().getString("menu_id", "");
        showFilter = getArgsBoolean("showFilter", false);
        headerTxt = getArguments().getString("headerTxt", "");
    }

    @Override
    protected void loadView() {
        searchIcon = findViewById(R.id.searchButton);
        cancelSearch = findViewById(R.id.cancelButton);
        searchBar = findViewById(R.id.searchContainer);
        fnSearchBar = findViewById(R.id.altaSearchBar);
        sliderBtn = findViewById(R.id.sliderBtn);
        filterButton = findViewById(R.id.storeSelection);
        backButton = findViewById(R.id.backBtn);
        title = findViewById(R.id.title);
        subTitle = findViewById(R.id.subTitle);
        notificationView = findViewById(R.id.notificationView);
        notificationCountView = findViewById(R.id.notificationCountView);
        loginContainer = findViewById(R.id.login_container);

        // Gives the login container a rectangle with a 2dp stroke and 5dp corners; the corner size
        // is read as an int and widened to float.
        int stroke = getDimensionInt(R.dimen._2dp);
        float corner = getDimensionInt(R.dimen._5dp);
        FNUIUtil.setBackgroundRect(loginContainer, android.R.color.black, android.R.color.white, stroke, corner);

        fnSearchBar.setSearchAreaBg(FNUIUtil.getDrawable(R.drawable.search_bar));
        FNMenuItem menuItem = null;
        if (showMenuButton) {
            menuItem = FNMenuFactory.factory().menuOrSettingForId(menuId);
        }
        // For example, showMenuButton true with an unknown menuId gives null, so the bar goes into
        // back-button mode.
        isMenuAsBackButton = showMenuButton && menuItem == null;

        // The title is the app name when there is no menu button, the item's header title when one
        // was found, and otherwise the headerTxt argument again.
        this.headerTxt = showMenuButton ? (menuItem != null ? menuItem.getHeaderTitle() : getArgsString("headerTxt")) : application().appName();
        if(showMenuButton){
            // Passes true only when a menu item was found.
            getHostActivity().setDrawerState(!isMenuAsBackButton);
        }
        // The filter shows if the menu item asks for it or the argument did.
        this.showFilter = (menuItem != null && menuItem.isSiteFilterVisible) || this.showFilter;
        this.showSliderButton = menuItem != null;
        this.showBackButton = showMenuButton && menuItem == null;
        // Only primary menu items show the notification badge.
        this.showNotificationBadge = (menuItem != null && menuItem.isPrimary);
        if (this.showFilter) {
            showFilterIcon(menuItem);
        }
        updateSearchComponent();
        loginContainer.setVisibility(View.GONE);
    }

    @Override
    protected void setClickListeners() {
        sliderBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        cancelSearch.setOnClickListener(this);
        fnSearchBar.setOnSearchActionListener(this);
        fnSearchBar.setContainerFragment(this);
        notificationView.setOnClickListener(this);
        loginContainer.setOnClickListener(this);
        // homeIcon is not bound in loadView, so it is null-checked before use.
        if (homeIcon != null) {
            homeIcon.setOnClickListener(this);
        }
    }

    @Override
    protected void setAccessibility() {
        this.sliderBtn.setVisibility(isSliderBtnVisible() ? View.VISIBLE : View.GONE);
        this.backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        // Whether the search icon shows is decided by the host activity.
        this.enableSearch(getHostActivity().isSearchVisible());
    }

    public boolean isSliderBtnVisible() {
        // Hidden when the resource flag is set and the factory has exactly one menu; otherwise
        // shown only when a menu item was found.
        return !(getResources().getBoolean(R.bool.willHideSliderOnSingleMenu) &&
                FNMenuFactory.factory().menuCount() == 1) && this.showSliderButton;
    }


    @Override
    protected void dataToView() {
        FNUtil.setTextFromResourceName(this.headerTxt, title);
        updateSubTitle();
        updateCartCountView();
    }

    @Override
    public void execute(View v) {
        if (v.getId() == R.id.sliderBtn || v.getId() == R.id.backBtn) {
            // Slider and back clicks are ignored while the search bar is open.
            if (searchBar != null && searchBar.getVisibility() == View.VISIBLE) {
                return;
            }
            if (getHostActivity() != null) {
                if (isMenuAsBackButton) {
                    getHostActivity().onBackPressed();
                } else {
                    getHostActivity().showSideNavigationPanel();
                }
            }
        } else if (v.getId() == R.id.storeSelection) {
            filterButtonAction(v);
        } else if (v.getId() == this.searchIcon.getId()) {
            // In fragment-based search the host handles it, and the inline bar is never revealed.
            if (isFragmentBasedSearch()) {
                getHostActivity().fragmentBasedSearch();
            } else {
                showSearchBar(v);
            }
        } else if (v.getId() == loginContainer.getId()) {
            // setHeaderActionListener must have been called before the login container is tapped.
            headerActionListener.openLoginFragment();
        } else {
            // Every other click that reaches here, including cancel and the notification view,
            // closes the search bar.
            hideSearchBar();
        }
    }

    public void showSearchBar(View v) {
        circleReveal(R.id.searchContainer, true);
        FNUIUtil.showKeyBoard(getHostActivity(), v);
        fnSearchBar.requestFocus();
    }

    public void hideSearchBar() {
        // The search text is cleared before the bar collapses.
        fnSearchBar.resetSearch();
        circleReveal(R.id.searchContainer, false);
    }

    public void updateTitle() {
        updateTitle(this.headerTxt);
    }

    public void updateTitle(String title) {
        if (isEmptyStr(title)) {
            return;
        }
        // If the title is a known string resource name, its resolved string is shown; otherwise
        // the raw title is used.
        FNUtil.setTextFromResourceName(FNResources.string.get(title) != 0 ? FNStringUtil.getStringForID(FNResources.string.get(title)) : title, this.title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onBackBtnClicked() {

    }

    public void filterButtonAction(View v) {

    }

    public void showFilterIcon(FNMenuItem menuItem) {

    }

    @Override
    public void enableSearch(boolean enable) {
        if (searchIcon == null) return;

        // Fragment-based search keeps the icon visible even when enable is false.
        this.searchIcon.setVisibility(enable || isFragmentBasedSearch() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void startSearch(String text, boolean isSubmitted) {
        // The query is trimmed before the host sees it.
        getHostActivity().startSearch(text.trim(), isSubmitted);
    }

    @Override
    public void onClearText() {
        getHostActivity().onClearText();
    }

    @Override
    public void resetSearch() {
        updateSearchComponent();
    }

    @Override
    public boolean isFragmentBasedSearch() {
        return getHostActivity().isFragmentBasedSearch();
    }

    /**
     * to display a viewgroup with circular transition
     */

    public void circleReveal(int viewID, final boolean isShow) {

        final View myView = findViewById(viewID);
        // The x origin is left plus right, e.g. left 0 and right 400 give 400, the right edge, so
        // the circle grows from the top-right corner.
        int cx = (myView.getLeft() + myView.getRight());
        int cy = myView.getTop();

        // For a 400×56 bar the radius is 400, enough to cover the whole bar from that corner.
        int radius = Math.max(myView.getWidth(), myView.getHeight());

        Animator anim;
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, radius);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, radius, 0);

        anim.setDuration(200);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When collapsing, the view is hidden only after the animation ends; when
                // expanding, it is made visible before start so the reveal can be seen.
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            }
        });

        if (isShow)
            myView.setVisibility(View.VISIBLE);
        anim.start();

    }

    public void updateSubTitle() {
        String subTitleString = subTitle();
        // The subtitle comes from the host activity, and an empty string hides the view.
        if (isNonEmptyStr(subTitleString)) {
            this.subTitle.setText(subTitleString);
            this.subTitle.setVisibility(View.VISIBLE);
        } else {
            this.subTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public String subTitle() {
        return getHostActivity().subTitle();
    }

    @Override
    public int cartItemsCount() {
        return getHostActivity().cartItemsCount();
    }

    public void updateSearchComponent() {
        if (fnSearchBar != null) {
            fnSearchBar.resetSearch();
            // Resets the bar, then shows the camera and microphone items as the host activity
            // allows.
            int visibility = getHostActivity().showCameraSearch() ? View.VISIBLE : View.GONE;
            fnSearchBar.setExtraItem1(visibility);
            visibility = getHostActivity().showVoiceSearch() ? View.VISIBLE : View.GONE;
            fnSearchBar.setMicroPhone(visibility);
        }
    }


    public void updateCartCount(int selectedCount) {
        if (notificationCountView != null) {
            // Sets only the count text; the badge's visibility is left to updateCartCountView.
            notificationCountView.setText(FNObjectUtil.stringValue(selectedCount));
        }
    }

    public void updateCartCountView() {
        // The count is shown only for primary menu items, as decided in loadView.
        if (showNotificationBadge) {
            notificationCountView.setText(FNObjectUtil.stringValue(cartItemsCount()));
            notificationView.setVisibility(View.VISIBLE);
        } else {
            notificationView.setVisibility(View.GONE);
        }
    }

    public void setHeaderActionListener(HeaderActionListener headerActionListener) {
        this.headerActionListener = headerActionListener;
    }

    public interface HeaderActionListener {
        void openLoginFragment();
    }
}
