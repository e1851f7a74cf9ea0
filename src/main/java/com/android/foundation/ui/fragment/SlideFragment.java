/*
 * Builds the slide-out navigation drawer: an optional user profile header, a menu list fed by
 * FNMenuFactory, fixed Settings and Logout entries, and an optional clock. Profile views are
 * looked up in loadView only when the application requires authentication, and the later click,
 * visibility and data-binding steps use the references found there. Clicks on the profile header,
 * the settings and logout containers and each menu row all come back to execute. execute tells
 * them apart by view id or by the menu id stored as the view's tag. The clock is the shared
 * FNClockTask singleton, pointed at this fragment's time view.
 */
package com.android.foundation.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.foundation.R;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;

public class SlideFragment extends FNFragment
{
    private FNUserImage profileImgView;
    private FNTextView nameView;
    private FNTextView emailView;
    private FNTextView otherInfoView;

    private View logoutContainer;
    private View settingsContainer;
    private View orgNameContainer;
    private View bottomMenuDivider;

    private FNTextView logoutLbl;
    private FNTextView settingsLbl;

    @Override
    protected int fragmentLayout()
    {
        return R.layout.slide_panel;
    }

    @Override
    protected void loadView()
    {
        View profileLayout = findViewById(R.id.profileLayout);

        // Without authentication the branch below is skipped, so the profile and organization
        // references stay null for the life of the fragment.
        if (application().isAuthenticationRequired()) {
            // Profile Container
            if(FNMenuFactory.factory().menuOrSettingForId("MENU_PROFILE") != null) {
                // The tag sends this click through execute's fallback branch to navigateToMenu
                // with the profile menu id; if the factory has no profile item, the header gets no
                // click listener.
                profileLayout.setTag("MENU_PROFILE");
                profileLayout.setOnClickListener(this);
            }

            // User Image
            profileImgView = (FNUserImage) findViewById(R.id.sliderProfileImg);

            // User Name
            nameView = (FNTextView) findViewById(R.id.loginUsrName);

            // User Email
            emailView = (FNTextView) findViewById(R.id.loginUserEmailId);

            // Organization
            otherInfoView = (FNTextView) findViewById(R.id.orgName);
            orgNameContainer = findViewById(R.id.orgNameContainer);
        }
        else {
            // Hide Profile Container
            profileLayout.setVisibility(View.GONE);
        }

        // Container
        settingsContainer = findViewById(R.id.settingsContainer);
        logoutContainer = findViewById(R.id.logoutContainer);

        bottomMenuDivider = findViewById(R.id.bottomMenuDivider);

        // Title Label
        settingsLbl = (FNTextView) findViewById(R.id.settingView);
        logoutLbl = (FNTextView) findViewById(R.id.logoutView);
    }

    /**
     * Both containers are looked up in loadView, so loadView has to run before this.
     */
    @Override
    protected void setClickListeners()
    {
        settingsContainer.setOnClickListener(this);
        logoutContainer.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility()
    {
        // Whether the clock is shown comes from a boolean resource, not from runtime state.
        showStoreTime(getResources().getBoolean(R.bool.showStoreTime));

        // The settings entry shows only when the factory reports at least one setting menu item.
        boolean isSettingVisible = FNMenuFactory.factory().settingMenuCount() > 0;
        // The logout entry shows only when authentication is required and the factory has no
        // MENU_LOGOUT item.
        boolean isLogoutVisible = application().isAuthenticationRequired() &&  FNMenuFactory.factory().menuOrSettingForId("MENU_LOGOUT") == null;

        settingsContainer.setVisibility(isSettingVisible ? View.VISIBLE : View.GONE);
        // The divider below shows only when both entries show; for example, settings visible with
        // logout hidden leaves it gone.
        logoutContainer.setVisibility(isLogoutVisible ? View.VISIBLE : View.GONE);

        // Divider visibility
        bottomMenuDivider.setVisibility(isSettingVisible && isLogoutVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void dataToView()
    {
        // User Profile
        application().setProfileDetailOnDrawer(profileImgView, nameView, emailView, otherInfoView);

        // The container is found only in the authenticated branch of loadView, so this step is
        // skipped otherwise; when it exists, an organization text left empty after binding hides
        // the whole row.
        if (!isEmpty(orgNameContainer) && isEmpty(otherInfoView.getText())) {
            orgNameContainer.setVisibility(View.GONE);
        }

        // List
        loadAltaListView(R.layout.slider_row, FNMenuFactory.factory().menuUIEntities());
    }

    public void reloadProfileView()
    {
        // Repeats only the profile binding, leaving the organization row visibility and the menu
        // list untouched.
        application().setProfileDetailOnDrawer(profileImgView, nameView, emailView, otherInfoView);
    }

    @Override
    public <T> void loadAltaListView(int rowResourceId, ArrayList<T> items)
    {
        // The drawer turns off pull-to-refresh and search. The transparent divider is set after
        // super because the inherited loader applies the default divider, which would replace an
        // earlier setting.
        super.loadAltaListView(rowResourceId, items, false, false);

        // Transparent divider
        setListViewDivider(android.R.color.transparent, 1);
    }

    @Override
    public int getListViewResId()
    {
        return R.id.searchList;
    }

    public void setProfileImage(final String url)
    {
        // When a non-empty name is displayed, it is passed to setURL together with the url;
        // otherwise only the url and the avatar drawable are passed.
        if(!isEmpty(nameView) && isNonEmptyStr(nameView.getText().toString())) {
            profileImgView.setURL(url, nameView.getText().toString(), R.drawable.avatar);
        }
        else {
            profileImgView.setURL(url, R.drawable.avatar);
        }
    }

    @Override
    public void reloadPage()
    {
        // Swaps in a freshly built menu list from the factory instead of reloading the whole list
        // view.
        setListViewItems(FNMenuFactory.factory().menuUIEntities());
    }

    @Override
    public void createRow(View view, Object rowData)
    {
        View headerContainer = view.findViewById(R.id.headerContainer);
        // Rows use a layout holding both a header container and a row container, so each data row
        // explicitly shows one and hides the other.
        headerContainer.setVisibility(View.GONE);

        View rowContainer = view.findViewById(R.id.rowContainer);
        rowContainer.setVisibility(View.VISIBLE);

        // Row data
        FNMenuItem item = (FNMenuItem) rowData;

        // A null item leaves the row container visible but unfilled and without a click listener.
        if(item == null) return;

        // Background Color
        if(application().lastClickedMenu != null && application().lastClickedMenu.getId().equalsIgnoreCase(item.getId()) &&
                !application().lastClickedMenu.isDirectAction()) {
            // Highlight rule: the row's id matches the last clicked menu's id, ignoring case, and
            // that menu is not a direct action; for example, last clicked "home" matches item
            // "HOME".
            FNUIUtil.setBackgroundRect(view.findViewById(R.id.selectionIndication), R.color.appThemeColor, 0);
            FNUIUtil.setBackgroundRect(view.findViewById(R.id.rowContainer), R.color.menu_row_background_color, 0);
        }
        else {
            // Non-matching rows are reset to transparent because list views reuse row views that
            // may still carry an earlier highlight.
            FNUIUtil.setBackgroundRect(view.findViewById(R.id.selectionIndication), android.R.color.transparent, 0);
            FNUIUtil.setBackgroundRect(view.findViewById(R.id.rowContainer), android.R.color.transparent, 0);
        }

        // Title Label
        ((FNTextView) view.findViewById(R.id.sliderChildTextView)).setText(item.getTitle());

        // Icon
        FNImageView icon = view.findViewById(R.id.sliderChildIcon);
        FNFontViewField fontIcon = view.findViewById(R.id.sliderFwIcon);
        FNFontViewField statusIndicatorIcon = view.findViewById(R.id.statusIndicator);
        // Hidden by default; only items with showStatusIndicator turn it back on, in the
        // indicator's own color.
        statusIndicatorIcon.setVisibility(View.GONE);

        // Icon Visibility
        if(item.isFontAwesomeIcon()) {
            // Font-icon items show the glyph from fwIconID, and the others show the drawable from
            // getIcon; exactly one of the two views stays visible.
            icon.setVisibility(View.GONE);

            fontIcon.setVisibility(View.VISIBLE);
            fontIcon.setText(item.fwIconID());
        }
        else {
            icon.setImageDrawable(FNUIUtil.getDrawable(item.getIcon()));
            icon.setVisibility(View.VISIBLE);

            fontIcon.setVisibility(View.GONE);
        }

        // Status Indicator icon
        if(item.showStatusIndicator) {
            statusIndicatorIcon.setVisibility(View.VISIBLE);
            statusIndicatorIcon.setTextColor(item.getStatusIndicatorColor());
        }

        // Set Attribute for identity
        rowContainer.setTag(item.getId());
        // The menu id tag set here is what execute reads in its fallback branch.
        rowContainer.setOnClickListener(this);
    }

    @Override
    public void createHeader(View view, Object rowData)
    {
        // The inherited createHeader shows the header container and hides the row container before
        // the title is applied.
        super.createHeader(view, rowData);

        // Header
        FNTextView headerView = view.findViewById(R.id.headerContainer);

        // Extract Entity
        FNUIEntity rowEntity = (FNUIEntityHeader) rowData;

        // apply R id based title on text view
        FNUtil.setTextFromResourceName(rowEntity.getDetail1(), headerView, rowEntity.getTitle());
    }

    /**
     * Views are dispatched by id for the logout and settings containers; any other clicked view,
     * meaning the profile header and menu rows, is treated as menu navigation using its string
     * tag.
     */
    @Override
    public void execute(View view)
    {
        if (view.getId() == R.id.logoutContainer) {
            getHostActivity().logout();
        }
        else if (view.getId() == R.id.settingsContainer) {
            Bundle bundle = new Bundle();

            String headerTxt = getString(R.string.SETTINGS);
            // Both extras carry the same localized settings title.
            bundle.putString("headerTxt", headerTxt);
            bundle.putString("menu_id", headerTxt);

            getHostActivity().updateFragment(new FNSettingsPage(), bundle);
        }
        else {
            String menuId = (String) view.getTag();
            getHostActivity().navigateToMenu(menuId, false);
        }
    }

    public void notifySliderItemChange()
    {
        // Redraws the rows, then reapplies the two fixed labels from their string resources.
        notifyListItemDateSetChanged();

        settingsLbl.setText(R.string.SETTINGS);
        logoutLbl.setText(R.string.MENU_LOGOUT);
    }

    // -----------------------------------------------------------------
    // Time View Handling On SlideFragment Start
    // -----------------------------------------------------------------

    // Show current time
    public void showStoreTime(boolean flag)
    {
        // Show / Hide
        findViewById(R.id.timeViewLayout).setVisibility(flag ? View.VISIBLE : View.GONE);

        // Stop a previous task
        FNClockTask.getInstance().stopClock();

        // The shared clock was stopped above in every case, so no earlier scheduler keeps running.
        // When shown, it gets date display and this fragment's time view, and the null argument
        // keeps any server time already stored.
        if(flag) {
            FNClockTask.getInstance().setShowDate(true);
            FNClockTask.getInstance().setTimeView((FNTextView) findViewById(R.id.timeView));

            // Set current time
            FNClockTask.getInstance().startClock(null);
        }
    }
}
